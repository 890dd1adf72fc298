/*
 * Shows the current user's friends sorted by the pinyin first letter of their display name, with a
 * fixed entry for new friend requests. When the view is created, a background thread loads
 * contacts from the local database, or asks the server when none are stored. Results reach the
 * list only through the handler, which runs on the main thread. RosterReceiver is given this
 * fragment and listens for two contact broadcasts from onCreate to onDestroy. Tapping a friend
 * opens FriendDataActivity with the friend's id and relation.
 */
package com.lannelor.venus.view.activity.im.contacts;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.GetUtil;
import com.lannelor.util.PinyinComparator;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.SortModel;
import com.lannelor.venus.view.activity.im.friendmanager.AddFriendStateListActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.adapter.SortAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Roster;

/**
 * 联系人列表："新的朋友"入口，好友按名字拼音首字母排序，好友变化时由RosterReceiver刷新
 */
public class ContactsFragment extends Fragment {
	/**
	 * Raw rows from the database; replaced on each load and then turned into models by filledData.
	 */
	ArrayList dblist = new ArrayList();
	/**
	 * Sorted models from the last load; the handler pushes this list into the adapter.
	 */
	List<SortModel> SourceDateList = new ArrayList<SortModel>();
	PinyinComparator pinyinComparator = new PinyinComparator();
	/**
	 * Set to true once a load from the database has filled the list.
	 */
	boolean fristUpdate = false;
	private SortAdapter adapter;
	private ListView listView;
	private RosterReceiver rosterReceiver;

	/**
	 * Code 0 refreshes the list from SourceDateList, code 3 closes the shared progress dialog, and
	 * other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.updateListView(SourceDateList);
				break;
			case 3:
				MyProgressDialog.Dissmiss();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rosterReceiver = new RosterReceiver(this);
		// One receiver handles both actions: the group-list one and the contact-update one.
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.grouplistFragment");
		filter.addAction("com.lannelor.xmpp.contactUpdate");
		getActivity().registerReceiver(rosterReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, null);
		listView = (ListView) view.findViewById(R.id.lv_contacts);
		// The adapter starts with the empty list and gets the loaded list later through
		// updateListView.
		adapter = new SortAdapter(getActivity(), SourceDateList, listView);
		listView.setAdapter(adapter);
		view.findViewById(R.id.rl_contacts_new_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddFriendStateListActivity.class));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is read from the adapter, so the position matches the rows that are on
				// screen.
				String friendName = ((SortModel) adapter.getItem(position)).getNameId();
				Intent intent = new Intent(getActivity(), FriendDataActivity.class);
				intent.putExtra("friendName", friendName);
				intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip(friendName));
				startActivity(intent);
			}
		});
		// Database access runs off the main thread; getContactsList reports back through the
		// handler.
		new Thread() {
			public void run() {
				getContactsList();
			}
		}.start();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the receiver holds this fragment, so it must
		// not stay registered.
		getActivity().unregisterReceiver(rosterReceiver);
	}

	/**
	 * 本地有联系人时读数据库，否则向服务器取（取到后以updateList广播刷新）
	 */
	synchronized void getContactsList() {
		// Because the method is synchronized, calls on this fragment run one at a time, and each
		// replaces dblist and SourceDateList whole.
		String user = CRFApplication.getCurrentUsername();
		if (CRFApplication.dbService.hasContact(user)) {
			// The second argument is the user's full address, the name joined to the server
			// suffix, e.g. alice becomes alice@ followed by suffixName.
			dblist = CRFApplication.dbService.findAllContacts(user, user + "@" + CRFApplication.instance.suffixName);
			SourceDateList = filledData(dblist);
			// Sorting finishes before the message is sent, so the adapter is never given an
			// unsorted list.
			Collections.sort(SourceDateList, pinyinComparator);
			handler.sendEmptyMessage(0);
			fristUpdate = true;
		} else {
			// With nothing stored, the request goes to the server and the list on screen is left
			// unchanged here.
			GetUtil.GetContacts();
		}
	}

	/**
	 * 联系人转为列表项：显示名、拼音首字母（A-Z，其他为#）
	 */
	List<SortModel> filledData(ArrayList<ContactsData> contacts) {
		List<SortModel> list = new ArrayList<SortModel>();
		for (ContactsData contact : contacts) {
			// 联系人表也存放消息列表缓存的头像，只列出花名册中的人
			Roster roster = CRFApplication.xmppConnection.getRoster();
			// With no roster yet, every row is kept; otherwise a row whose name has no roster
			// entry is skipped.
			if (roster != null && roster.getEntry(contact.getName()) == null) {
				continue;
			}
			SortModel model = new SortModel();
			String name = contact.getCallName();
			// A missing or empty remark falls back to a name that FriendNameUtil builds from the
			// contact id.
			if (name == null || name.length() == 0) {
				name = FriendNameUtil.getCallNameNoOnLine(contact.getName());
			}
			model.setName(name);
			model.setNameId(contact.getName());
			model.setHead(contact.getHead());
			// The sort letter comes from the display name, so a remark decides where a friend
			// appears.
			model.setSortLetters(PinyinComparator.getSortLetter(name));
			list.add(model);
		}
		return list;
	}
}
