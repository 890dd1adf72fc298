/*
 * Shows the current user's conversation list, built from the local database, and opens the right
 * chat, request or push screen for a tapped entry based on its send state. Worker threads never
 * touch views: getMessageList and the connection checks post codes 0 to 5 to the main-thread
 * handler, which swaps the adapter list, toggles the connection spinner and the empty banner, or
 * reloads the list. The same handler is given to a content observer watching two message URIs,
 * while a broadcast receiver drives the spinner from connection-state intents. onCreate must run
 * setView before setListener, because the listeners attach to views and to the popup built there.
 * A version-check thread may show an update dialog on its own Looper, which onDestroy quits along
 * with unregistering the receiver and the observer.
 */
package com.lannelor.venus.view.activity.im.message;

import android.app.Activity;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.NetworkUtil;
import com.lannelor.util.RoomUtil;
import com.lannelor.util.Tools;
import com.lannelor.util.UnreadMessageUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.QRCodeManager;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.editionmanager.EditionManager;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.im.chat.GroupChatActivity;
import com.lannelor.venus.view.activity.im.chat.GroupListActivity;
import com.lannelor.venus.view.activity.im.chat.PrivateChatActivity;
import com.lannelor.venus.view.activity.im.chat.SecretChatActivity;
import com.lannelor.venus.view.activity.im.chat.SecretListActivity;
import com.lannelor.venus.view.activity.im.contacts.ContactsActivity;
import com.lannelor.venus.view.activity.im.friendmanager.AddFriendActivity;
import com.lannelor.venus.view.activity.im.friendmanager.AddFriendStateListActivity;
import com.lannelor.venus.view.activity.im.push.MessagePushActivity;
import com.lannelor.venus.view.adapter.ChatMessageAdapter;
import com.lannelor.venus.view.content.observer.MessageContentObserver;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.viewUtils.zxing.activity.CaptureActivity;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {
		private ListView lvMessage;
		private Button btnSecretChat,btnGroupChat,btnContact,btnMore;
		private RelativeLayout rlShowReason,rlFind,rlAddFriend;
		private MessageReceiver messageReceiver;
		View view;
		TextView tvShowReason;
		/**
		 * Holds exactly what the adapter shows; message 0 replaces it wholesale, and the item
		 * click and long-click handlers index it by position, so it must stay the same list the
		 * adapter was last given.
		 */
		ArrayList list;
		ChatMessageAdapter adapter;
		LinearLayout llWindow;
		PopupWindow popupwindow;
		ImageView ivConnection;
		/**
		 * Continues the handler's numbering after the literal codes 0 to 4; the handler is also
		 * passed to MessageContentObserver, which shares this code space.
		 */
		private static final int MSG_MESSAGE = 5;
		private MessageContentObserver messageContentObserver;
		private View headView;
		/**
		 * Written by the update worker thread and read by onDestroy on the main thread, hence
		 * volatile; it stays null unless an update dialog was started.
		 */
		private volatile Looper updateLooper;

		/**
		 * Created while the activity is constructed on the main thread, so the no-argument Handler
		 * binds to the main Looper and every case below may touch views.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message message){
				switch(message.what){
				case 0:
					// obj is the new list posted by getMessageList; the field is reassigned before
					// updateList so later clicks index the same list the adapter displays.
					list = (ArrayList) message.obj;
					adapter.updateList(list);
					break;
				case 1:
					// Codes 1 and 2 are sent by setView, onResume and the receiver: 1 starts the
					// rotating connection icon, 2 stops and hides it.
					Animation loadAnimation = AnimationUtils.loadAnimation(MessageActivity.this, R.anim.rotate);
					ivConnection.startAnimation(loadAnimation);
					LogUtil.i("ChatActivity", "开启转圈");
					ivConnection.setVisibility(View.VISIBLE);
					break;
				case 2:
					ivConnection.clearAnimation();
					ivConnection.setVisibility(View.GONE);
					LogUtil.i("ChatActivity", "停止转圈");
					break;
				case 3:
					rlShowReason.setVisibility(View.VISIBLE);
					tvShowReason.setText("暂无消息");
					break;
				case 4:
					rlShowReason.setVisibility(View.GONE);
					break;
				case MSG_MESSAGE:
					// This path runs getMessageList on the main thread, so its database queries
					// block the UI while they run, unlike the startup call from a worker.
					getMessageList();
					LogUtil.i("MessageContentObserver", "-------------message handler-------------");
					break;
				default:
					break;
				}
			}
		};

		/**
		 * For each contact that has messages, fetches its unread count and last message, keeps the
		 * last row and stamps the count on it, then posts the list as message 0. Example: three
		 * contacts where one returns an empty message list gives a two-entry list, but the banner
		 * stays hidden because it is decided from the contact count of 3.
		 */
		final void getMessageList(){
		// A fresh list is built rather than the old one being cleared, so the adapter keeps its
		// current list until message 0 hands over the new one.
		final ArrayList<MessageData> newList = new ArrayList<MessageData>();
		ArrayList	messageLists = CRFApplication.dbService.findHasMessageContacts(CRFApplication.getCurrentUsername());
		// The empty banner follows the number of contacts found, not the number of rows that end
		// up in newList.
		if(messageLists.size() == 0){
			handler.sendEmptyMessage(3);
		}else{
			handler.sendEmptyMessage(4);
		}
		LogUtil.i("messagelist", ""+messageLists.size());
		for (int i = 0; i < messageLists.size(); i++) {
			String friendName = ((MessageData) messageLists.get(i)).getContactsName();
			LogUtil.i("MessageFragment", "联系人名字："+friendName);
			int findContactUnreadNumber = CRFApplication.dbService.findContactUnreadNumber(friendName);
			ArrayList messagefg = CRFApplication.dbService.findLastMessage(
					friendName, CRFApplication.getCurrentUsername());
			// Both a null and an empty result just skip that contact, so it has no entry in the
			// list.
			if (messagefg == null) {
				LogUtil.i("登录的时候获取数据库消息", "失败");
			} else if (messagefg.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
			} else {
				// 取最后一条消息放入列表
				MessageData messages = (MessageData) messagefg
						.get(messagefg.size() - 1);
				LogUtil.i("messageFragment_friendName",
						messages.getContactsName());
				messages.setContactsName(messages.getContactsName());
				messages.setSendBody(messages.getSendBody());
				messages.setSendTime(messages.getSendTime());
				messages.setSendState(messages.getSendState());
				// The unread count comes from a separate query per contact and replaces whatever
				// the stored row held.
				messages.setUnread(findContactUnreadNumber);
				newList.add(messages);
				
				LogUtil.i("获取数据库消息", messages.toString());
				LogUtil.i("登录的时候获取数据库消息", "成功");
			}

		}
		// The all-unread broadcast goes out before the list reaches the adapter, on every rebuild,
		// even when the list is empty.
		Intent intent1 = new Intent("com.lannelor.all_unread");
		CRFApplication.instance.sendBroadcast(intent1);
		handler.obtainMessage(0, newList).sendToTarget();
	}
		
		/**
		 * Inflates the add menu and measures its root with UNSPECIFIED specs, so the popup is
		 * sized to the content's natural width and height; without an explicit size,
		 * PopupWindow(view) would not show the content at its natural size.
		 */
		private void iniPopupWindow(){
			view = getLayoutInflater().inflate(R.layout.popup_window_add, null,false);
			rlAddFriend = (RelativeLayout) view.findViewById(R.id.rl_popwindow_add_one);
			rlFind = (RelativeLayout) view.findViewById(R.id.rl_popwindow_add_two);
			llWindow = (LinearLayout) view.findViewById(R.id.ll_popup_add_window);
			
			int widthSpec  = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			llWindow.measure(widthSpec, heightSpec);
			popupwindow = new PopupWindow(view);
			popupwindow.setWidth(llWindow.getMeasuredWidth());
			popupwindow.setHeight(llWindow.getMeasuredHeight());
			// Lets a touch outside the window dismiss the popup, besides the toggle on btnMore.
			popupwindow.setOutsideTouchable(true);
			rlAddFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (ClickUtil.isFastDoubleClick()) {
						return;
					}
					CRFApplication.dbService.saveUserClick(11);
					Intent intent = new Intent(MessageActivity.this,AddFriendActivity.class);
					startActivity(intent);
				}
			});
			
			rlFind.setOnClickListener(new View.OnClickListener() {//扫一扫
				@Override
				public void onClick(View arg0) {
					if (ClickUtil.isFastDoubleClick()) {
						return;
					}
					CRFApplication.dbService.saveUserClick(12);
					Intent openCameraIntent = new Intent(MessageActivity.this,
							CaptureActivity.class);
					// Request code 0; onActivityResult checks only the result code, not this code.
					startActivityForResult(openCameraIntent, 0);
				}
			});
		}
		
	/**
	 * notifyForDescendants is true, so changes to any path under either URI also reach the single
	 * shared observer.
	 */
	private void registerContentObservers() {
		Uri CONTACT_MESSAGE_URI = Uri.parse("content://crfvenus/contacts_message");
		// 设置contentObserver
		getContentResolver().registerContentObserver(CONTACT_MESSAGE_URI, true,
				messageContentObserver);
		Uri UNREAD_CONTENT_URI = Uri.parse("content://crfvenus/unread_message");
		// 设置contentObserver
		getContentResolver().registerContentObserver(UNREAD_CONTENT_URI, true,
				messageContentObserver);
	}


	private void setListener() {
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// btnMore toggles the popup; the click is recorded only when opening it.
				if (popupwindow.isShowing()) {
					popupwindow.dismiss();// 关闭
				} else {
					CRFApplication.dbService.saveUserClick(10);
					popupwindow.showAsDropDown(v);
				}
			}
		});
		
		btnSecretChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				CRFApplication.dbService.saveUserClick(7);
				Intent intent = new Intent(MessageActivity.this,SecretListActivity.class);
				startActivity(intent);
			}
		});
		
		btnGroupChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				CRFApplication.dbService.saveUserClick(8);
				Intent intent = new Intent(MessageActivity.this,GroupListActivity.class);
				startActivity(intent);
			}
		});
		
		btnContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				CRFApplication.dbService.saveUserClick(9);
				Intent intent = new Intent(MessageActivity.this,ContactsActivity.class);
				startActivity(intent);
			}
		});
		
		// Routes by send state: 1 opens a private chat, 2 picks a group or secret chat from
		// RoomUtil's room type, 3 opens the friend-request list, 4 to 6 open the push screen with
		// the state as functionCode, and any other state does nothing.
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if(ClickUtil.isFastDoubleClick()){
					return;
				}
				LogUtil.i("message_id", String.valueOf(position));
				if(((MessageData) list.get(position)).getSendState() == 1){
					Intent intent1 = new Intent(MessageActivity.this,PrivateChatActivity.class);
					intent1.putExtra("friendName",((MessageData) list.get(position)).getContactsName());
					startActivity(intent1);
				}else if(((MessageData) list.get(position)).getSendState() ==2){
					String roomType = RoomUtil.getRoomType(((MessageData) list.get(position)).getContactsName());
					if(roomType.equals("1")){
						final String joinRoomId = ((MessageData) list.get(position)).getContactsName();
						// joinRoom runs on its own thread and the chat screen starts at once,
						// without waiting for the join to finish.
						new Thread(){	
							public void run() {
								GroupChatBiz groupChatBiz = new GroupChatBiz();
								groupChatBiz.joinRoom(joinRoomId, CRFApplication.getCurrentUsername(), NetworkUtil.readNetworkOutagesTime());
							};
						}.start();
							Intent intent = new Intent(MessageActivity.this,GroupChatActivity.class);
							intent.putExtra("roomId", ((MessageData) list.get(position)).getContactsName());
							intent.putExtra("roomname", RoomUtil.getRoomName(((MessageData) list.get(position)).getContactsName()));
							startActivity(intent);
					}else if(roomType.equals("2")){
						final String joinRoomId = ((MessageData) list.get(position)).getContactsName();
						new Thread(){	
							public void run() {
								GroupChatBiz groupChatBiz = new GroupChatBiz();
								groupChatBiz.joinRoom(joinRoomId, CRFApplication.getCurrentUsername(), NetworkUtil.readNetworkOutagesTime());
							};
						}.start();
							Intent intent = new Intent(MessageActivity.this,SecretChatActivity.class);
							intent.putExtra("roomId", ((MessageData) list.get(position)).getContactsName());
							intent.putExtra("roomname", RoomUtil.getRoomName(((MessageData) list.get(position)).getContactsName()));
							startActivity(intent);
					}else{
						Tools.showInfo(MessageActivity.this, "网络异常");
					}
				}else if(((MessageData) list.get(position)).getSendState() == 3){
					Intent intent = new Intent(MessageActivity.this,AddFriendStateListActivity.class);
					startActivity(intent);
				}else if(((MessageData) list.get(position)).getSendState() == 4 || ((MessageData) list.get(position)).getSendState() == 5 || ((MessageData) list.get(position)).getSendState() == 6){
					Intent intent = new Intent(MessageActivity.this,MessagePushActivity.class);
					intent.putExtra("functionCode",((MessageData) list.get(position)).getSendState());
					startActivity(intent);
				}
			}
		});
		
		// Returning true consumes the long press. The delete itself happens only when
		// the dialog is confirmed.
		lvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
					// The name is captured at press time, so a later confirm deletes that contact
					// even if message 0 has replaced the list meanwhile.
					final String contactsName = ((MessageData) list.get(position)).getContactsName();
					final ConfirmDialog dialog = new ConfirmDialog(MessageActivity.this, "您确认要删除消息吗？");
					dialog.show();
					dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Tools.showInfo(MessageActivity.this, "删除成功");
							ContactsData contact = new ContactsData();
							contact.setName(contactsName);
							contact.setUsername(CRFApplication.getCurrentUsername());
							// Both the contact messages and the room messages for the name are
							// deleted, since an entry can be either kind; the unread count is then
							// cleared and com.lannelor.unread is broadcast, which this activity's
							// own receiver only logs.
							CRFApplication.dbService.deleteContactsMessage(contactsName,CRFApplication.getCurrentUsername());
							CRFApplication.dbService.deleteRoomGroupMessage(contactsName,CRFApplication.getCurrentUsername());
							UnreadMessageUtil.clearContactUnreadMessage(contactsName);
							Intent intent = new Intent("com.lannelor.unread");
							CRFApplication.instance.sendBroadcast(intent);
							dialog.dismiss();
						}
					});
				return true;
			}
		});
	}

	/**
	 * Binds the views and sets the initial spinner state. It also attaches an adapter over an
	 * empty list before starting the loader thread, so message 0 never finds adapter null, and it
	 * builds the popup last.
	 */
	private void setView() {
		btnMore = (Button) findViewById(R.id.btn_message_more);
		lvMessage = (ListView) findViewById(R.id.lv_message_message);
		tvShowReason = (TextView) findViewById(R.id.tv_message_show_reason);
		rlShowReason = (RelativeLayout) findViewById(R.id.rl_message_show_reason);
		
		btnSecretChat = (Button) findViewById(R.id.btn_message_secretchat);
		btnGroupChat = (Button) findViewById(R.id.btn_message_groupchat);
		btnContact = (Button) findViewById(R.id.btn_message_contact);
		
		ivConnection = (ImageView) findViewById(R.id.iv_message_connection);

		// These messages are only queued; they are handled after onCreate returns, because the
		// handler runs on this same thread.
		if (CRFApplication.xmppConnection.isConnected()) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	
		list = new ArrayList<MessageData>();
		adapter = new ChatMessageAdapter(MessageActivity.this,list);
		lvMessage.setAdapter(adapter);
		lvMessage.setDivider(null);
		new Thread(){
			public void run() {
				getMessageList();
			};
		}.start();
		iniPopupWindow();
	}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any result other than RESULT_OK is ignored; a missing extras bundle or "result" key
			// throws inside the worker and is caught and printed there.
			if (Activity.RESULT_OK == resultCode) {
				new Thread() {
					public void run() {
						try {
							String result = data.getExtras().getString("result");
							QRCodeManager.HandleQRString(
									MessageActivity.this, result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		}
		@Override
		protected void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			// Must come before setContentView, since Android rejects window features requested
			// after content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_project_view);
			CRFApplication.dbService.saveUserClick(6);
			// setListener dereferences the views and the popup assigned in setView, so this order
			// must hold.
			setView();
			setListener();
			messageReceiver = new MessageReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.lannelor.xmpp.grouplistFragment");
			intentFilter.addAction("com.lannelor.ChatActivity");
			intentFilter.addAction("com.lannelor.unread");
			// Listens for three actions; only the "state" extra changes anything, and the other
			// intents are only logged.
			registerReceiver(messageReceiver, intentFilter);
			
			// Built after the handler exists and before registration, so change notifications can
			// reach the handler from the first one.
			messageContentObserver = new MessageContentObserver(
					MessageActivity.this, handler);
			registerContentObservers();
			
			// Runs the version check off the main thread. A caption of "1" shows the mandatory
			// dialog and "2" the optional one; any other caption, or a failed check, ends the
			// thread without a Looper.
			new Thread()
			{
				public void run() 
				{
					try
					{
						if (SystemService.GetSystemService().GetCommunicationManager().CheckVersion())
							if(SystemService.GetSystemService().GetSystemInfo().caption.equals("1"))
							{
								// Gives this worker thread its own message loop so the dialog can
								// be built and run on it. onDestroy quits it, which ends loop()
								// and the thread.
								Looper.prepare(); 
								updateLooper = Looper.myLooper();
								try 
								{
									// Waits one second before showing the dialog; an interrupt
									// only cuts the wait short.
									sleep(1000);
								}
								catch(InterruptedException e)
								{
									e.printStackTrace();
								}
								// UpdateFlag is set on the shared SystemService before the dialog
								// appears, whichever button is later pressed.
								SystemService.GetSystemService().UpdateFlag = true;
								ShowMinUpdateDialog();
								// Blocks this thread to run the dialog's messages until onDestroy
								// calls quit on updateLooper.
								Looper.loop();
							}
							else if(SystemService.GetSystemService().GetSystemInfo().caption.equals("2"))
							{
								Looper.prepare(); 
								updateLooper = Looper.myLooper();
								try 
								{
									sleep(1000);
								}
								catch(InterruptedException e)
								{
									e.printStackTrace();
								}
								SystemService.GetSystemService().UpdateFlag = true;
								ShowUpdateDialog();
								Looper.loop();
							}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				};
			}.start();
		}
		
		/**
		 * The confirm button downloads and installs the APK on a new thread. Cancel sends the user
		 * to the login screen and clears isLoginFlag. Because the dialog is not cancelable, one of
		 * these two buttons is the only way out.
		 */
		public void ShowMinUpdateDialog()
		{
			final ConfirmDialog dialog =new ConfirmDialog(MessageActivity.this, "当前版本已经低于最低支持版本，必须更新才能继续使用");
			dialog.show();
			dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new Thread(){
						@Override
						public void run() {
							EditionManager.DownloadAndInstallApk(MessageActivity.this);
						}
					}.start();
					dialog.dismiss();
					}
			});
			dialog.btn_dialog_confirm_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					GetSystemService().GetAcivitiesManager()
							.StartLoginActivity("您已成功退出登录");
					CRFApplication.isLoginFlag = false;
					dialog.dismiss();
				}
			});
			dialog.setCancelable(false);
		}
		
		/**
		 * Shows the new version's description; only the confirm button gets a handler here, and
		 * the dialog keeps its default cancelable setting.
		 */
		public void ShowUpdateDialog()
		{
				final ConfirmDialog dialog =new ConfirmDialog(MessageActivity.this, "发现新版本，更新内容如下：\n"+SystemService.GetSystemService()
						.GetSystemInfo().description);
				dialog.show();
				dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new Thread(){
							@Override
							public void run() {
								EditionManager.DownloadAndInstallApk(MessageActivity.this);
							}
						}.start();
						dialog.dismiss();
					}
				});
		}
		
		/**
		 * A "state" extra equal to "connection" hides the spinner, and any other state value shows
		 * it; intents without "state" are only logged.
		 */
		class MessageReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				LogUtil.i("MessageActivity", intent.toString());
				// "state" is checked first, so an intent carrying both extras is handled as a
				// connection update.
				if (intent.getStringExtra("state") != null) {
					String state = intent.getStringExtra("state");
					LogUtil.i("MessageActivity", state);
					if (state.equals("connection")) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} else if(intent.getStringExtra("talk") != null){
					LogUtil.i("MessageActivity", "更改当前页面");
				}else {
					LogUtil.i("updateData", "更新消息");
				}
			}
		}
		
		@Override
		public void onDestroy(){
			super.onDestroy();
			try{
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered; the catch keeps that from stopping the rest of the cleanup.
				unregisterReceiver(messageReceiver);
			}catch(Exception e){
				e.printStackTrace();
			}
			getContentResolver().unregisterContentObserver(messageContentObserver);
			if (updateLooper != null) {
				// Ends Looper.loop in the update thread, letting it finish instead of outliving
				// the activity.
				updateLooper.quit();
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 返回键回到桌面，不关闭应用
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Sends the home intent and consumes the key, so this activity is not finished and
				// stays on the back stack.
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				return true;
			} else
				return super.onKeyDown(keyCode, event);
		}
		
		@Override
		protected void onPause(){
			// Dismissed before pausing, so the popup is not left showing over whatever screen
			// comes next.
			if(popupwindow.isShowing()){
				popupwindow.dismiss();
			}
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			// Refreshes the spinner on return, because the connection may have changed while
			// another screen was in front.
			if (CRFApplication.xmppConnection.isConnected()) {
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(1);
			}
			super.onResume();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A press on the activity itself dismisses the popup and consumes the event only while
			// a view has focus with a window token; otherwise the event is not consumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (MessageActivity.this.getCurrentFocus() != null
						&& MessageActivity.this.getCurrentFocus().getWindowToken() != null) {
					if(popupwindow.isShowing()){
						popupwindow.dismiss();
					}
					return true;
				}
			}
			return false;
		}

}
