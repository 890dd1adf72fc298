/*
 * Lets the user tick phone contacts and hand a recommendation text to the phone's SMS app.
 * Contacts are read and sorted on a background thread, then passed through the handler to the
 * adapter on the main thread. A broadcast receiver keeps the send button's count in step with the
 * ticked contacts. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.lannelor.venus.view.activity.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.PhoneContactsUtil;
import com.lannelor.util.PinyinComparator;
import com.lannelor.util.StaticStringUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.model.PhoneContactsData;
import com.lannelor.venus.model.SortModel;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.RecommendSmsHuaXinAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 短信推荐：勾选通讯录联系人，用手机的短信发送推荐语
 */
public class RecommendSmsHuaXinActivity extends BaseActivity {
	private ListView listView;
	private Button btnSend;
	RecommendSmsHuaXinAdapter adapter;
	ArrayList<SortModel> list = new ArrayList<SortModel>();
	private BroadcastReceiver receiver;

	/**
	 * Runs on the main thread, where the adapter may be changed. It replaces the list with the
	 * sorted one built in the background.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			list = (ArrayList<SortModel>) msg.obj;
			adapter.updateListView(list);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_recommend_sms_hua_xin);
		setNormalTitle("短信推荐");
		listView = (ListView) findViewById(R.id.lv_recommend_sms_hua_xin);
		btnSend = (Button) findViewById(R.id.btn_recommend_sms_hua_xin_send);
		adapter = new RecommendSmsHuaXinAdapter(this, list);
		listView.setAdapter(adapter);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fast second tap is dropped, so the SMS app is not opened twice.
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				if (adapter.getCbMap().isEmpty()) {
					Tools.showInfo(RecommendSmsHuaXinActivity.this, "请选择联系人");
					return;
				}
				// The keys of the adapter's checked map are joined with ";" into one smsto
				// address. Keys a and b give "smsto:a;b".
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:" + TextUtils.join(";", adapter.getCbMap().keySet())));
				intent.putExtra("sms_body", StaticStringUtil.getSMSRecommendText());
				startActivity(intent);
				// The screen closes once the SMS app is launched, so ticked contacts are not kept
				// for a second send.
				finish();
			}
		});
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int number = intent.getIntExtra("peopleNumber", 0);
				// A count of 0, or no extra at all, shows plain "发送". A count of 3 shows "发送(3)".
				btnSend.setText(number == 0 ? "发送" : "发送(" + number + ")");
			}
		};
		// The receiver listens on this action for the count. It must be unregistered in onDestroy
		// to avoid leaking this activity.
		registerReceiver(receiver, new IntentFilter("com.lannelor.xmpp.addGroupChat"));
		new Thread() {
			public void run() {
				ArrayList<SortModel> models = new ArrayList<SortModel>();
				for (Object o : PhoneContactsUtil.getPhoneContactsList()) {
					PhoneContactsData data = (PhoneContactsData) o;
					SortModel model = new SortModel();
					model.setName(data.getContactsName());
					// The contact's number is stored as the name id.
					model.setNameId(data.getContactsNumber());
					// The sort letter comes from the contact name, so the list can be sorted and
					// grouped by pinyin.
					model.setSortLetters(PinyinComparator.getSortLetter(data.getContactsName()));
					models.add(model);
				}
				Collections.sort(models, new PinyinComparator());
				// The list is built in full and then posted, so the adapter never sees it
				// half-built.
				handler.sendMessage(handler.obtainMessage(0, models));
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
