/*
 * Shows the user's group chats: a cached list from the database appears first, then a server query
 * replaces it. Tapping a group joins the room on a worker thread and opens GroupChatActivity.
 * Worker threads call getRoomDefaultList and getRoomList, which report to the handler by message
 * code: 0 carries the new list or null, 1 redraws the current list, 2 shows the failure layout and
 * error, 3 dismisses the progress dialog. The list field is shared by those threads and the main
 * thread, and each new list is handed to the adapter so item positions match it. GroupListReceiver
 * and a tap on the failure layout start further refreshes.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.NetworkUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.GroupListAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

public class GroupListActivity extends BaseActivity {
	
	

	private ListView lvGroup;

	private ImageView ivMore;	
	GroupListAdapter adapter;

	RelativeLayout rlShowReason;
	TextView tvShowReason;
	RelativeLayout rlLineLose;
	ImageView ivLine;
	

	private Button btnBack;

	private GroupListReceiver	groupListReceiver;

	
	/** 群组列表*/
	
	ArrayList<GroupData> list = new ArrayList<GroupData>();

	/**
	 * Set in the handler's case 0 from the list that getRoomList posts (null on failure).
	 */
	Boolean upflag = false;
	// 串行执行房间查询，同一时间只有一个线程读取 CRFApplication.groupList
	private final Object roomListLock = new Object();
	/** 判断是否是刚进入的状态位*/
	private boolean fristFlag = true;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {


			case 0:

				// getRoomList posts 2 before this on failure, so a null obj just leaves the
				// current list shown.
				upflag = msg.obj != null;
				if (upflag) {//更新成功
					list = (ArrayList<GroupData>) msg.obj;
					// An empty result shows the no-groups text; a non-empty one is persisted,
					// though only the first time (see saveList).
					if (list.size() == 0) {
						ivLine.setVisibility(View.GONE);
						rlShowReason.setVisibility(View.VISIBLE);
						tvShowReason.setText("暂时没有加入群");
					} else {
						saveList();
						ivLine.setVisibility(View.VISIBLE);
						rlShowReason.setVisibility(View.GONE);
					}
					adapter.updateList(list);
					// Any successful reply hides the failure layout, including one from a retry.
					rlLineLose.setVisibility(View.GONE);

				}
				break;

			case 1:
				// 刷新状态
				LogUtil.i("ROOM_GROUP", "------1-----" + list.size());				
				if (list.size() == 0) {
					ivLine.setVisibility(View.GONE);
					rlShowReason.setVisibility(View.VISIBLE);
					tvShowReason.setText("暂时没有加入群");
				} else {
					ivLine.setVisibility(View.VISIBLE);
					rlShowReason.setVisibility(View.GONE);
				}
				adapter.updateList(list);
				break;
			case 2:// 失败状态
				// The tappable failure layout replaces the empty view only when nothing is listed;
				// with groups on screen only the error text is shown.
				if (list.size() == 0) {
					rlShowReason.setVisibility(View.GONE);
					rlLineLose.setVisibility(View.VISIBLE);
				}
				Tools.showInfo(GroupListActivity.this, GetSystemService()
						.GetCommunicationManager().lastError);
				break;
			case 3:
				try
				{				
					MyProgressDialog.Dissmiss();	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
							
			}
		}
	};


	/** 从数据库读取该用户的群组列表*/		
	final void  getRoomDefaultList(){
		// Runs on the worker thread and swaps in a new list, so the adapter keeps its old one
		// until message 1 passes this one to it.
		list = new ArrayList<GroupData>();
		//获取数据
		list.addAll(CRFApplication.dbService.findRoomGroup(CRFApplication.getCurrentUsername()));
		
	}


	/** 从服务器读取该用户的群组列表*/		
	final void getRoomList() {
		LogUtil.i("getRoomList", "----------------------------------------------------------------------------");
		// 请求数据
		synchronized (roomListLock) {
		boolean ok = GetSystemService().GetCommunicationManager().queryRoom(CRFApplication.getCurrentUsername(), "1");
		// The progress dialog closes whatever the outcome.
		this.handler.sendEmptyMessage(3);
		ArrayList<GroupData> newList = null;
		if (ok) {
			LogUtil.i("getRoomList-update", "list清空");
			newList = new ArrayList<GroupData>();
			for (int i = 0; i < CRFApplication.groupList.size(); i++) {
				newList.add((GroupData) CRFApplication.groupList.get(i));
			}

			
		} else {		
			this.handler.sendEmptyMessage(2);
		}
		// Posted in both cases; newList stays null when the query failed.
		this.handler.sendMessage(this.handler.obtainMessage(0, newList));
		}
	}
	
	
	
	/** 保存列表 */			
	synchronized final void saveList() {
		// Only the first successful non-empty result is written, after creating the table; later
		// refreshes in this activity are not saved.
		if (fristFlag) {
			CRFApplication.dbService.createRoomGroupTable();
			CRFApplication.dbService.saveRoomGroup(list);
			fristFlag = false;
		}
	}


	/** 设置监听器 */
	private void setListener() {

		rlLineLose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{				
					// Shows a progress dialog and retries the server query off the main thread;
					// getRoomList posts 3 to close it.
					MyProgressDialog.show(GroupListActivity.this, true, true,15000);	
					Thread t = new Thread(){
						public void run(){
							getRoomList();
							super.run();
						}
					};
					t.start();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}				
			}
		});

		
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GroupListActivity.this.finish();
			}
		});
		
		ivMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps that ClickUtil reports as a fast double click are ignored.
				if (!ClickUtil.isFastDoubleClick()) {
					Tools.showInfo(GroupListActivity.this, "发起群聊");
					Intent intent = new Intent(GroupListActivity.this,
							AddGroupChatActivity.class);
					startActivity(intent);
				}
			}
		});
		lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				LogUtil.i("getRoomList-list-size", ""+list.size());
				// position indexes list, which lines up with the adapter because cases 0 and 1
				// pass that same list to updateList.
				final String joinRoomName = list.get(position).getRoomName();
				// Joining runs on its own thread and the chat screen opens without waiting for it.
				new Thread(){
					public void run(){
						GroupChatBiz groupChatBiz = new GroupChatBiz();
						groupChatBiz.joinRoom(joinRoomName, CRFApplication.getCurrentUsername(), NetworkUtil.readNetworkOutagesTime());
					}
				}.start();				
				LogUtil.i("SecretList_getRoomName", list.get(position).getRoomName());
				Intent intent = new Intent(GroupListActivity.this,GroupChatActivity.class);
				// GroupChatActivity gets the display nickname as roomname and the room name as
				// roomId.
				intent.putExtra("roomname", list.get(position).getRoomNickName());			
				intent.putExtra("roomId", list.get(position).getRoomName());			
				startActivity(intent);
			}
		});
	}

	/** 初始化界面 */
	private void setView() {
		btnBack = (Button) findViewById(R.id.btn_titlebar_back);
		lvGroup = (ListView) findViewById(R.id.lv_group);
		ivMore = (ImageView) findViewById(R.id.iv_titlebar_more);
		
		rlShowReason = (RelativeLayout)findViewById(R.id.rl_show_reason);
		tvShowReason = (TextView)findViewById(R.id.tv_showreason);
		rlLineLose = (RelativeLayout)findViewById(R.id.rl_line_lose);
		list = new ArrayList<GroupData>();
		adapter = new GroupListAdapter(GroupListActivity.this, list);
		lvGroup.setAdapter(adapter);
		ivLine = (ImageView)findViewById(R.id.iv_line);
		//List不为空，直接显示列表，否则显示填充布局
		if (list.size() == 0)
		{
			// list was created empty just above, so this branch is the one taken; the handler
			// redraws later.
			ivLine.setVisibility(View.GONE);
			rlShowReason.setVisibility(View.VISIBLE);
		}
		else
		{
			ivLine.setVisibility(View.VISIBLE);
			rlShowReason.setVisibility(View.GONE);
		}
		
		// Closed by message 3: early if the cache holds groups, otherwise when getRoomList
		// finishes.
		MyProgressDialog.show(GroupListActivity.this, true, true,15000);				
		
		Thread t4 = new Thread()
		{
			public void run()
			{
				getRoomDefaultList();	
				if (list.size() != 0) {
					handler.sendEmptyMessage(3);
				}				
				// Shows the cached groups before the slower server query starts.
				handler.sendEmptyMessage(1);				
				try {					
					Thread.sleep(100);				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				getRoomList();
			}
		};
		t4.start();	
	}
	
	

	/** 创建页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The custom title must be requested before setContentView and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_grouplist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		setView();
		setListener();

		groupListReceiver = new GroupListReceiver(this);
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.groupChatSetActivity");
		// Each broadcast with this action starts a server refresh through GroupListReceiver.
		registerReceiver(groupListReceiver, filter);
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(groupListReceiver);


	}


}
