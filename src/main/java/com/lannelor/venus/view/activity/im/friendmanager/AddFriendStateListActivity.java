/*
 * Lists the current user's pending friend entries ("新的朋友") and lets the user open one entry's
 * details or go to the add-friend screen. setView starts with an empty list bound to the adapter,
 * shows a progress dialog and loads the rows from the database on a worker thread. That thread and
 * the broadcast receiver both post numbered messages to the Handler, which puts the loaded list
 * into the adapter, shows or hides the empty-state banner, or closes the dialog. The receiver is
 * registered in onCreate and unregistered in onDestroy. Leaving by the back button or the back key
 * zeroes the unread count and broadcasts "com.lannelor.unread".
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.AddFriendStateListAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

/**
 * 新的朋友
 */
public class AddFriendStateListActivity extends BaseActivity {
	private ListView listView;
	private Button btnBack ;
	ArrayList list;
	// The list most recently handed to the adapter, i.e. the rows currently shown.
	ArrayList shownList;
	AddFriendStateListAdapter adapter;
	TextView tvReasonShow;
	RelativeLayout rlReasonShow;
	private AddFriendStateListReceiver addFriendStateListReceiver;

	/**
	 * Built during field setup on the main thread, so work posted from worker threads runs here on
	 * that thread. Code 0 publishes list to the adapter, 1 shows the "no new friends" banner, 2
	 * hides it and 3 closes the progress dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Takes the reference at this moment, so a later reassignment of list by a worker
				// thread does not change what a click indexes until the next code 0.
				shownList = list;
				adapter.updateList(shownList);
				break;
			case 1:
				rlReasonShow.setVisibility(View.VISIBLE);
				tvReasonShow.setText("暂时没有新的朋友");
				break;
			case 2:
				rlReasonShow.setVisibility(View.GONE);
				break;
			case 3:
				MyProgressDialog.Dissmiss();
				break;
			}
		};
	};
	private Button btnAdd;
	private PopupWindow mPop;

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//消息中心的小红点更新一下
				new Thread(){
					// Runs after finish() has already been called, so it broadcasts through the
					// application instance. It waits 100 ms, resets the "新的朋友" unread count to 0
					// and tells "com.lannelor.unread" listeners to refresh.
					public void run() {
						try {
							
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						CRFApplication.dbService.updateContactUnreadNumber("新的朋友", 0);
						
						Intent intent = new Intent("com.lannelor.unread");
						CRFApplication.instance.sendBroadcast(intent);
						super.run();
					};
				}.start();
				finish();
			}
		});
		
		btnAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drops a second tap that ClickUtil counts as a fast double click, so the add
				// screen is not opened twice.
				if (!ClickUtil.isFastDoubleClick()) {
					Tools.showInfo(AddFriendStateListActivity.this, "添加好友");
					Intent intent = new Intent(AddFriendStateListActivity.this,AddFriendActivity.class);
					startActivity(intent);
				}
				
				
			}
		});
		
		//item的点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AddFriendStateListActivity.this,
						FriendDataActivity.class);
				// position indexes shownList, which message 0 sets to the same list it hands to
				// the adapter, so it matches the rows shown.
				intent.putExtra("friendName", ((ContactsData) shownList.get(position))
						.getName());
				// The relation is looked up from the same row's name, so both extras describe the
				// clicked entry.
				intent.putExtra("friendState",FriendRelationUtil.FriendRelationShip(((ContactsData) shownList.get(position))
						.getName()));
				startActivity(intent);

			}
		});
	}



	private void setView() {
		btnBack = (Button)findViewById(R.id.btn_add_friend_state_list_back);
		listView = (ListView) findViewById(R.id.listView);

		rlReasonShow = (RelativeLayout) findViewById(R.id.rl_reason_show);
		tvReasonShow = (TextView) findViewById(R.id.add_reason_show);
		LogUtil.i("AddFriendStateListActivity", "初始化list");
		// The adapter gets an empty list first so the ListView can be bound before the database
		// load finishes.
		list = new ArrayList();
		shownList = list;
		adapter = new AddFriendStateListAdapter(this, list, listView);
		listView.setAdapter(adapter);
		MyProgressDialog.show(this, true, true, 15000);
		new Thread() {
			public void run() {
				list = CRFApplication.dbService.findAllAddFriendState(CRFApplication.getCurrentUsername());
				// The dialog is closed before any banner decision, so it goes away whether the
				// result is null, empty or filled.
				handler.sendEmptyMessage(3);
				if (list == null) {
					// A null result is treated like an empty one and only shows the banner; list
					// is not published to the adapter.
					handler.sendEmptyMessage(1);
				} else {
					if (list.size() == 0) {
						handler.sendEmptyMessage(1);
					} else {
						// Both messages go to the same Handler, so the banner is hidden before the
						// rows are swapped in.
						handler.sendEmptyMessage(2);
						handler.sendEmptyMessage(0);
					}
				}
			};
		}.start();
		
		btnAdd = (Button) findViewById(R.id.btn_add_friend_state_list_add);
		
		// Clears the unread count on the main thread as soon as the screen opens, separately from
		// the later clear on exit.
		CRFApplication.dbService.updateContactUnreadNumber("新的朋友", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_friend_state_list_bg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.add_friend_state_list_title);
		setView();
		setListener();
		addFriendStateListReceiver = new AddFriendStateListReceiver();
        IntentFilter intentFilter = new IntentFilter("com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
        // Registered after setView and setListener, so handler and adapter exist before any change
        // broadcast can arrive.
        registerReceiver(addFriendStateListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Pairs with the registration in onCreate; without it the receiver would stay registered
	    // to a finished activity.
	    unregisterReceiver(addFriendStateListReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same work as the back button's listener, then still passes the key on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//消息中心的小红点更新一下
			new Thread(){
				public void run() {
					try {
						
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					CRFApplication.dbService.updateContactUnreadNumber("新的朋友", 0);
					
					Intent intent = new Intent("com.lannelor.unread");
					CRFApplication.instance.sendBroadcast(intent);
					super.run();
				};
			}.start();
		    this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	class AddFriendStateListReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A change broadcast also closes a progress dialog that may still be open from the
            // first load.
            MyProgressDialog.Dissmiss();//关闭进度条
            LogUtil.i("AddFriendStateListActivity", "收到广播--更新list");
            new Thread() {
                public void run() {
                    list = CRFApplication.dbService.findAllAddFriendState(CRFApplication.getCurrentUsername());
                    // Sends 1 or 2 for the banner and then always 0, so an empty result still
                    // replaces the rows shown.
                    handler.sendEmptyMessage(list.size() == 0 ? 1 : 2);
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    };

}
