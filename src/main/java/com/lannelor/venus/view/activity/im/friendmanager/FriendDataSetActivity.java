/*
 * Settings screen for one contact, named by the "friendName" extra: it leads to the remark editor,
 * or to the nickname editor when the name is the current user's own address, and can delete the
 * friend. setView reads the extras and shows the delete button only when "friendState" is 1. A
 * delete runs on a worker thread: it removes the contact from the "Friends" group and then from
 * the XMPP roster. Only if the roster removal succeeds does it clear the local contact, unread,
 * message and add-friend records, broadcast a delayed group-list refresh and finish.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.roster.RosterHelper;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.set.data.FillInformationManuallyActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

public class FriendDataSetActivity  extends BaseActivity{
	
	private Button btnDeleteFriend;
	private Button btnBack;
	private RelativeLayout rlRemark;
	String friendName;
	private TextView tvNickname;
	/**
	 * Defaults to 400 when the extra is absent; any value other than 1 hides the delete button.
	 */
	private int friendState;

	private void setListener() {
		//返回键
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					finish();
				}
			}
		});
		//备注信息
		rlRemark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					//判断是否为自己，进入手动填写信息的页面
					if (friendName.equals(CRFApplication.getCurrentUsername()+"@"+CRFApplication.instance.suffixName)) {
						Intent intent = new Intent(FriendDataSetActivity.this,
								FillInformationManuallyActivity.class);
						intent.putExtra("infoName", "nickname");
						intent.putExtra("title", "昵称");
						startActivity(intent);
						finish();
					}else {
						Intent intent = new Intent(FriendDataSetActivity.this,
								FriendRemarkActivity.class);
						intent.putExtra("friendName", friendName);
						startActivity(intent);
						finish();
					}
			
				}
			}
		});
		//删除按钮
		btnDeleteFriend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					//弹出对话框
					MyProgressDialog.show(FriendDataSetActivity.this, false, true, 15000, "正在退出中...");
					new Thread() {
						@Override
						public void run() {
							
							//删联系人之前从所在群中删除
							RosterHelper.removeUserFromGroup(friendName, "Friends", CRFApplication.xmppConnection);
							
							//删除成功之后（删服务器、删数据库。。。）
							if (RosterHelper.removeUser(CRFApplication.xmppConnection.getRoster(),
									friendName)) {
								
								Tools.showInfo(FriendDataSetActivity.this, "删除成功");
								//删除数据库中的数据
								ContactsData friend = new ContactsData();
								friend.setName(friendName);
								friend.setUsername(CRFApplication.getCurrentUsername());
								
								CRFApplication.dbService.deleteContacts(friend);
								CRFApplication.dbService.deleteContactsUnreadMessage(friend);
								
								LogUtil.i("SendRoster-friend-data-set", friendName);
								CRFApplication.dbService.deleteContactsMessage(friendName, CRFApplication.getCurrentUsername());
								CRFApplication.dbService.deleteAddFriendContacts(friendName, CRFApplication.getCurrentUsername());
								// A separate thread waits 800 ms before broadcasting
								// delete="true", so this worker can close the dialog and finish at
								// once.
								new Thread(){
									public void run() {
										try {
											sleep(800);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Intent intent = new Intent("com.lannelor.xmpp.grouplistFragment");
										intent.putExtra("delete","true");
										CRFApplication.instance.sendBroadcast(intent);
									};
								}.start();
								try {
									// Any exception from closing the dialog is only printed, so
									// finish() below still runs.
									MyProgressDialog.Dissmiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								finish();
								
							} else {
								try {
									MyProgressDialog.Dissmiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// On failure the dialog is closed and the screen stays open, so
								// the user can try again.
								Tools.showInfo(FriendDataSetActivity.this, "删除失败");
							}
						};
					}.start();
				}
			}
		});
	}

	private void setView() {
		
	rlRemark = (RelativeLayout) findViewById(R.id.rl_id_activity_friend_data_set_remark);
	btnDeleteFriend = (Button)findViewById(R.id.btn_delete_friend);
	btnBack = (Button)findViewById(R.id.btn_friend_data_set_back);
	tvNickname = (TextView) findViewById(R.id.nick_name);
	Intent intent = getIntent();
	friendName = intent.getStringExtra("friendName");
	friendState = intent.getIntExtra("friendState",
			400);
	// Same own-account test as the remark listener; it only relabels the row as a nickname
	// setting.
	if (friendName.equals(CRFApplication.getCurrentUsername() + "@"
			+ CRFApplication.instance.suffixName)) {
		tvNickname.setText("设置昵称名");
	}
	LogUtil.i("friendState", friendState + "");
	if (friendState==1) {
		btnDeleteFriend.setVisibility(View.VISIBLE);
	}else {
		btnDeleteFriend.setVisibility(View.GONE);
	}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.friend_data_set_bg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.friend_data_set_title);
		setView();
		setListener();
	}

}
