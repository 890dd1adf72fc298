/*
 * Lists the phone's address-book entries with their relation to the current user. A tap adds a
 * friend, opens the recommend screen, or opens the friend's card, depending on the row's state. A
 * background thread reads and sorts the address book while a progress dialog shows, then posts the
 * models to the handler. The handler swaps in the list or shows an error text.
 * PhoneContactReceiver, registered for the comparison and add-friend broadcasts, recomputes every
 * row's state from local records and refreshes the adapter.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.PhoneContactsUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.FriendManager;
import com.lannelor.venus.model.PhoneContactsData;
import com.lannelor.venus.model.SortModel;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.recommend.RecommendHuaXinActivity;
import com.lannelor.venus.view.adapter.AddPhoneContactAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

/**
 * 手机通讯录：通讯录号码在服务器上比对，分为可添加、添加中、未注册、已是好友
 */
public class AddPhoneContactActivity extends BaseActivity {
	private ListView listView;
	private RelativeLayout rlReason;
	private TextView tvReason;
	AddPhoneContactAdapter adapter;
	/**
	 * The rows on screen. The handler replaces this list, and the click listener and the receiver
	 * read it, all on the main thread.
	 */
	ArrayList<SortModel> list = new ArrayList<SortModel>();
	private PhoneContactReceiver receiver;

	/** 0 显示列表，1 显示原因 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MyProgressDialog.Dissmiss();
			// Code 0 carries the model list in obj. Any other code means the read failed, and the
			// last communication error is shown.
			if (msg.what == 0) {
				list = (ArrayList<SortModel>) msg.obj;
				// The reason panel shows only for an empty list; its text is set either way.
				rlReason.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				tvReason.setText("通讯录中没有联系人");
				adapter.updateList(list);
			} else {
				rlReason.setVisibility(View.VISIBLE);
				tvReason.setText(GetSystemService().GetCommunicationManager().lastError);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_add_phone_contact);
		setNormalTitle("手机通讯录");
		listView = (ListView) findViewById(R.id.lv_phone_contact);
		rlReason = (RelativeLayout) findViewById(R.id.rl_phone_contact_reason);
		tvReason = (TextView) findViewById(R.id.tv_phone_contact_reason);
		adapter = new AddPhoneContactAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A second tap that comes too fast is dropped, so one tap sends one friend
				// request.
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				SortModel contact = list.get(position);
				// The row id is the phone number; joined with the server suffix, it becomes the
				// friend's address.
				String friendName = contact.getNameId() + "@" + CRFApplication.instance.suffixName;
				// State 0 sends a friend request into the Friends group and state 1 opens the
				// recommend screen. Every other state opens the card with the current relation.
				if (contact.getState() == 0) {
					new FriendManager().addFriend(friendName, friendName, new String[] { "Friends" });
				} else if (contact.getState() == 1) {
					startActivity(new Intent(AddPhoneContactActivity.this, RecommendHuaXinActivity.class));
				} else {
					Intent intent = new Intent(AddPhoneContactActivity.this, FriendDataActivity.class);
					intent.putExtra("friendName", friendName);
					intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip(friendName));
					startActivity(intent);
				}
			}
		});
		receiver = new PhoneContactReceiver();
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.addPhoneContactActivity");
		filter.addAction("com.lannelor.xmpp.addFriendActivity.ACTION_ADD_FRIEND");
		registerReceiver(receiver, filter);
		// The handler dismisses this dialog on both success and failure.
		MyProgressDialog.show(this, true, true, 15000);
		new Thread() {
			public void run() {
				// A null result from sorting is reported through message 1.
				ArrayList sorted = PhoneContactsUtil.sortPhoneContactsList(PhoneContactsUtil.getPhoneContactsMap());
				if (sorted == null) {
					handler.sendEmptyMessage(1);
					return;
				}
				ArrayList<SortModel> models = new ArrayList<SortModel>();
				for (Object o : sorted) {
					// Each element is cast to PhoneContactsData; its number becomes the id and its
					// status becomes the row state.
					PhoneContactsData data = (PhoneContactsData) o;
					SortModel model = new SortModel();
					model.setName(data.getContactsName());
					model.setNameId(data.getContactsNumber());
					model.setState(data.getStatus());
					models.add(model);
				}
				// The models travel in obj, so the worker thread never touches list or the
				// adapter.
				handler.sendMessage(handler.obtainMessage(0, models));
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * 比对完成或加好友后，按本地记录重算每个号码的关系
	 */
	class PhoneContactReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// States are recomputed in place from local records by number, and the same list is
			// handed back to the adapter.
			for (SortModel model : list) {
				model.setState(FriendRelationUtil.PhoneNumberRelationShip(model.getNameId()));
			}
			adapter.updateList(list);
		}
	}
}
