/*
 * Lists the user's roster friends with their rank and opens the upgrade screen for the friend
 * tapped. A background thread reads stored contacts, keeps those on the XMPP roster, resolves
 * names and ranks, and sorts by pinyin. The handler then swaps the result into the list and
 * adapter on the main thread. Clicks read from that same list, so positions match the adapter.
 */
package com.lannelor.venus.view.activity.recommend.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.PinyinComparator;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.FriendData;
import com.lannelor.venus.model.SortModel;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.FriendRecommendListAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 批准好友升级：好友列表及其等级，选中好友后发批准码
 */
public class FriendRecommendListActivity extends BaseActivity {
	private ListView listView;
	private TextView tvReason;
	FriendRecommendListAdapter adapter;
	ArrayList<SortModel> list = new ArrayList<SortModel>();

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			list = (ArrayList<SortModel>) msg.obj;
			// An empty result shows the reason text in place of a blank list.
			tvReason.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.updateListView(list);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_friend_recommend_list);
		setNormalTitle("批准好友升级");
		listView = (ListView) findViewById(R.id.lv_friend_recommend);
		tvReason = (TextView) findViewById(R.id.tv_friend_recommend_reason);
		adapter = new FriendRecommendListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A fast second tap is dropped, so only one upgrade screen opens.
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(FriendRecommendListActivity.this, UpgradeFriendActivity.class);
					// The friend is identified by the contact's name field, which also serves as
					// the roster entry key.
					intent.putExtra("nameId", list.get(position).getNameId());
					startActivity(intent);
				}
			}
		});
		new Thread() {
			public void run() {
				String user = CRFApplication.getCurrentUsername();
				ArrayList<SortModel> models = new ArrayList<SortModel>();
				// Contacts are looked up by the current user and by the user name joined to the
				// server suffix with "@".
				for (ContactsData contact : CRFApplication.dbService.findAllContacts(user,
						user + "@" + CRFApplication.instance.suffixName)) {
					// 联系人表也存放消息列表缓存的头像，只列出花名册中的人
					if (CRFApplication.xmppConnection.getRoster().getEntry(contact.getName()) == null) {
						continue;
					}
					SortModel model = new SortModel();
					// The stored call name is used when present. Otherwise a name is derived from
					// the contact's name.
					String name = contact.getCallName() != null ? contact.getCallName()
							: FriendNameUtil.getCallNameNoOnLine(contact.getName());
					model.setName(name);
					model.setNameId(contact.getName());
					model.setHead(contact.getHead());
					model.setSortLetters(PinyinComparator.getSortLetter(name));
					// Called for each listed contact before that friend's stored data is read.
					CRFApplication.communicationManager.GetOtherUserInfo(contact.getPhoneNumber());
					FriendData data = CRFApplication.dbService.getFriendData(user, contact.getName());
					try {
						// If the stored data is missing or its rank is not a number, parsing
						// throws and the rank falls back to 0.
						model.setRank(Integer.parseInt(data.getFriendRank()));
					} catch (Exception e) {
						model.setRank(0);
					}
					models.add(model);
				}
				Collections.sort(models, new PinyinComparator());
				// The sorted list goes to the handler, because the adapter may only be updated on
				// the main thread.
				handler.sendMessage(handler.obtainMessage(0, models));
			}
		}.start();
	}
}
