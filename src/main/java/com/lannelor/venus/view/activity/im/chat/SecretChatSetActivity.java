/*
 * Shows the settings screen of a secret group chat and runs its actions: loading the member list,
 * clearing history, changing the background, inviting members, and leaving or destroying the room.
 * onCreate builds the Handler first, then setView reads the room id from the intent and starts a
 * worker thread that calls initView, which reports the member list state through handler messages.
 * Worker threads report back by posting numbered messages to the handler, which runs on the UI
 * thread. Leaving destroys the room when memberlist holds one entry and otherwise removes only the
 * current user; both paths clear local records, broadcast finish and close the screen.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.util.UnreadMessageUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.im.function.ChatBgChangeActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.JudgeDialog;

public class SecretChatSetActivity extends BaseActivity{
	
	// 相关布局
	// 返回
	private Button btnBack;
	// 清空聊天记录
	private RelativeLayout rlClear;
	// 更换背景
	private RelativeLayout rlChangeBg;
	// 群名称
	private TextView tvRoomname;
	// 退出群
	Button btnExit;
	// 邀请
	private RelativeLayout rlAddFriend;
	// 房间名
	String roomname;
	private String roomnickname;
	// Handler
	Handler handler;
	// 删除标识
	private boolean deleteFlag = false;
	// 房间服务类
	GroupChatBiz groupChatBiz;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * screen.
	 */
	private SecretChatSetReceiver secretChatSetReceiver;
	
	// 房主信息设置
	private boolean ownerFlag;
	
	@SuppressLint("ShowToast")
	final void initView() {
		// Called on a worker thread from setView and again on the main thread from the receiver,
		// so it only posts messages and sets no views itself.
		groupChatBiz = new GroupChatBiz();
		LogUtil.i("Group----调用getRoomFriend", "前");
		// Queries members by room id; the checks below then read the shared
		// CRFApplication.memberlist: null posts 2, an empty list posts 3, any other list posts 4.
		GetSystemService().GetCommunicationManager().getRoomMembers(roomname);
		LogUtil.i("Group----调用getRoomFriend", "后");
		if (CRFApplication.memberlist == null) {
			handler.sendEmptyMessage(2);
		} else if (CRFApplication.memberlist.size() == 0) {
			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(4);
		}
		
		// Posted after every branch, so the exit button is relabelled whatever the member list
		// state.
		handler.sendEmptyMessage(7);
	}
	
	/**
	 * 设置监听
	 * */
	private void setListener() {
		rlAddFriend.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					toAddMember();
				}
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rlClear.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if (!ClickUtil.isFastDoubleClick()) {
					// The buttons are looked up from the dialog's own window only after show(),
					// once its content is in place.
					final Dialog dialog = new JudgeDialog(
							SecretChatSetActivity.this, R.style.dialog);
					dialog.show();
					
					Window window = dialog.getWindow();
					/* 获取Window的LayoutParams */
					WindowManager.LayoutParams attributes = window
							.getAttributes();
					/* 赋值 */
					window.setAttributes(attributes);
					
					Button btnCancel = (Button) window
							.findViewById(R.id.dialogCancel);
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							if (!ClickUtil.isFastDoubleClick()) {
								dialog.dismiss();
							}
						}
					});
					
					Button btnDetermine = (Button) window
							.findViewById(R.id.dialogAccess);
					btnDetermine.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							if (!ClickUtil.isFastDoubleClick()) {
								// Deletes both the contact and the room message records for this
								// room and the current user, then broadcasts state removeAll on
								// the secretChatActivity action before closing.
								CRFApplication.dbService.deleteContactsMessage(
										roomname,
										CRFApplication.getCurrentUsername());
								CRFApplication.dbService
										.deleteRoomGroupMessage(
												roomname,
												CRFApplication
														.getCurrentUsername());
								Intent intent = new Intent(
										"com.lannelor.xmpp.secretChatActivity");
								intent.putExtra("state", "removeAll");
								CRFApplication.instance
										.sendBroadcast(intent);
								dialog.dismiss();
								finish();
							}
						}
					});
				}
			}
		});
		
		rlChangeBg.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(SecretChatSetActivity.this,
							ChatBgChangeActivity.class);
					// The room id is passed under the key friendName.
					intent.putExtra("friendName", roomname);
					startActivity(intent);
				}
			}
		});
		
		btnExit.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The progress dialog is shown on the UI thread, then the server calls run on a
				// worker thread so they do not block it.
				MyProgressDialog.show(SecretChatSetActivity.this, false, true,
						15000, "正在退出中...");
				new Thread() {
					
					public void run() {
						if (!ClickUtil.isFastDoubleClick()) {
							// Example: with one member the room is destroyed and a true deleteRoom
							// posts 5; with three members only the current user is removed, and a
							// true deleteChatRoom posts 0, which then runs exitRoom from the
							// handler. Either failure posts 1.
							if (CRFApplication.memberlist.size() == 1) {
								// 只剩一名成员时销毁房间
								groupChatBiz = new GroupChatBiz();
								// Only the result of deleteRoom decides which message is posted;
								// destroyRoom's result is not checked.
								GroupChatBiz.destroyRoom(roomname);
								Boolean ser = GetSystemService()
										.GetCommunicationManager().deleteRoom(
												roomname);
								if (ser) {
									handler.sendEmptyMessage(5);
								} else {
									handler.sendEmptyMessage(1);
								}
								// Any exception from dismissing is caught and printed so the
								// thread still ends normally.
								try {
									MyProgressDialog.Dissmiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Boolean ser = GetSystemService()
										.GetCommunicationManager()
										.deleteChatRoom(
												roomname,
												CRFApplication
														.getCurrentUsername());
								
								if (ser) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(1);
								}
								try {
									MyProgressDialog.Dissmiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							super.run();
						} else {
							try {
								MyProgressDialog.Dissmiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			}
			
		});
		
	}
	
	private void setView() {
		/* 赋值 */
		getIntent();
		// The roomId extra is kept as roomname, the key used by every server, database and intent
		// call here; the roomname extra goes to roomnickname.
		roomname = getIntent().getStringExtra("roomId");
		roomnickname = getIntent().getStringExtra("roomname");
		
		btnBack = (Button) findViewById(R.id.friendinfo_back);
		rlClear = (RelativeLayout) findViewById(R.id.chatset_clear_record);
		rlChangeBg = (RelativeLayout) findViewById(R.id.chatset_change_bg);
		tvRoomname = (TextView) findViewById(R.id.friend_name);
		btnExit = (Button) findViewById(R.id.chatset_remove_btn);
		rlAddFriend = (RelativeLayout) findViewById(R.id.chatset_addfriend);
		// Closed by the worker thread once initView returns.
		MyProgressDialog.show(this, false, true, 10000, "正在获取中...");
		new Thread() {
			
			public void run() {
				initView();
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	final void toAddMember() {
		// Checked again here with an explicit interval argument; the listener has already made its
		// own check before calling.
		if (!ClickUtil.isFastDoubleClick(1000)) {
			Intent intent = new Intent(SecretChatSetActivity.this,
					AddFriendGroupChatActivity.class);
			// The invite screen gets the room id under roomname and roomType secret.
			intent.putExtra("roomname", roomname);
			intent.putExtra("roomType", "secret");
			SecretChatSetActivity.this.startActivity(intent);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, and setFeatureInt after it,
		// or the custom title is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.secretchat_set);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title1);
		// Must exist before setView runs, because setView's worker thread calls initView, which
		// posts to this handler straight away.
		handler = new Handler() {
			
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				// Codes: 0 the server accepted leaving, 1 shows lastError, 2 and 3 report a null
				// or empty member list, 5 the room was destroyed, 6 closes, 7 relabels the exit
				// button.
				switch (msg.what) {
				case 0:
					// 调用退群方法
					// exitRoom and removeMember block on the server, so they run on a worker thread;
					// the local clearing and the toasts then run on the UI thread.
					new Thread() {
						
						public void run() {
							groupChatBiz = new GroupChatBiz();
							
							// removeMember runs only after exitRoom returns true; the member id is
							// built as username + "@" + suffixName, so user "u1" becomes "u1@"
							// followed by the suffix.
							final Boolean ser = GroupChatBiz.exitRoom(roomname);
							
							if (ser) {
								GroupChatBiz.removeMember(roomname,
										CRFApplication.getCurrentUsername() + "@"
												+ CRFApplication.instance.suffixName);
							}
							// Database clearing and toasts go back to the UI thread once the
							// server calls have returned.
							runOnUiThread(new Runnable() {
								
								public void run() {
									if (ser) {
										CRFApplication.dbService.deleteGroupListItem(roomname,
												CRFApplication.getCurrentUsername());
										Tools.showInfo(SecretChatSetActivity.this, "退出成功");
										CRFApplication.dbService
												.deleteContactsMessage(roomname,
														CRFApplication.getCurrentUsername());
										CRFApplication.dbService
												.deleteRoomGroupMessage(roomname,
														CRFApplication.getCurrentUsername());
										// The room's secret id is deleted only when leaving or
										// destroying, never when history is merely cleared.
										CRFApplication.dbService.deleteRoomSecretId(roomname);
										UnreadMessageUtil.clearContactUnreadMessage(roomname);
										Intent intent = new Intent(
												"com.lannelor.xmpp.secretChatActivity");
										intent.putExtra("state", "finish");
										CRFApplication.instance.sendBroadcast(intent);
										
										// A second broadcast on the secretChatSetActivity action,
										// with no extras.
										Intent intentFinish = new Intent(
												"com.lannelor.xmpp.secretChatSetActivity");
										CRFApplication.instance.sendBroadcast(intentFinish);
										finish();
									} else {
										// 失败
										Tools.showInfo(SecretChatSetActivity.this, "退出失败");
									}
								}
							});
						}
					}.start();
					
					break;
				case 1:
					Tools.showInfo(SecretChatSetActivity.this,
							GetSystemService().GetCommunicationManager().lastError);
					LogUtil.i("memberlist",
							GetSystemService().GetCommunicationManager().lastError);
					break;
				
				case 2:
					Tools.showInfo(SecretChatSetActivity.this, "null");
					LogUtil.i("memberlist", "null");
					break;
				
				case 3:
					Tools.showInfo(SecretChatSetActivity.this, "空的");
					LogUtil.i("memberlist", "空的");
					break;
				
				// Same local cleanup as a successful leave, except that deleteGroupListItem is not
				// called.
				case 5:
					Tools.showInfo(SecretChatSetActivity.this, "销毁成功");
					CRFApplication.dbService
							.deleteContactsMessage(roomname,
									CRFApplication.getCurrentUsername());
					CRFApplication.dbService
							.deleteRoomGroupMessage(roomname,
									CRFApplication.getCurrentUsername());
					UnreadMessageUtil.clearContactUnreadMessage(roomname);
					CRFApplication.dbService.deleteRoomSecretId(roomname);
					Intent intent = new Intent("com.lannelor.xmpp.secretChatActivity");
					intent.putExtra("state", "finish");
					CRFApplication.instance.sendBroadcast(intent);
					
					Intent intentFinish = new Intent(
							"com.lannelor.xmpp.secretChatSetActivity");
					CRFApplication.instance.sendBroadcast(intentFinish);
					finish();
					break;
				case 6:
					finish();
					break;
				
				case 7:
					btnExit.setText("退出该群");
					break;
				default:
					break;
				}
			}
		};
		
		setView();
		setListener();
		
		// Registered for the action com.lannelor.groupChatSetActivity and for the action finish.
		secretChatSetReceiver = new SecretChatSetReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.lannelor.groupChatSetActivity");
		filter.addAction("finish");
		SecretChatSetActivity.this.registerReceiver(
				secretChatSetReceiver, filter);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		SecretChatSetActivity.this
				.unregisterReceiver(secretChatSetReceiver);
	}
}
