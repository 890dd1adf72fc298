/*
 * Shows the current user's secret chat groups. On start it shows rows cached in the local
 * database, then asks the server for the room list and replaces the rows with the copy read from
 * CRFApplication.groupList. Worker threads do the querying and post numbered messages to the
 * Handler, which switches between the list, an empty-state hint and a network-failure panel, and
 * closes the progress dialog. A broadcast or a tap on the failure panel repeats the server query,
 * and tapping a row starts joining that room on a worker thread and opens SecretChatActivity.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.LogUtil;
import com.lannelor.util.NetworkUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.SecretListAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

/**
 * 私密聊天组列表
 */

public class SecretListActivity extends BaseActivity {

	private ListView lvGroup;
	private Button btnBack;
	private ImageView ivMore;
	

	RelativeLayout rlShowReason;
	TextView tvShowReason;
	
	ImageView ivLine;
	//没网络的时候的显示文字
	RelativeLayout rlLineLose;
	
	//房间列表
	ArrayList<GroupData> list=new ArrayList<GroupData>();
	SecretListAdapter adapter;
	//判断房间列表是否为默认
	Boolean upflag=false;
	// Serializes room queries so that only one reads CRFApplication.groupList at a time
	private final Object roomListLock = new Object();
	
	//广播接收器
	private SecretListReceiver secretListReceiver;
	
	/**
	 * True until saveList has written the room cache, so each activity instance writes at most one
	 * server list to the database.
	 */
	private boolean fristFlag =true;
	
	/**
	 * Message codes: 0 carries the server list in obj, or null when the query failed; 1 shows
	 * whatever list is loaded; 2 reports a failed query; 3 closes the progress dialog.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
				case 0:
					// A null obj comes after a failed query, which message 2 has already handled,
					// so the list and views stay as they are.
					upflag = msg.obj != null;
					if(upflag)
					{
						// The field is replaced by the server copy, and updateList below hands it
						// to the adapter.
						list = (ArrayList<GroupData>) msg.obj;
						if(list.size()==0)
						{
							ivLine.setVisibility(View.GONE);
							rlShowReason.setVisibility(View.VISIBLE);
							tvShowReason.setText("创建私密聊天组，可与好友\n匿名分享披露各自的糗事哦");
						}
						else
						{
							// Only a non-empty answer is cached, so an empty server list does not
							// use up the single save.
							saveList();
							ivLine.setVisibility(View.VISIBLE);
							rlShowReason.setVisibility(View.GONE);
						}
						adapter.updateList(list);
						rlLineLose.setVisibility(View.GONE);
					}
					break;
				case 1:
					// Shows the rows loaded by getRoomDefaultList; the empty-state text differs
					// from the one case 0 uses.
					LogUtil.i("ROOM_GROUP", "------1-----"+list.size());
					if(list.size()==0){
						ivLine.setVisibility(View.GONE);
						rlShowReason.setVisibility(View.VISIBLE);
						tvShowReason.setText("暂时没有加入群");
					}else{
						ivLine.setVisibility(View.VISIBLE);
						rlShowReason.setVisibility(View.GONE);
					}
					adapter.updateList(list);
					break;
				case 2:
					// The failure panel appears only when no rows are shown; with cached rows,
					// only the error text is shown.
					if(list.size()==0)
					{
						rlShowReason.setVisibility(View.GONE);
						rlLineLose.setVisibility(View.VISIBLE);
					}
					Tools.showInfo(SecretListActivity.this,
							GetSystemService()
									.GetCommunicationManager().lastError);
					break;
				case 3:
					try {
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
		
	};
	
	/**得到默认房间列表*/
	final void getRoomDefaultList(){
		// A new list is assigned rather than clearing the old one, so the list the adapter holds
		// is not changed from this worker thread; the adapter gets the new list when message 1 is
		// handled.
		list=new ArrayList<GroupData>();		
		list.addAll(CRFApplication.dbService.findRoomSecret(CRFApplication.getCurrentUsername()));
	}
	/**得到房间列表*/
	final void getRoomList(){
		LogUtil.i("getRoomList", "----------------------------------------------------------------------------");
		// Setup, broadcasts and retry taps can each start a query thread; the lock lets only one
		// at a time query and copy from the shared groupList.
		synchronized (roomListLock) {
		boolean ok = GetSystemService().GetCommunicationManager().queryRoom(CRFApplication.getCurrentUsername(),"2");
		// The dialog is closed whether or not the query succeeded.
		handler.sendEmptyMessage(3);
		ArrayList<GroupData> newList = null;
		if(ok){
			LogUtil.i("getRoomList-update", "list清空");
			newList=new ArrayList<GroupData>();
			for(int i=0;i<CRFApplication.groupList.size();i++){
	        	 newList.add((GroupData) CRFApplication.groupList.get(i));
	        	 LogUtil.i("SecretListActivity_itemname",((GroupData) CRFApplication.groupList.get(i)).getRoomNickName());
			}
		}else{
			// On failure, message 2 shows the error and the message 0 that follows carries null,
			// so it changes nothing.
			handler.sendEmptyMessage(2);
		}
		handler.sendMessage(handler.obtainMessage(0, newList));
		}
	}
	
