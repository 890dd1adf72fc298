/*
 * Settings screen for a private chat with one friend, whose name comes from the "friendName"
 * intent extra. onCreate calls setView to read the name and find the views, then setListener to
 * wire the rows. Network and database work runs on plain threads, which report results through the
 * handler: what 1 and 2 carry the referrer result, and what 3 closes the screen.
 * PrivateChatSetReceiver posts what 3 when a finish broadcast arrives. Deleting or clearing a
 * friend updates local records, then broadcasts so other chat screens can react.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.util.UnreadMessageUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.roster.RosterHelper;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendRemarkActivity;
import com.lannelor.venus.view.activity.im.function.ChatBgChangeActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.JudgeDialog;

public class PrivateChatSetActivity extends BaseActivity {
	RelativeLayout rlRecommend;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so these
	 * cases run on the UI thread. Case 1 is referrer success, case 2 is failure, and case 3 is a
	 * close request from the receiver.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 1:
					MyProgressDialog.Dissmiss();
					Tools.showInfo(PrivateChatSetActivity.this, "设置推荐人成功");
					rlRecommend.setVisibility(View.GONE);
					// Recording the referrer in the cached user info makes setView hide this row
					// the next time the screen opens.
					GetSystemService().GetUserInfo().hasReferrer=true;
					break;
				case 2:
					MyProgressDialog.Dissmiss();
					try {
						// This inner try lets a failure while reading lastError be logged after
						// the dialog has already been dismissed.
						Tools.showInfo(PrivateChatSetActivity.this, GetSystemService()
								.GetCommunicationManager().lastError);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					PrivateChatSetActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	private void setListener() {
		rlRecommend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyProgressDialog.show(PrivateChatSetActivity.this, true, true, 30000);
				// setReferrer runs off the UI thread, so its boolean result is passed back as
				// message 1 or 2 rather than touching views here.
				new Thread(){
					@Override
					public void run() {
						LogUtil.i("PrivateChatSetActivity", name);
						if (CRFApplication.communicationManager.setReferrer(name)) {
							handler.sendEmptyMessage(1);
						}else{
							handler.sendEmptyMessage(2);
						}
					}
					
				}.start();
			}
		});
		rlHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrivateChatSetActivity.this,
						FriendDataActivity.class);
				intent.putExtra("friendName", name);
				// The profile screen receives the friend's current relation state along with the
				// name.
				intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip(name));
				startActivity(intent);
			}
		});
		// These calls rely on name, which setView must already have read.
		DrawableUtil.showHeadPicturetoImage(ivHead, name, this);
		LogUtil.i("GetCallName", "--------------PrivateChatSetActivity-------------------");
		tvFriendName.setText(FriendNameUtil.getCallName(name));
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyProgressDialog.show(PrivateChatSetActivity.this, false, true, 15000,"正在退出中...");
				new Thread() {
					public void run() {
						// The double-click check runs inside the worker thread, and both of its
						// branches end by dismissing the progress dialog.
						if (!ClickUtil.isFastDoubleClick()) {
							// The friend is taken out of the "Friends" group before the roster
							// entry is removed. Local messages, contact rows, unread counts and
							// add-friend records are deleted only if removeUser returns true.
							RosterHelper.removeUserFromGroup(name, "Friends",CRFApplication.xmppConnection);
							if (RosterHelper.removeUser(CRFApplication.xmppConnection.getRoster(),	name)) {
								CRFApplication.dbService
										.deleteContactsMessage(name,CRFApplication.getCurrentUsername());
								Tools.showInfo(PrivateChatSetActivity.this, "删除成功");
								ContactsData contactsData = new ContactsData();
								contactsData.setName(name);
								contactsData.setUsername(CRFApplication.getCurrentUsername());
								CRFApplication.dbService.deleteContacts(contactsData);
								CRFApplication.dbService
										.deleteContactsUnreadMessage(contactsData);
								CRFApplication.dbService.deleteAddFriendContacts(name,CRFApplication.getCurrentUsername());
								UnreadMessageUtil.clearContactUnreadMessage(name);
								finish();
								// The broadcasts go out from a separate thread after an 800 ms
								// pause, so this thread goes on to dismiss the dialog without
								// waiting.
								new Thread() {
									public void run() {
										try {
											Thread.sleep(800);
											Intent in1 = new Intent("com.lannelor.xmpp.grouplistFragment");
											// Both broadcasts carry delete="true" so the group
											// list and the private chat view can drop this friend.
											in1.putExtra("delete","true");
											CRFApplication.instance.sendBroadcast(in1);
											Intent in = new Intent("com.lannelor.xmpp.privateChatBiz");
											in.putExtra("delete","true");
											CRFApplication.instance.sendBroadcast(in);
											LogUtil.i("SendRoster-private-set",	name);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										super.run();
									};
								}.start();
							} else {
								Tools.showInfo(PrivateChatSetActivity.this, "删除失败");
							}
							try {
								MyProgressDialog.Dissmiss();
							} catch (Exception e) {
								e.printStackTrace();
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
		rlRemark.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(PrivateChatSetActivity.this,
							FriendRemarkActivity.class);
					intent.putExtra("friendName", name);
					startActivity(intent);
				}
			}
		});
		// Clearing the history asks for confirmation in a JudgeDialog; its cancel and ok buttons
		// are looked up in the dialog's window after show().
		rlClear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					final Dialog dialog = new JudgeDialog(
							PrivateChatSetActivity.this,
							R.style.mystyle);
					dialog.show();
					Window window = dialog.getWindow();
					LayoutParams lp = window.getAttributes();
					window.setAttributes(lp);
					Button btncancle = (Button) window
							.findViewById(R.id.btncancle);
					btncancle.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (!ClickUtil.isFastDoubleClick()) {
								dialog.dismiss();
							}
						}

					});
					Button btnok = (Button) window.findViewById(R.id.btnok);
					btnok.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (!ClickUtil.isFastDoubleClick()) {
								// After deleting stored messages, the screen broadcasts state
								// "removeAll" on the privateChatBiz action. This screen's own
								// receiver also hears that action, but the intent has no "finish"
								// or "finishs" extra, so the receiver ignores it.
								CRFApplication.dbService
										.deleteContactsMessage(name,CRFApplication.getCurrentUsername());
								Intent in = new Intent(
										"com.lannelor.xmpp.privateChatBiz");
								in.putExtra("state", "removeAll");
								CRFApplication.instance.sendBroadcast(in);
								dialog.dismiss();
								finish();
							}
						}

					});
				}
			}
		});
		rlChangeBg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(PrivateChatSetActivity.this,
							ChatBgChangeActivity.class);
					intent.putExtra("friendName", name);
					startActivity(intent);
				}
			}
		});
	}

	private void setView() {
		// If the extra is missing, name is null, and the head, name and delete actions all work
		// with null.
		name = getIntent().getStringExtra("friendName");
		rlRemark = (RelativeLayout) findViewById(R.id.rlRemark);
		btnBack = (Button) findViewById(R.id.btnBack);
		rlClear = (RelativeLayout) findViewById(R.id.rlClear);
		rlChangeBg = (RelativeLayout) findViewById(R.id.rlChangeBg);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		tvFriendName = (TextView) findViewById(R.id.tvFriendName);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		rlRecommend=(RelativeLayout) findViewById(R.id.rlRecommend);
		try {
			// The referrer row shows only while the user has no referrer. If reading user info
			// throws, the row keeps its layout default.
			if (GetSystemService().GetUserInfo().hasReferrer) {
				rlRecommend.setVisibility(View.GONE);
			}else {
				rlRecommend.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private RelativeLayout rlHead;
	private Button btnDelete;
	/**
	 * name is package-private so PrivateChatSetReceiver can match it against "finishs" broadcasts.
	 */
	String name;
	private TextView tvFriendName;
	private Button btnBack;// 返回

	private RelativeLayout rlClear;
	private RelativeLayout rlRemark;

	private RelativeLayout rlChangeBg;

	private ImageView ivHead;

	private PrivateChatSetReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; the custom title
		// layout is applied after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题栏
		setContentView(R.layout.activity_chat_setting_one);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.my_title);
		// setView must run before setListener, because the listeners and the head and name display
		// use name and the views that setView assigns.
		setView();
		setListener();
		receiver = new PrivateChatSetReceiver(this);
		// The filter matches actions, while the receiver decides by extras. Any intent on either
		// action is therefore checked for "finish" or "finishs".
		IntentFilter receiverFilter = new IntentFilter("finish");
		receiverFilter.addAction("com.lannelor.xmpp.privateChatBiz");
		registerReceiver(receiver, receiverFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate, so no broadcast reaches the
		// handler after the activity is destroyed.
		unregisterReceiver(receiver);
	}
}
