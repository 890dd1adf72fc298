/*
 * Shows the profile card of the user named by the "friendName" extra, with the actions that fit
 * the relation given by "friendState". onCreate binds views and builds the handler in setView;
 * init then reads the extras and starts worker threads. getContactData, the contact lookup,
 * loadFriendData and loadPictures read the server or the local dbService and pass results to the
 * handler as numbered messages, which apply them on the UI thread. nickName, friendRank,
 * friendData1 and bpHead are shared between those threads and the handler. Accept and add actions
 * send XMPP presence or roster requests, update the database and broadcast; FriendDataReceiver
 * reloads the card and redraws the relation panels.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.CommonUtil;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FileOperateUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.FriendManager;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.roster.RosterHelper;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.FriendData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.find.news.NewsCreateActivity;
import com.lannelor.venus.view.activity.im.chat.PrivateChatActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.dialog.TwoChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

/**
 * 显示名片信息
 */
public class FriendDataActivity extends BaseActivity {
	TextView tvCallName;// 名字
	TextView tvRemark;// 备注名
	RelativeLayout llRemark;// 修改备注

	private Button btnAddFriend;// 添加好友按钮
	RelativeLayout rlSendMessage;// 发消息按钮
	/**
	 * Full account name from the intent. It may hold an "@" part, which getContactData strips
	 * before the server call.
	 */
	String friendName;
	private RelativeLayout rl_friend_data_autograph;// 个人签名
	private Button btnBack;// 返回按钮
	ImageView ivHead;// 头像
	/**
	 * Row id of a pending add-friend entry. It is read only when the name is in that list, so the
	 * entry can be deleted after the new request is sent.
	 */
	int addID;
	/**
	 * Relation code from the intent, 400 when the extra is missing. init maps 0, 1, 2 and 4 to
	 * panels, and the value is passed on to FriendDataSetActivity.
	 */
	int friendState;
	/**
	 * Set by the loadFriendData thread and read by message 10 and by onResume. It stays null until
	 * that thread has run, or when the database has no record.
	 */
	FriendData friendData1;
	private Button btnNext;// 下一个名片
	private LinearLayout llFriend;// 已经是好友
	private RelativeLayout rlTakePhone;// 扫一扫
	private RelativeLayout rlAddFriend;// 非好友添加相互
	private RelativeLayout rlAccept;// 对方申请被自己接受
	private Button btnAccept;// 对方的请求被接受按钮
	private RelativeLayout rl_friend_data_next;// 下一名片
	/**
	 * Photo wall tile size, recomputed on each refreshPhotoShow from the width of
	 * rl_friend_data_autograph.
	 */
	private LinearLayout.LayoutParams ImagePara;
	private int LayoutWidth;
	private int ImageWidth;
	LinearLayout ll_friend_data_headImage;