	/**
	 * Synchronized together with fristFlag, so only one caller can create the table and save the
	 * list.
	 */
	synchronized final void saveList(){
		if(fristFlag){
			CRFApplication.dbService.createRoomSecretTable();
			CRFApplication.dbService.saveRoomSecret(list);
			fristFlag=false;
		}
	}
	private void setListener() 
	{
		// Tapping the failure panel retries the server query behind a progress dialog.
		rlLineLose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					MyProgressDialog.show(SecretListActivity.this, true, true, 15000);
					new Thread(){
			    		@Override
			    		public void run() {
			    			getRoomList();
			    			super.run();
			    		}
			    	}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		ivMore.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) {
					Intent it=new Intent(SecretListActivity.this,AddSecretChatActivity.class);
					startActivity(it);

			}
		});
		lvGroup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, final int position,
					long id) {
				
				LogUtil.i("getRoomList-list-size", ""+list.size());
				// The room name is read here on the UI thread into a final local, so the worker
				// does not index the list later.
				final String joinRoomName = list.get(position).getRoomName();
					new Thread(){
			            public void run(){
			            	new GroupChatBiz().joinRoom(joinRoomName, CRFApplication.getCurrentUsername(),NetworkUtil.readNetworkOutagesTime());
			            }
			        }.start();
			        //传入房间名，显示在房间组界面
					Intent seChatIntent= new Intent(SecretListActivity.this,SecretChatActivity.class);
					// The nickname is passed for display as "roomname" and the internal room name
					// as "roomId".
					seChatIntent.putExtra("roomname", list.get(position).getRoomNickName());
					seChatIntent.putExtra("roomId", list.get(position).getRoomName());
					startActivity(seChatIntent);
				}
		});
	}

	
	private void setView() 
	{
		btnBack = (Button) findViewById(R.id.send_leave);
		lvGroup = (ListView) this.findViewById(R.id.lv_activity_private_chat);
		ivMore=(ImageView) findViewById(R.id.iv_common_add);
		rlShowReason=(RelativeLayout) findViewById(R.id.rl_activity_private_chat);
		tvShowReason=(TextView) findViewById(R.id.tv_activity_private_chat);
		rlLineLose=(RelativeLayout) findViewById(R.id.rl_net_exception_common);
		//获得房间列表
		list=new ArrayList<GroupData>();
		adapter=new SecretListAdapter(this,list);
		lvGroup.setAdapter(adapter);
		ivLine=(ImageView) findViewById(R.id.iv_activity_private_chat_line);
		if(list.size()==0){
			ivLine.setVisibility(View.GONE);
			rlShowReason.setVisibility(View.VISIBLE);
		}else{
			ivLine.setVisibility(View.VISIBLE);
			rlShowReason.setVisibility(View.GONE);
		}
		MyProgressDialog.show(this,true,true, 15000);
		new Thread(){
    		@Override
    		public void run() {
    			getRoomDefaultList();
    			// With cached rows present, the dialog closes at once so the list can be used
    			// while the server query runs.
    			if(list.size()!=0){
    				handler.sendEmptyMessage(3);
    			}
    			handler.sendEmptyMessage(1);
    			try {
					Thread.sleep(100);
	    			} catch (InterruptedException e) {
					e.printStackTrace();
	    			}
    			getRoomList();
    		}
    	}.start();
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_private_chat_new);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title_bar_boss);
		setView();
		setListener();
		//IM通知来了会刷新群列表
		secretListReceiver =new SecretListReceiver();
		// Broadcasts with this action trigger a refresh; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.secretChatSetActivity");
		registerReceiver(secretListReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		  //关闭时销毁接受者  
		unregisterReceiver(secretListReceiver);
	}
	
	/**
	 * 收到广播后重新获取房间列表
	 */
	public class SecretListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so the blocking query is moved to a new thread.
			try {
				new Thread(){
		    		@Override
		    		public void run() {
		    			getRoomList();
		    			super.run();
		    		}
		    	}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
