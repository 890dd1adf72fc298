package com.lannelor.venus.view.activity.im.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.LogUtil;
import com.lannelor.util.PushStringUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.MessagePushAdapter;

import java.util.ArrayList;

public class MessagePushActivity extends BaseActivity{
	
	public static final int UPDATE_NUMBER = 10; 
	private Button btnBack;
	private TextView tvTitle;
	ListView lvMessage;
	MessagePushAdapter adapter;
	ArrayList list = new ArrayList();
	String functionName;
	
	private int functionCode;
	
	int readNumber;
	int allNumber;
	boolean flag = false;
	boolean refreshFlag =false;
	int nowCurrent; 
	
	private MessagePushReceiver receiver;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Background threads replace list and post here, so the adapter and ListView are only
			// touched on the main thread.
			switch (msg.what){
			case 0:
				LogUtil.i("PUSH_MESSAGE","updateList");
				adapter.updateList(list);
				break;
			case 1:
				LogUtil.i("PUSH_MESSAGE","跳动到底部"+(adapter.getCount()-1));
				lvMessage.setSelection(adapter.getCount() -1);
				break;
			case 2:
				LogUtil.i("PUSH_MESSAGE","跳动到指定位置"+(nowCurrent-1));
				lvMessage.setSelection(nowCurrent-1);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void setListener() {
		lvMessage.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滑动到顶部时加载更多历史消息
					if(lvMessage.getFirstVisiblePosition() == 0 ){
						// refreshFlag is first set by the receiver's load and cleared here, so
						// repeated idle events reload only once. It is set again below only while
						// older messages remain.
						if(refreshFlag){
							LogUtil.i("PUSH_MESSAGE", "refreshFlag"+refreshFlag);
							Tools.showInfo(MessagePushActivity.this, "滑动到顶部");
							refreshFlag =false;
							// Each pull from the top widens the window by UPDATE_NUMBER and
							// reloads the whole window, not just the next page: 10, then 20, then
							// 30 messages.
							readNumber=readNumber+UPDATE_NUMBER;
							list = CRFApplication.dbService.findPushMessageFromFunctionSomeMessage(functionName, CRFApplication.getCurrentUsername(), readNumber);
							LogUtil.i("PUSH_MESSAGE", list.size()+"");
							handler.sendEmptyMessage(0);
							// nowCurrent is where the old top row lands. With allNumber 25 and
							// readNumber 30, nowCurrent is 5 and message 2 selects index 4. Below
							// the total, 10 rows were added and index 9 is selected.
							if(readNumber>=allNumber){
								refreshFlag = false;
								nowCurrent = readNumber-allNumber;
								LogUtil.i("PUSH_MESSAGE-超出", "nowCurrent"+nowCurrent);
								LogUtil.i("PUSH_MESSAGE","refreshFlag"+refreshFlag);
							}else{
								refreshFlag =true;
								nowCurrent = UPDATE_NUMBER;
								LogUtil.i("PUSH_MESSAGE-未超出", "nowCurrent"+nowCurrent);
								LogUtil.i("PUSH_MESSAGE","refreshFlag"+refreshFlag);
							}
							handler.sendEmptyMessage(2);
						}
					}
					break;
                default:
                	break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem+visibleItemCount == totalItemCount){
					if(!flag){
						flag = true;
					}else{
						flag = false;
					}
				}
				else{
					flag = false;
				}
				
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Thread thread = new Thread(){
					public void run() {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The unread count for this function is reset off the main thread;
						// finish() below does not wait for it.
						CRFApplication.dbService.updateContactUnreadNumber(functionName, 0);
						Intent intent = new Intent("com.lannelor.unread");
						CRFApplication.instance.sendBroadcast(intent);
						super.run();
					};
				};
				thread.start();
				
				
				
				finish();
			}
		});
		
		
	}

	private void setView() {
		// Falls back to code 400 when the extra is absent.
		functionCode = getIntent().getIntExtra("functionCode", 400);
		functionName = PushStringUtil.getFunctionName(functionCode);
		tvTitle = (TextView)findViewById(R.id.top_tv_title);
		tvTitle.setText(functionName);
		btnBack = (Button)findViewById(R.id.top_btn_back);
		lvMessage = (ListView)findViewById(R.id.message_push_lv_list);
		readNumber = UPDATE_NUMBER;
		list=new ArrayList();
		adapter = new MessagePushAdapter(this,list,functionCode);
		lvMessage.setAdapter(adapter);
		Thread thread = new Thread(){
			@Override
			public void run() {
				list = CRFApplication.dbService.findPushMessageFromFunctionSomeMessage(functionName, CRFApplication.getCurrentUsername(), readNumber);
				allNumber = CRFApplication.dbService.findPushMessageFormFunctionNumber(functionName, CRFApplication.getCurrentUsername());
				LogUtil.i("PUSH_MESSAGE", list.size()+"");
				handler.sendEmptyMessage(0);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// This thread starts before the receiver is registered at the end of onCreate; the
				// 1000 ms pause lets registration happen so the receiver does the first
				// scroll-to-bottom load.
				Intent intent = new Intent("com.lannelor.xmpp.messagePushActivity");
				CRFApplication.instance.sendBroadcast(intent);
			}
		};
		thread.start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.messagepush);  
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top);
		setView();
		setListener();
		//注册广播接收器
		receiver = new MessagePushReceiver();
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.messagePushActivity");
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		this.unregisterReceiver(receiver);
		adapter.unbindService();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					CRFApplication.dbService.updateContactUnreadNumber(functionName, 0);
					Intent intent = new Intent("com.lannelor.unread");
					CRFApplication.instance.sendBroadcast(intent);
					super.run();
				};
			}.start();

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	private class MessagePushReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Thread thread = new Thread(){
				@Override
				public void run() {
					list = CRFApplication.dbService.findPushMessageFromFunctionSomeMessage(functionName, CRFApplication.getCurrentUsername(), readNumber);
					LogUtil.i("PUSH_MESSAGE", list.size()+"");
					handler.sendEmptyMessage(0);
					handler.sendEmptyMessage(1);
					// Enables loading older messages from the top once the first window is shown.
					refreshFlag = true;
				}
				
			};
			thread.start();
			
			
			
		} 
		
	}
	

}