	/**
	 * Starts as the default face set in init. Message 10 replaces it when a Bitmap arrives and
	 * draws it with rounded corners.
	 */
	Bitmap bpHead;
	/**
	 * Remark if one is set, otherwise the nickname. init sets a single space so the name label is
	 * filled before data arrives.
	 */
	String nickName;
	private Button btnMore;// 右上角“...”图标
	RelativeLayout rl_friend_data_photo;// 名片-照片墙
	ImageView ivSex;// 名片-性别
	TextView tvPhoneNumber;// 名片-电话
	TextView tvBirthday;// 名片-生日
	TextView tvArea;// 名片-地址
	TextView tvAutoGraph;// 名片-签名
	TextView tvNickname;// 名片-昵称
	RelativeLayout llNews;
	/**
	 * Created in setView on the UI thread, so every message posted from a worker thread is handled
	 * there.
	 */
	Handler handler;
	ImageView ivRank;
	String friendRank;
	/**
	 * Lets message 10 write the name labels only once; later name updates come through onResume.
	 */
	boolean fristFlag = true;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_friend_data);
		LogUtil.i("FriendDataActivity", "onCreate");
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		// setView must run first, because init changes the panels and posts to the handler that
		// setView creates.
		setView();
		init();
		// Needs friendName, which init has just read.
		getContactData();
		setListener();
		// Registered for two actions and unregistered in onDestroy.
		friendDataReceiver = new FriendDataReceiver();
		IntentFilter filter = new IntentFilter(
				"com.lannelor.xmpp.addFriendActivity.ACTION_ADD_FRIEND");
		filter.addAction("com.lannelor.xmpp.privateChatBiz");
		registerReceiver(friendDataReceiver, filter);
	}

	boolean updateFlag = false;

	// 获得联系人的详细资料
	private void getContactData() {
		LogUtil.i("FriendDataActivity", "getContactData");
		new Thread() {
			public void run() {
				String friendName1;
				// Sends only the account part, so "abc@host" becomes "abc". A name without "@" is
				// used whole.
				if (friendName.contains("@")) {
					friendName1 = friendName.substring(0,
							friendName.indexOf("@"));
				} else {
					friendName1 = friendName;
				}
				updateFlag = GetSystemService().GetCommunicationManager()
						.GetOtherUserInfo(friendName1);
				// This action is also in this activity's filter, but FriendDataReceiver only acts
				// on "com.lannelor.xmpp.privateChatBiz", so this broadcast starts no work here.
				Intent intent = new Intent(
						"com.lannelor.xmpp.addFriendActivity.ACTION_ADD_FRIEND");
				intent.putExtra("state", "see");
				CRFApplication.instance.sendBroadcast(intent);
			}
		}.start();
	}

	private void init() {
		friendName = getIntent().getStringExtra("friendName");
		bpHead = DrawableUtil.drawableToBitmap(getResources().getDrawable(
				R.drawable.face_male_default));
		LogUtil.i("FriendDataActivtiy_friendName", friendName);
		// A missing extra gives 400, which falls to the last branch and shows only the more
		// button.
		friendState = getIntent().getIntExtra("friendState", 400);
		LogUtil.i("FriendDataActivity", String.valueOf(friendState));
		if (friendState == 0) {
			llFriend.setVisibility(View.GONE);
			rlAddFriend.setVisibility(View.VISIBLE);
			rlAccept.setVisibility(View.GONE);
			rl_friend_data_next.setVisibility(View.GONE);
			btnMore.setVisibility(View.GONE);
		} else if (friendState == 1) {
			llFriend.setVisibility(View.VISIBLE);
			rlAddFriend.setVisibility(View.GONE);
			rlAccept.setVisibility(View.GONE);
			rl_friend_data_next.setVisibility(View.GONE);
			btnMore.setVisibility(View.VISIBLE);
		} else if (friendState == 2) {
			llFriend.setVisibility(View.GONE);
			rlAddFriend.setVisibility(View.GONE);
			rlAccept.setVisibility(View.VISIBLE);
			rl_friend_data_next.setVisibility(View.GONE);
			btnMore.setVisibility(View.GONE);
		} else if (friendState == 4) {// 查看好友名片
			llFriend.setVisibility(View.GONE);
			rlAddFriend.setVisibility(View.GONE);
			rlAccept.setVisibility(View.GONE);
			rl_friend_data_next.setVisibility(View.VISIBLE);
			btnMore.setVisibility(View.GONE);
		} else {
			llFriend.setVisibility(View.GONE);
			rlAddFriend.setVisibility(View.GONE);
			rlAccept.setVisibility(View.GONE);
			rl_friend_data_next.setVisibility(View.GONE);
			btnMore.setVisibility(View.VISIBLE);
		}
		// Placeholder so tvCallName is not empty until message 6 or 10 fills it.
		nickName = " ";
		tvCallName.setText(nickName);
		llRemark.setVisibility(View.GONE);
		new Thread() {
			public void run() {
				// Only the first matching contact is used; message 6 fills phone, area, birthday
				// and sex from it.
				List<ContactsData> listContacts = CRFApplication.dbService
						.findContacts(friendName);
				if (!listContacts.isEmpty()) {
					ContactsData contacts = (ContactsData) listContacts.get(0);
					Message message = new Message();
					message.obj = contacts;
					message.what = 6;
					handler.sendMessage(message);
					LogUtil.i("FriendDataActivity", "getFromPhone"
							+ contacts.getName());
				}
				// Runs on this worker thread after the contact post, so the photo wall loads even
				// when no contact is found.
				loadPictures();
			}
		}.start();
		// Starts its own thread, so its message 10 can arrive before or after message 6; whichever
		// comes later decides the fields both of them set.
		loadFriendData();

	}

	/**
	 * 读取照片墙
	 */
	final void loadPictures() {
		ArrayList<VenusPicture> listPictures_temp;
		listPictures_temp = CRFApplication.dbService
				.findPictrue(friendName);
		// With no pictures in the database nothing is drawn and no rows are cleared.
		if ((listPictures_temp != null) && (!listPictures_temp.isEmpty())) {
			VenusPicture venusPicture = (VenusPicture) listPictures_temp
					.get(0);
			refreshPhotoShow(listPictures_temp,
					venusPicture.bigPic);
		}
	}

	/**
	 * 读取好友资料和头像，结果以消息10交给界面
	 */
	final void loadFriendData() {
		new Thread() {
			public void run() {
				// 查找好友头像
				Message message = new Message();
				// Read first but used only in the branch where friendData1 is null.
				Drawable drawable = CommonUtil.getFriendHeadDrawable(friendName);
				friendData1 = CRFApplication.dbService.getFriendData(
						CRFApplication.getCurrentUsername(), friendName);
				if (null != friendData1) {
					nickName = friendData1.getFriendRemark();
					if (nickName == null || nickName.equals("")) {
						nickName = friendData1.getNickname();
					}
					friendRank = friendData1.getFriendRank();
					List<ContactsData> contacts = CRFApplication.dbService
							.findContacts(friendName);
					ContactsData contact = contacts.isEmpty() ? null : contacts.get(0);
					// There is friend data but no contact row, so the head comes from CommonUtil
					// and this branch sends message 10 itself and returns.
					if (contact == null) {
						LogUtil.i("FriendDataActivtiy_friendName_fromService",
								"friendName");
						message.obj = DrawableUtil
								.drawableToBitmap(CommonUtil
										.getFriendHeadDrawable(friendName));
						message.what = 10;
						handler.sendMessage(message);
						return;
					}
					// Round-trips the stored head through a Bitmap and stores the result back on
					// the contact before it is sent.
					Bitmap th = DrawableUtil.drawableToBitmap(contact.getHead());
					contact.setHead(DrawableUtil.BitmapToDrawAble(th));

					if (contact.getHead() != null) {
						message.obj = DrawableUtil.drawableToBitmap(contact
								.getHead());
					} else {
						LogUtil.i("FriendDataActivtiy_friendName",
								"runngetheadbitmap");
						message.obj = DrawableUtil.BitmapCompress(
								CRFApplication.instance, bpHead, 30);
					}
				} else {
					LogUtil.i("FriendDataActivtiy_friendName_friendDataNull",
							"runngetheadbitmap");
					// Without friend data obj is a String: "0" when the drawable yields no bitmap,
					// otherwise the getBitmapSize result. For example, a missing head drawable
					// sends "0" and the handler shows the stock face.
					message.obj = String
							.valueOf((null == DrawableUtil
									.drawableToBitmap(drawable)) ? 0
									: DrawableUtil.getBitmapSize(
											DrawableUtil
													.drawableToBitmap(drawable),
											200));
				}
				message.what = 10;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Parses the rank and picks one of six badges for 0 to 5; any other number, such as "7", hides
	 * ivRank. A null or non-numeric rank throws NumberFormatException, which is caught and leaves
	 * the badge as it was.
	 */
	final void initRank(String friendRank) {
		try {
			switch (Integer.parseInt(friendRank)) {
			case 0:
				ivRank.setImageResource(R.drawable.rank00);
				break;
			case 1:
				ivRank.setImageResource(R.drawable.rank01);
				break;
			case 2:
				ivRank.setImageResource(R.drawable.rank02);
				break;
			case 3:
				ivRank.setImageResource(R.drawable.rank03);
				break;
			case 4:
				ivRank.setImageResource(R.drawable.rank04);
				break;
			case 5:
				ivRank.setImageResource(R.drawable.rank05);
				break;
			default:
				ivRank.setVisibility(View.GONE);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/* 刷新照片墙 */
	private synchronized void refreshPhotoShow(
			ArrayList<VenusPicture> listPictures, Bitmap BigBitmap) {
		// Message 1 shows the head image panel; each message 3 hides it again once a row is added.
		if (listPictures.size() > 0) {
			handler.sendEmptyMessage(1);
		}
		// Width is read when this thread runs. If the layout has not been measured yet it is 0,
		// and every tile gets size 0.
		LayoutWidth = rl_friend_data_autograph.getWidth();
		LogUtil.i("FriendData-LayoutWidth", String.valueOf(LayoutWidth));
		// Each tile is a fifth of the width and a row holds four. For example, 500 px gives 100 px
		// tiles with 20 px top, left and bottom margins.
		ImageWidth = LayoutWidth / 5;
		ImagePara = new LinearLayout.LayoutParams(ImageWidth, ImageWidth);
		int margin5 = ImageWidth / 5;
		ImagePara.setMargins(margin5, margin5, 0, margin5);
		// Clears the wall before the rows are posted; handler messages run in order, so the clear
		// comes first.
		handler.sendEmptyMessage(5);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout newLinearLayout = new LinearLayout(this);
		newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		newLinearLayout.setLayoutParams(linearParams);
		// Rows are only built here and are attached by the handler. The first row exists even when
		// the list is empty.
		ArrayList<LinearLayout> rowLinear = new ArrayList<LinearLayout>();
		rowLinear.add(newLinearLayout);
		int imageCount = 0;
		for (VenusPicture venusPicture : listPictures) {
			String imageID = venusPicture.pictureId;
			// 图片处理，每行最多四张
			if (imageCount >= 4) {
				newLinearLayout = new LinearLayout(this);
				newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLinear.add(newLinearLayout);
				imageCount = 0;
			}
			Bitmap smallBitmap = venusPicture.smallPic;
			ImageView iv = new ImageView(FriendDataActivity.this);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setLayoutParams(ImagePara);
			// photo_default is the image and the small picture is the background, so the
			// placeholder is drawn over the small picture.
			iv.setImageResource(R.drawable.photo_default);
			Drawable drawieable = PictureUtil.BitmapToDrawAble(smallBitmap);
			iv.setBackgroundDrawable(drawieable);

			final VenusPicture venusPicture1 = venusPicture.copy();
			// Both listeners keep venusPicture1 and its display bitmap as read at this point.
			final Bitmap localBitmap = venusPicture1.getDisplayBitmap();
			iv.setLongClickable(true);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bitmap reaches FriendPicture through a static field, not through the
					// intent.
					FriendPicture.SourceBitmap = localBitmap;
					Intent goIntentPictureOpera = new Intent(
							FriendDataActivity.this, FriendPicture.class);
					startActivity(goIntentPictureOpera);
				}
			});
			iv.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showPicOperation(venusPicture1);
					return true;
				}
			});
			newLinearLayout.addView(iv, imageCount);
			imageCount++;
		}
		// One message per row, in list order, so the handler's BELOW rules chain the rows from top
		// to bottom.
		for (int i = 0; i < rowLinear.size(); i++) {
			Message message1 = new Message();
			message1.obj = rowLinear.get(i);
			message1.what = 3;
			handler.sendMessage(message1);
		}
	}

	private void setListener() {
		// 头像
		ivHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					ShowPhotoAlbum mShowPhotoActionSheet = new ShowPhotoAlbum();
					// Passes the default face bitmap, not bpHead.
					mShowPhotoActionSheet.show(FriendDataActivity.this,
							DrawableUtil.drawableToBitmap(getResources()
									.getDrawable(R.drawable.face_male_default)));
				}
			}
		});
		btnMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent updateIntent = new Intent(FriendDataActivity.this,
							FriendDataSetActivity.class);
					// The settings screen gets the same name and relation code this card was
					// opened with.
					updateIntent.putExtra("friendName", friendName);
					updateIntent.putExtra("friendState", friendState);
					startActivity(updateIntent);
				}
			}
		});
		// 搜索
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜索
				if (!ClickUtil.isFastDoubleClick()) {
					Intent leaveIntent = new Intent(FriendDataActivity.this,
							NearPeopleActivity.class);
					leaveIntent.putExtra("current_view", 1);
					startActivity(leaveIntent);
				}
				// finish() sits outside the double-click check, so even a filtered second tap
				// closes the card.
				finish();
			}
		});
		// 扫一扫
		rlTakePhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					finish();
				}
			}
		});

		// 接受好友申请
		btnAccept.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					MyProgressDialog.show(FriendDataActivity.this, true, true,
							5000);
					new Thread() {
						public void run() {
							// Reads the pending request row for this user and friend. Its name,
							// not friendName, is used for the presence, roster and database steps.
							ContactsData contact = CRFApplication.dbService
									.findAddFriendState(
											CRFApplication.getCurrentUsername(),
											friendName);
							String friendTemp = FriendNameUtil
									.hasPhoneContact(contact.getName());
							// A subscribed presence approves the other side's request; the roster
							// add then requests the reverse direction in group "Friends".
							Presence presence = new Presence(
									Presence.Type.subscribed);
							presence.setTo(contact.getName());
							LogUtil.i("AddFriendListAdapter", presence.toXML());
							CRFApplication.xmppConnection.sendPacket(presence);

							// 同意对方
							RosterHelper.addUser(
									CRFApplication.xmppConnection.getRoster(),
									contact.getName(), contact.getName(),
									"Friends");
							LogUtil.println("haha, we' re friend.");
							// 在数据库中添加此好友
							ContactsData contactsUpdata = new ContactsData();
							contactsUpdata.setName(contact.getName());
							contactsUpdata.setUsername(CRFApplication
									.getCurrentUsername());
							contactsUpdata.setAddState(2);// 修改为2，代表为好友
							CRFApplication.dbService
									.updateAddFriendState(contactsUpdata);
							// The same object goes into friendList before its group, call name and
							// head are set, so the list entry carries them as well.
							CRFApplication.friendList.add(contactsUpdata);
							contactsUpdata.setGroupName("Friends");
							contactsUpdata.setCallName(FriendNameUtil
									.getCallName(contact.getName()));
							// Deletes any existing contacts row first, then saves the rebuilt one.
							if (CRFApplication.dbService
									.ContactsInContactsTable(contact)) {
								CRFApplication.dbService
										.deleteContacts(contactsUpdata);
							}
							// 获取好友头像，没找到则使用默认头像
							if (CRFApplication.communicationManager
									.getHeadImage(contact.getName().substring(
											0,
											contact.getName().lastIndexOf("@")))) {
								LogUtil.i("GetUtil",
										"找到了联系人的头像" + contact.getName());
								contactsUpdata.setHead(DrawableUtil
										.BytetoDrawable(CRFApplication.friendHead));
							} else {
								LogUtil.i("GetUtil",
										"没找到联系人的头像" + contact.getName());
								contactsUpdata.setHead(getResources().getDrawable(
										R.drawable.face_male_default));
							}
							CRFApplication.dbService.saveContacts(contactsUpdata);
							LogUtil.i("SaveContacts",
									"-------------FriendData--------------");
							// Stores a greeting for the new friend so the chat opens with one
							// entry.
							MessageData messageData = new MessageData();
							messageData.setSendBody("我们已经是好友了，开始对话吧！");
							messageData.setSendTime(new Date());
							messageData.setState(2);
							messageData.setSendState(1);
							messageData.setContactsName(contact.getName());
							CRFApplication.dbService.saveMessage(messageData,
									CRFApplication.getCurrentUsername());
							// Adds one to an existing unread count, so 3 becomes 4. A contact with
							// no unread row gets a new row set to 1.
							if (CRFApplication.dbService
									.ContactsInUnreadMessageTable(contact)) {
								int currentUnread = CRFApplication.dbService
										.findContactUnreadNumber(contact
												.getName()) + 1;
								LogUtil.i("application_unread",
										String.valueOf(currentUnread));
								CRFApplication.dbService
										.updateContactUnreadNumber(
												contact.getName(),
												currentUnread);

							} else {
								LogUtil.i("application_unread", "不存在联系人");
								CRFApplication.dbService
										.saveContactsUnreadMessage(contact);
								CRFApplication.dbService
										.updateContactUnreadNumber(
												contact.getName(), 1);
							}
							// Tells the request list and the group list to refresh.
							Intent intent = new Intent(
									"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
							CRFApplication.instance.sendBroadcast(intent);
							Intent intent1 = new Intent(
									"com.lannelor.xmpp.grouplistFragment");
							intent1.putExtra("add", "add_friend");
							CRFApplication.instance.sendBroadcast(intent1);
							// Both the dialog and the activity are closed from this worker thread
							// after every step has run.
							MyProgressDialog.Dissmiss();
							FriendDataActivity.this.finish();
						}
					}.start();

				}
			}
		});
		// 添加好友
		btnAddFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					MyProgressDialog.show(FriendDataActivity.this, true, true,
							30000, "正在发送中...");
					// This lookup, the request and the deletion run on the UI thread. The dialog
					// is closed by FriendDataReceiver when an intent carries add = friend.
					boolean isInList = CRFApplication.dbService
							.findContactInAddFriendList(
									CRFApplication.getCurrentUsername(),
									friendName);
					// The id is read before the request and deleted only after it has been sent.
					if (isInList) {
						addID = CRFApplication.dbService.findContactAddFriendID(
								CRFApplication.getCurrentUsername(), friendName);
					}
					FriendManager friendManager = new FriendManager();
					// Uses friendName both as the account and as the display name, in group
					// "Friends".
					friendManager.addFriend(friendName, friendName,
							new String[] { "Friends" });
					if (isInList) {
						CRFApplication.dbService.deleteAddFriendofId(
								CRFApplication.getCurrentUsername(), addID);
					}
					Intent intent = new Intent(
							"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
					CRFApplication.instance.sendBroadcast(intent);
				}
			}
		});
		// 发送信息
		rlSendMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 对方好友，聊天
				if (!ClickUtil.isFastDoubleClick()) {
					// Blocks more taps on this row while the chat opens and this card finishes.
					rlSendMessage.setClickable(false);
					Intent mIntent = new Intent(FriendDataActivity.this,
							PrivateChatActivity.class);
					mIntent.putExtra("friendName", friendName);
					startActivity(mIntent);
					finish();
				}
			}
		});
		// 我找话聊
		llNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent leaveIntent = new Intent(FriendDataActivity.this,
							MyPicWall.class);
					// Opens MyPicWall with current_view 2.
					leaveIntent.putExtra("current_view", 2);
					startActivity(leaveIntent);
				}
			}
		});
		// 返回
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出
				finish();
			}
		});
		// 备注
		llRemark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// 备注
					Intent intent = new Intent(FriendDataActivity.this,
							FriendRemarkActivity.class);
					intent.putExtra("friendName", friendName);
					startActivity(intent);
					// The card is closed after the remark screen opens.
					finish();
				}
			}
		});

		// 对方将己设为好友
		rlAccept.setOnClickListener(new OnClickListener() {

			// This runs the same accept steps as btnAccept on a worker thread, using
			// friendName directly. It derives the call name from that name without the
			// phone-contact lookup, sends the group list broadcast without the "add" extra, and
			// leaves the activity open.
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					new Thread() {
						public void run() {
					ContactsData contact = new ContactsData();
					contact.setName(friendName);

					Presence presence = new Presence(Presence.Type.subscribed);
					presence.setTo(contact.getName());
					LogUtil.i("AddFriendListAdapter", presence.toXML());
					CRFApplication.xmppConnection.sendPacket(presence);

					// 同意对方
					RosterHelper.addUser(CRFApplication.xmppConnection
							.getRoster(), contact.getName(), contact.getName(),
							"Friends");
					LogUtil.println("haha, we' re friend.");
					// 在数据库中添加此好友
					ContactsData contactsUpdata = new ContactsData();
					contactsUpdata.setName(contact.getName());
					contactsUpdata.setUsername(CRFApplication
							.getCurrentUsername());
					contactsUpdata.setAddState(2);// 修改为2，代表为好友
					CRFApplication.dbService.updateAddFriendState(contactsUpdata);
					CRFApplication.friendList.add(contactsUpdata);
					contactsUpdata.setGroupName("Friends");
					contactsUpdata.setCallName(FriendNameUtil.getCallName(contact
							.getName()));
					if (CRFApplication.dbService.ContactsInContactsTable(contact)) {
						CRFApplication.dbService.deleteContacts(contactsUpdata);
					}
					// 获取好友头像，没找到则使用默认头像
					if (CRFApplication.communicationManager
							.getHeadImage(contact.getName().substring(0,
									contact.getName().lastIndexOf("@")))) {
						LogUtil.i("GetUtil", "找到了联系人的头像" + contact.getName());
						contactsUpdata.setHead(DrawableUtil
								.BytetoDrawable(CRFApplication.friendHead));
					} else {
						LogUtil.i("GetUtil", "没找到联系人的头像" + contact.getName());
						contactsUpdata.setHead(CRFApplication.instance.getResources()
								.getDrawable(R.drawable.face_male_default));
					}
					CRFApplication.dbService.saveContacts(contactsUpdata);
					LogUtil.i("SaveContacts", "-------------FriendData--------------");
					MessageData messageData = new MessageData();
					messageData.setSendBody("我们已经是好友了，开始对话吧！");
					messageData.setSendTime(new Date());
					messageData.setState(2);
					messageData.setSendState(1);
					messageData.setContactsName(contact.getName());
					CRFApplication.dbService.saveMessage(messageData,
							CRFApplication.getCurrentUsername());
					if (CRFApplication.dbService
							.ContactsInUnreadMessageTable(contact)) {
						int currentUnread = CRFApplication.dbService
								.findContactUnreadNumber(contact.getName()) + 1;
						LogUtil.i("application_unread",
								String.valueOf(currentUnread));
						CRFApplication.dbService.updateContactUnreadNumber(
								contact.getName(), currentUnread);

					} else {
						LogUtil.i("application_unread", "不存在联系人");
						CRFApplication.dbService
								.saveContactsUnreadMessage(contact);
						CRFApplication.dbService.updateContactUnreadNumber(
								contact.getName(), 1);
					}
					Intent intent = new Intent(
							"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
					CRFApplication.instance.sendBroadcast(intent);
					Intent intent1 = new Intent(
							"com.lannelor.xmpp.grouplistFragment");
					CRFApplication.instance.sendBroadcast(intent1);
						}
					}.start();
				}
			}
		});

	}

	/**
	 * 页面控件，页面相关
	 */
	private void setView() {
		tvCallName = (TextView) findViewById(R.id.tv_friend_data_callName);
		tvRemark = (TextView) findViewById(R.id.tv_friend_data_remark);
		llRemark = (RelativeLayout) findViewById(R.id.ll_friend_remark);

		btnAddFriend = (Button) findViewById(R.id.btn_add_friend);
		rlSendMessage = (RelativeLayout) findViewById(R.id.rl_chat);

		rl_friend_data_autograph = (RelativeLayout) findViewById(R.id.rl_friend_data_autograph);

		btnBack = (Button) findViewById(R.id.btn_leave);
		ivHead = (ImageView) findViewById(R.id.iv_friend_data_head);
		llFriend = (LinearLayout) findViewById(R.id.ll_friend);// 联系人面板状态
		ll_friend_data_headImage = (LinearLayout) findViewById(R.id.ll_friend_data_headImage);
		rl_friend_data_next = (RelativeLayout) findViewById(R.id.rl_friend_data_next);
		btnNext = (Button) findViewById(R.id.btn_friend_data_next);// 下一个按钮
		rlTakePhone = (RelativeLayout) findViewById(R.id.rl_take_phone);// 拍照
		rlAddFriend = (RelativeLayout) findViewById(R.id.rl_add_friend);// 添加好友图标
		rlAccept = (RelativeLayout) findViewById(R.id.rl_accept);// 接受好友请求
		btnAccept = (Button) findViewById(R.id.btn_friend_accept);// 接受好友图标
		btnMore = (Button) findViewById(R.id.btn_more);// 更多设置，右上角
		rl_friend_data_photo = (RelativeLayout) findViewById(R.id.rl_friend_data_photo);
		ivSex = (ImageView) findViewById(R.id.iv_friend_data_sex);
		ivRank=(ImageView) findViewById(R.id.iv_friend_data_rank);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_friend_data_phone_number);
		tvBirthday = (TextView) findViewById(R.id.tv_friend_data_birthday);
		tvArea = (TextView) findViewById(R.id.tv_friend_data_area);
		tvAutoGraph = (TextView) findViewById(R.id.tv_friend_data_autograph);
		tvNickname = (TextView) findViewById(R.id.tv_friend_data_nick_name);
		llNews = (RelativeLayout) findViewById(R.id.ll_Involved_in_the_news);
		// Message codes: 1 shows the head image panel, 2 shows the autograph panel, 3 adds a photo
		// row, 5 empties the photo wall before a load's rows (so each load replaces the last), 6
		// fills fields from a ContactsData, 7 sets the girl icon, 8 sets the nickname, 9 sets the
		// remark, and 10 sets the head and the FriendData fields.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					ll_friend_data_headImage.setVisibility(View.VISIBLE);
					LogUtil.i("Image", "ll_friend_data_headImage." + "GONE");
				} else if (msg.what == 2) {
					rl_friend_data_autograph.setVisibility(View.VISIBLE);
					LogUtil.i("Image", "rl_friend_data_autograph." + "GONE");
				} else if (msg.what == 5) {
					rl_friend_data_autograph.removeAllViews();
				} else if (msg.what == 3) {
					LinearLayout row = (LinearLayout) msg.obj;
					RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Rows get ids 1, 2, 3 in the order they arrive, each placed below the
					// previous id; the second row gets id 2 below id 1. This depends on message 5
					// having emptied the layout first.
					int rowCount = rl_friend_data_autograph.getChildCount();
					row.setId(rowCount + 1);
					if (rowCount > 0) {
						rowParams.addRule(RelativeLayout.BELOW, rowCount);
					}
					rl_friend_data_autograph.addView(row, rowParams);
					ll_friend_data_headImage.setVisibility(View.GONE);
				}
				// 重新获取好友数据
				else if (msg.what == 6) {
					ContactsData contacts = (ContactsData) msg.obj;
					// 记录名字
					tvCallName.setText(nickName);
					// 电话号码
					LogUtil.i("PhoneNumber", contacts.getPhoneNumber());
					tvPhoneNumber
							.setText("电话:        " + contacts.getPhoneNumber());
					// 地址
					tvArea.setText("地址:        " + contacts.getArea());
					// 生日
					tvBirthday.setText("生日:        "
							+ contacts.getBirthdayDate());
					// 性别
					if (!contacts.getSex()) {
						ivSex.setImageResource(R.drawable.img_girl);
					} else {
						ivSex.setImageResource(R.drawable.img_boy);
					}
				} else if (msg.what == 7) {
					ivSex.setImageResource(R.drawable.img_girl);
				} else if (msg.what == 8) {
					tvNickname.setText(nickName);
				} else if (msg.what == 9) {
					tvRemark.setText(nickName);
				} else if (msg.what == 10) {
					Bitmap bqq = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.face_male_default);
					// For what 10, obj is the head Bitmap, or a String where only "0" selects the
					// default head.
					if (msg.obj instanceof Bitmap) {
						bpHead = (Bitmap) msg.obj;
					}
					// A Bitmap is treated as "1", so it is drawn with rounded corners from bpHead.
					String i = msg.obj instanceof Bitmap ? "1" : (String) msg.obj;
					if (i.equals("0")) {
						ivHead.setImageBitmap(bqq);
					} else {
						// 设置好友头像
						if (null != bpHead) {
							ivHead.setImageBitmap(FileOperateUtil
									.getRoundedCornerBitmap(bpHead, 2));
						}
					}
					// These calls overwrite what message 6 set from the contact row, using a wider
					// label padding.
					if (null != friendData1) {
						tvBirthday.setText("生日:         "
								+ friendData1.getBirthday());
						tvPhoneNumber.setText("电话:         "
								+ friendData1.getPhoneNumber());
						tvArea.setText("地址:         "
								+ friendData1.getAddress());
						// Any value other than "女", null included, shows the boy icon.
						if (!"女".equals(friendData1.getSex())) {// 是男的
							ivSex.setImageResource(R.drawable.sex_boy);
						} else {
							ivSex.setImageResource(R.drawable.sex_girl);
						}
						tvAutoGraph.setText(friendData1.getAutograph());
						tvAutoGraph.setTextColor(Color.WHITE);
						tvAutoGraph.setBackgroundColor(getResources().getColor(
								R.color.middle_transparent_yes));
						// 初始化名字
						if (fristFlag) {
							tvCallName.setText(nickName);
							tvNickname.setText("昵称:         " + nickName);
							fristFlag = false;
						}
					}
					// Runs even when friendData1 is null; a null rank is caught inside initRank.
					initRank(friendRank);
				}
			}
		};
	}

	/**
	 * 点击图片弹出对图片的操作
	 * 
	 * @param venusPicture
	 */
	public void showPicOperation(final VenusPicture venusPicture) {
		// Both choices set the same FriendPicture static fields and open the same screen.
		final TwoChooseDialog twoChooseDialog = new TwoChooseDialog(this,
				"评论", "加工后评论^_^");
		twoChooseDialog.show();
		twoChooseDialog.btn_dialog_choose1
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FriendPicture.venusPicture = venusPicture;
						FriendPicture.SourceBitmap = venusPicture
								.getDisplayBitmap();
						Intent goIntentPictureOpera = new Intent(
								FriendDataActivity.this, FriendPicture.class);
						startActivity(goIntentPictureOpera);
						twoChooseDialog.dismiss();
					}

				});
		twoChooseDialog.btn_dialog_choose2
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FriendPicture.venusPicture = venusPicture;
						FriendPicture.SourceBitmap = venusPicture
								.getDisplayBitmap();
						Intent goIntentPictureOpera = new Intent(
								FriendDataActivity.this,
								FriendPicture.class);
						startActivity(goIntentPictureOpera);
						twoChooseDialog.dismiss();
					}

				});
	}

	/**
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 0 is Activity.RESULT_CANCELED. Cancelled results return here, before
		// super.onActivityResult is called.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
		case 9527:
			try {
				Intent goIntentDraw = new Intent(FriendDataActivity.this,
						NewsCreateActivity.class);
				// The drawn image is passed through static fields; the two extras carry empty
				// strings.
				NewsCreateActivity.SourceBitmap = DrawPictureActivity.image;
				goIntentDraw.putExtra("SourceBitmap", "");
				goIntentDraw.putExtra("JumpToNewsManager", "");
				startActivity(goIntentDraw);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Acts on the extras of any intent it receives. A "state" of "see" reloads the data and the
	 * photo wall, an "add" of "friend" reports the request result, and that or the chat action
	 * refreshes the relation panels.
	 */
	private class FriendDataReceiver extends BroadcastReceiver {
		public void onReceive(Context context, final Intent intent) {
			String receiverAction = intent.getAction();
			if ("see".equals(intent.getStringExtra("state"))) {
				loadFriendData();
				// Clears the wall on the UI thread before the new thread reloads it; loadPictures
				// adds no rows when the database holds none.
				rl_friend_data_autograph.removeAllViews();
				new Thread() {
					public void run() {
						loadPictures();
					}
				}.start();
			}
			boolean added = "friend".equals(intent.getStringExtra("add"));
			if (added) {
				MyProgressDialog.Dissmiss();
				Tools.showInfo(FriendDataActivity.this, intent.getBooleanExtra(
						"KEY_IS_SUCCESS", false) ? "好友请求已发送，等待验证" : "添加好友失败");
			}
			if (added || receiverAction.equals("com.lannelor.xmpp.privateChatBiz")) {
				new Thread() {

					@Override
					public void run() {
						// A missing extra counts as the current relation. A value matching none of
						// the three constants leaves the panels as they are.
						final int friend_state = intent.getIntExtra("friend_state",
								FriendRelationUtil.FriendRelationShip(friendName));
						LogUtil.i("friend_state---", String.valueOf(friend_state));
						// Panel visibility must change on the UI thread, so the value computed on
						// the worker thread is applied through runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								if (friend_state == CRFApplication.IS_FRIEND) {
									llFriend.setVisibility(View.VISIBLE);
									rlAccept.setVisibility(View.GONE);
									rlAddFriend.setVisibility(View.GONE);
									btnMore.setVisibility(View.VISIBLE);
								} else if (friend_state == CRFApplication.A_ASK_B) {
									llFriend.setVisibility(View.GONE);
									rlAccept.setVisibility(View.VISIBLE);
									rlAddFriend.setVisibility(View.GONE);
									btnMore.setVisibility(View.GONE);
								} else if (friend_state == CRFApplication.NONE) {
									llFriend.setVisibility(View.GONE);
									rlAccept.setVisibility(View.GONE);
									rlAddFriend.setVisibility(View.VISIBLE);
									btnMore.setVisibility(View.GONE);
								}
							}
						});
					}

				}.start();
			}
		}
	}

	private FriendDataReceiver friendDataReceiver;

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(friendDataReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new Thread() {
			public void run() {
				// Reads the cached friendData1, not the database. It does nothing while that is
				// null, for example on the first resume before loadFriendData's thread has set it.
				if (null != friendData1) {
					nickName = friendData1.getFriendRemark();
					if (nickName == null || nickName.equals("")) {
						nickName = friendData1.getNickname();
					}
					friendRank = friendData1.getFriendRank();
					// Stops when no contact row exists, so the name label and rank keep the values
					// message 10 set.
					if (CRFApplication.dbService.findContacts(friendName).isEmpty()) {
						return;
					}
					runOnUiThread(new Runnable() {
						public void run() {
							initRank(friendRank);
							// 记录名字
							tvCallName.setText(nickName);
						}
					});
					// Message 9 writes nickName into tvRemark, whose row init hid.
					Message message1 = new Message();
					message1.what = 9;
					handler.sendMessage(message1);
				}
			}
		}.start();
	}
}
