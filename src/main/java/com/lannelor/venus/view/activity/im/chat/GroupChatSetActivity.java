/*
 * Shows a group chat's settings screen: a grid of member heads, four to a row, and actions to
 * clear history, change the background, rename the group, and leave or destroy it. setView fetches
 * members on a worker thread and signals the handler (7, then 6). initView then picks ownerHead or
 * memberHead; each splits CRFApplication.memberlist into rows and calls SetLinearLayout once per
 * row. Membership and delete-mode changes are announced on the "com.lannelor.groupChatSetActivity"
 * broadcast, and GroupChatSetReceiver clears and rebuilds the grid. Blocking room calls run on
 * worker threads, while database cleanup and view changes go back through the handler or
 * runOnUiThread.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.util.UnreadMessageUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.ImageNotificationData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.activity.im.function.ChatBgChangeActivity;
import com.lannelor.venus.view.activity.im.function.GroupNameChangeActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.JudgeDialog;

import java.util.ArrayList;

/**
 * 群聊设置界面：分为群主与非群主两种成员头像布局，
 * 群主在末尾显示添加和删除按钮，删除模式下显示成员的删除标记
 */
@SuppressWarnings("unchecked")
public class GroupChatSetActivity extends BaseActivity {
	private Button btnBack;
	/** 清空聊天记录 **/
	private RelativeLayout rlClear;
	/** 更换背景 **/
	private RelativeLayout rlChangeBg;
	/** 修改群名称 **/
	private RelativeLayout rlChangeRoomName;
	/** 退出按钮 **/
	private Button btnExit;
	/** 房间昵称 **/
	private TextView tvRoomname;
	/** 记录房间号 **/
	String roomname;
	/** 记录房间的昵称 **/
	private String roomnickname;
	/** 判断是否为房主 **/
	boolean ownerFlag;
	/**
	 * Delete mode for the owner. While true, the owner's grid is built by memberHead, which shows
	 * delete markers and makes a head tap remove that member. deleteMember turns it on and tapping
	 * a row's blank area turns it off.
	 */
	boolean deleteFlag = false;
	/**
	 * Holds the head rows. SetLinearLayout only appends to it, so every rebuild must first call
	 * removeAllViews, as the receiver does.
	 */
	LinearLayout llHead;
	/** 获取房主，管理员，好友信息 **/
	GroupChatBiz groupChatBiz;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only reacts while this screen
	 * exists.
	 */
	private GroupChatSetReceiver groupChatSetReceiver;
	/**
	 * Runs on the UI thread and dispatches by message code. 0 leaves the group, 5 cleans up after
	 * the room is destroyed, 6 builds the grid, 7 shows the loading dialog, 8 closes the screen
	 * and 9 sets a head image. 1 to 4 only write logs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			// 退出
			case 0:
				// exitRoom and removeMember block on the server, so they run on a worker thread. The
				// local database, member list and unread count are cleared on the UI thread, and only
				// after exitRoom succeeds. On failure nothing local is touched.
				new Thread() {
					public void run() {
						groupChatBiz = new GroupChatBiz();
						final boolean exited = groupChatBiz.exitRoom(roomname);
						if (exited) {
							// 退群后，将自己从群成员中移除
							groupChatBiz.removeMember(roomname, CRFApplication.getCurrentUsername()+"@"+CRFApplication.instance.suffixName);
						}
						runOnUiThread(new Runnable() {
							public void run() {
								if (exited) {
									// 退群后，需要删除数据库的存储数据
									CRFApplication.dbService.deleteGroupListItem(roomname, CRFApplication.getCurrentUsername());
									Tools.showInfo(GroupChatSetActivity.this,
											"退出成功");
									// 退群后，需要删除该群的聊天数据库信息和聊天信息数据库信息
									CRFApplication.dbService.deleteContactsMessage(roomname, CRFApplication.getCurrentUsername());
									CRFApplication.dbService.deleteRoomGroupMessage(roomname, CRFApplication.getCurrentUsername());
									CRFApplication.dbService.deleteRoomGroupId(roomname);
									//清空消息管理器中该好友的消息未读消息数目
									UnreadMessageUtil.clearContactUnreadMessage(roomname);
									// 通知群聊界面关闭
									Intent intent = new Intent("com.lannelor.xmpp.groupChatActivity");
									intent.putExtra("state", "finish");
									CRFApplication.instance.sendBroadcast(intent);
									Intent intent2 = new Intent("com.lannelor.xmpp.groupChatSetActivity");
									CRFApplication.instance.sendBroadcast(intent2);
									finish();
								} else {
									Tools.showInfo(GroupChatSetActivity.this, "退出失败");
								}
							}
						});
					}
				}.start();
				break;
			// Sent when leaving or destroying on the server fails. It only logs the communication
			// manager's last error and shows the user nothing.
			case 1:
				LogUtil.i("memberlist",
						GetSystemService()
								.GetCommunicationManager().lastError);
				break;
			// Codes 2, 3 and 4 come only from initView and record whether memberlist is null,
			// empty or filled.
			case 2:
				LogUtil.i("memberlist", "null");
				break;
			case 3:
				LogUtil.i("memberlist", "空的");
				break;
			case 4:
				LogUtil.i("memberlist",
						CRFApplication.memberlist.size() + "");
				for (int i = 0; i < CRFApplication.memberlist.size(); i++) {
					LogUtil.i("memberlist",
							CRFApplication.memberlist.get(i).toString()
									+ "");
				}
				break;
			// Sent only after the owner's deleteRoom returned true, so all server work is already
			// done. The local cleanup then runs directly here on the UI thread, with the same
			// steps as the success branch of code 0.
			case 5: {
				// 销毁群后，需要删除数据库的存储数据
				CRFApplication.dbService.deleteGroupListItem(roomname, CRFApplication.getCurrentUsername());
				Tools.showInfo(GroupChatSetActivity.this, "销毁成功");
				// 删除该群的聊天数据库信息和聊天信息数据库信息
				CRFApplication.dbService.deleteContactsMessage(roomname, CRFApplication.getCurrentUsername());
				CRFApplication.dbService.deleteRoomGroupMessage(roomname, CRFApplication.getCurrentUsername());
				//删除聊天记录中该房间的聊天记录
				CRFApplication.dbService.deleteRoomGroupId(roomname);
				//清空消息管理器中该好友的消息未读消息数目
				UnreadMessageUtil.clearContactUnreadMessage(roomname);
				// 通知群聊界面关闭
				Intent removeAll = new Intent(
						"com.lannelor.xmpp.groupChatActivity");
				removeAll.putExtra("state", "finish");
				CRFApplication.instance.sendBroadcast(removeAll);
				Intent finish = new Intent(
						"com.lannelor.xmpp.groupChatSetActivity");
				CRFApplication.instance.sendBroadcast(finish);
				finish();
			}
				break;
			case 6:
				// 查询到房间成员，更新界面
				initView();
				break;
			// The dialog is given a 15000 ms limit. Normally the delayed thread at the end of
			// initView dismisses it sooner.
			case 7:
				// 先获取群成员
				MyProgressDialog.show(GroupChatSetActivity.this, true, true, 15000, "正在获取中..");
				break;
			case 8:
				finish();
				break;
			// Posted by sendHandlerMessage. A null drawable falls back to the default head so the
			// slot is never left blank.
			case 9:
				ImageNotificationData imageNotificationData = (ImageNotificationData) message
						.obj;
				ImageView sender = imageNotificationData.getImageView();
				Drawable data = imageNotificationData.getDrawable();
				if (data != null) {
					sender.setImageDrawable(data);
				} else {
					// 设置默认图标
					sender.setImageResource(R.drawable.head);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 生成一行头像（每行四格）并加入头像区域
	 * @param setFlag true 有加减   false 没有加减
	 * @param owneFlag true 是群主   false 非群主
	 * @param count  该行的格数，群主时小于0只显示删除按钮
	 * @param member 当前行的成员数据
	 */
	private void SetLinearLayout(boolean setFlag, boolean owneFlag, int count, final ArrayList<ContactsData> member
			) {
		// Each call inflates a new four-slot row, so slots not filled below keep their layout
		// defaults. The row is attached before it is filled. That works because the listeners and
		// images are set on its child views afterwards.
		View v = LayoutInflater.from(GroupChatSetActivity.this).inflate(
				R.layout.activity_head, null);
		ImageView head1 = (ImageView) v.findViewById(R.id.ivHead1);
		ImageView head2 = (ImageView) v.findViewById(R.id.ivHead2);
		ImageView head3 = (ImageView) v.findViewById(R.id.ivHead3);
		ImageView head4 = (ImageView) v.findViewById(R.id.ivHead4);
		TextView name1 = (TextView) v.findViewById(R.id.tvName1);
		TextView name2 = (TextView) v.findViewById(R.id.tvName2);
		TextView name3 = (TextView) v.findViewById(R.id.tvName3);
		TextView name4 = (TextView) v.findViewById(R.id.tvName4);
		ImageView deletehead1 = (ImageView) v.findViewById(R.id.ivDeleteFriend1);
		ImageView deletehead2 = (ImageView) v.findViewById(R.id.ivDeleteFriend2);
		ImageView deletehead3 = (ImageView) v.findViewById(R.id.ivDeleteFriend3);
		ImageView deletehead4 = (ImageView) v.findViewById(R.id.ivDeleteFriend4);
		// 点击行空白处退出删除模式
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deleteFlag){
					deleteFlag = false;
					Intent deleteChange = new Intent(
							"com.lannelor.groupChatSetActivity");
					deleteChange.putExtra("deleteshow", "show");
					CRFApplication.instance.sendBroadcast(deleteChange);
				}
			}
		});
		llHead.addView(v);
		// In the owner branch, setFlag true marks the last row, where the add and delete buttons
		// follow the members. count below zero means the row holds only the delete button.
		if (owneFlag) {
			LogUtil.i("GroupChatSetActivity", "是房间的拥有人！");
			if (setFlag) {
				if (count < 0) {
					head1.setImageResource(R.drawable.more);
					name1.setText("删除");
					head1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteMember();
						}
					});
				} else
					switch (member.size()) {
					case 0:
						head1.setImageResource(R.drawable.chat_setting_addmenber_default);
						name1.setText("添加");
						head2.setImageResource(R.drawable.more);
						name2.setText("删除");
						head1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								toAddMember();
							}
						});
						head2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteMember();
							}
						});
						break;
					case 1:
						head1.setImageDrawable(member.get(0).getHead());
						name1.setText(member.get(0)
								.getNickName());
						head2.setImageResource(R.drawable.chat_setting_addmenber_default);
						name2.setText("添加");
						head3.setImageResource(R.drawable.more);
						name3.setText("删除");
						head1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								toFriendData(member.get(0)
										.getName());

							}
						});
						head2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								toAddMember();
							}
						});
						head3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteMember();
							}
						});
						break;
					case 2:
						head1.setImageDrawable(member.get(0).getHead());
						name1.setText(member.get(0).getNickName());
						head2.setImageDrawable(member.get(1).getHead());
						name2.setText(member.get(1).getNickName());
						head3.setImageResource(R.drawable.chat_setting_addmenber_default);
						name3.setText("添加");
						head4.setImageResource(R.drawable.more);
						name4.setText("删除");
						head1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								toFriendData(member.get(0)
										.getName());
							}
						});
						head2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								toFriendData(member.get(1)
										.getName());
							}
						});
						head3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								toAddMember();
							}
						});
						head4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteMember();
							}
						});
						break;
					}
			} else if (member.size() != 4) {
				head1.setImageDrawable(member.get(0).getHead());
				name1.setText(member.get(0).getNickName());
				head2.setImageDrawable(member.get(1).getHead());
				name2.setText(member.get(1).getNickName());
				head3.setImageDrawable(member.get(2).getHead());
				name3.setText(member.get(2).getNickName());
				head4.setImageResource(R.drawable.chat_setting_addmenber_default);
				name4.setText("添加");
				head1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toFriendData(member.get(0).getName());
					}
				});
				head2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toFriendData(member.get(1).getName());
					}
				});
				head3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toFriendData(member.get(2).getName());
					}
				});
				head4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toAddMember();
					}
				});
			} else {
				head1.setImageDrawable(member.get(0).getHead());
				name1.setText(member.get(0).getNickName());
				head2.setImageDrawable(member.get(1).getHead());
				name2.setText(member.get(1).getNickName());
				head3.setImageDrawable(member.get(2).getHead());
				name3.setText(member.get(2).getNickName());
				head4.setImageDrawable(member.get(3).getHead());
				name4.setText(member.get(3).getNickName());
				head1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toFriendData(member.get(0).getName());
					}
				});
				head2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toFriendData(member.get(1).getName());
					}
				});
				head3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toFriendData(member.get(2).getName());
					}
				});
				head4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toFriendData(member.get(3).getName());
					}
				});

			}

		} else {
			LogUtil.i("GroupChatSetActivity", "不是房间的拥有人！");
			LogUtil.i("GroupChatSetActivity", "friendName.siez"
					+ member.size());

			switch (member.size()) {
			case 1:
				LogUtil.i("GroupChatSet--case", "1" + deleteFlag);
				if (deleteFlag) {
					deletehead1.setVisibility(View.VISIBLE);
					head1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(0));
							todeleteMember(member.get(0).getName());
						}
					});

				} else {
					head1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toFriendData(member.get(0).getName());
						}
					});
				}
				head1.setImageDrawable(member.get(0).getHead());
				name1.setText(member.get(0).getNickName());
				break;
			case 2:
				LogUtil.i("GroupChatSet--case", "2" + deleteFlag);
				if (deleteFlag) {
					deletehead1.setVisibility(View.VISIBLE);
					deletehead2.setVisibility(View.VISIBLE);
					head1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(0));
							todeleteMember(member.get(0).getName());
						}
					});
					head2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(1));
							todeleteMember(member.get(1).getName());
						}
					});

				} else {
					head1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toFriendData(member.get(0).getName());
						}
					});
					head2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toFriendData(member.get(1).getName());
						}
					});
				}
				head1.setImageDrawable(member.get(0).getHead());
				name1.setText(member.get(0).getNickName());
				head2.setImageDrawable(member.get(1).getHead());
				name2.setText(member.get(1).getNickName());
				break;
			case 3:
				LogUtil.i("GroupChatSet--case", "3" + deleteFlag);
				if (deleteFlag) {
					deletehead1.setVisibility(View.VISIBLE);
					deletehead2.setVisibility(View.VISIBLE);
					deletehead3.setVisibility(View.VISIBLE);
					head1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(0));
							todeleteMember(member.get(0).getName());
						}
					});
					head2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(1));
							todeleteMember(member.get(1).getName());
						}
					});
					head3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(2));
							todeleteMember(member.get(2).getName());
						}
					});

				} else {
					head1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toFriendData(member.get(0).getName());
						}
					});

					head2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toFriendData(member.get(1).getName());
						}
					});

					head3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toFriendData(member.get(2).getName());
						}
					});
				}
				head1.setImageDrawable(member.get(0).getHead());
				name1.setText(member.get(0).getNickName());
				head2.setImageDrawable(member.get(1).getHead());
				name2.setText(member.get(1).getNickName());
				head3.setImageDrawable(member.get(2).getHead());
				name3.setText(member.get(2).getNickName());
				break;
			case 4:
				LogUtil.i("GroupChatSet--case", "4" + deleteFlag);
				if (deleteFlag) {
					deletehead1.setVisibility(View.VISIBLE);
					deletehead2.setVisibility(View.VISIBLE);
					deletehead3.setVisibility(View.VISIBLE);
					deletehead4.setVisibility(View.VISIBLE);
					head1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(0));
							todeleteMember(member.get(0).getName());
						}
					});
					head2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(1));
							todeleteMember(member.get(1).getName());
						}
					});
					head3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(2));
							todeleteMember(member.get(2).getName());
						}
					});
					head4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.i("GroupChatSet---Delete", "删除朋友" + member.get(3));
							todeleteMember(member.get(3).getName());
						}
					});
				} else {
					head1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toFriendData(member.get(0).getName());
						}
					});
					head2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toFriendData(member.get(1).getName());
						}
					});
					head3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toFriendData(member.get(2).getName());
						}
					});
					head4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toFriendData(member.get(3).getName());
						}
					});
				}

				head1.setImageDrawable(member.get(0).getHead());
				name1.setText(member.get(0).getNickName());
				head2.setImageDrawable(member.get(1).getHead());
				name2.setText(member.get(1).getNickName());
				head3.setImageDrawable(member.get(2).getHead());
				name3.setText(member.get(2).getNickName());
				head4.setImageDrawable(member.get(3).getHead());
				name4.setText(member.get(3).getNickName());
				break;
			}
		}
	}

	/**
	 * 进入删除成员模式，发送广播刷新头像区域
	 */
	final void deleteMember() {
		// Only a change from false to true broadcasts. A repeat tap while already in delete mode,
		// or a tap the fast-click guard rejects, does nothing.
		if(ClickUtil.isFastDoubleClick()){
			return;
		}else{
			if(!deleteFlag){
				deleteFlag = true;
				Intent deleteChange = new Intent(
						"com.lannelor.groupChatSetActivity");
				deleteChange.putExtra("deleteshow", "show");
				CRFApplication.instance.sendBroadcast(deleteChange);
			}
		}
	}

	/**
	 * 根据获取到的群成员初始化头像区域
	 */
	final void initView() {
		// These three messages only log the list state. The layout below still reads memberlist
		// directly.
		if (CRFApplication.memberlist == null) {
			handler.sendEmptyMessage(2);
		} else if (CRFApplication.memberlist.size() == 0) {
			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(4);
		}

		// ownerFlag holds the boolean returned by getGroupRoomMembers in setView. When it is
		// false, no heads are built and an error toast is shown instead.
		if (ownerFlag) {
			// The owner is recognised by comparing the current username with ROOM_OWNER. Only the
			// owner gets the rename row, the "delete and leave" label and the add/delete buttons,
			// unless delete mode is on.
			if (CRFApplication.getCurrentUsername().equals(CRFApplication.ROOM_OWNER)) {
				LogUtil.i("GroupChatSet_ROOM", "是owner进入了");
				btnExit.setText("删除并退出该群");
				rlChangeRoomName.setVisibility(View.VISIBLE);
				if(!deleteFlag){
					ownerHead(CRFApplication.memberlist);
				}else{
					memberHead(CRFApplication.memberlist);
				}
			} else {
				LogUtil.i("GroupChatSet_ROOM", "是 member进入了");
				btnExit.setText("退出该群");
				rlChangeRoomName.setVisibility(View.GONE);
				memberHead(CRFApplication.memberlist);
			}
		} else {
			// A blank last error falls back to a fixed "failed to get members" message; otherwise
			// the server's error text is shown.
			if (GetSystemService()
					.GetCommunicationManager().lastError
					.trim().equals("")) {
				Tools.showInfo(this, "获取群组成员失败");
			} else
				try {
					Tools.showInfo(this, GetSystemService()
							.GetCommunicationManager().lastError);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// 此处启动一个线程，让对话框关闭
		Thread th = new Thread() {
			public void run() {
				try {
					Thread.sleep(CRFApplication.memberlist.size()*140);// 按成员数量等待一段时间（毫秒）
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				MyProgressDialog.Dissmiss();
			}
		};
		th.start();
	}

	final void memberHead(final ArrayList<ContactsData> memberList) {

		// Rows are cut four at a time and max is the end index of the current row. For example,
		// with 6 members, the first pass (max 4) builds a full row of members 0 to 3. The second
		// pass (max 8) exceeds 6, so count = 4 - (8 - 6) = 2 and the row holds members 4 and 5.
		int max = 0;
		for (int i = 0; i < memberList.size(); i += 4) {
			max += 4;
			// count is the number of members left for the last row, from 1 to 3. It is never 0,
			// because a size that divides by 4 ends on a full row before max can pass it.
			if (max > memberList.size()) { // 最后一行，超出数将下面的置为默认 下方head 需要减几个为默认
				int count = 4 - (max - memberList.size());
				LogUtil.i("GroupChatSetActivity", "max" + count);
				ArrayList<ContactsData> temp = new ArrayList<ContactsData>();
				switch (count) {
				case 1:
					temp.add(memberList.get(memberList.size() - 1));
					break;
				case 2:
					temp.add(memberList.get(memberList.size() - 2));
					temp.add(memberList.get(memberList.size() - 1));
					break;
				case 3:
					temp.add(memberList.get(memberList.size() - 3));
					temp.add(memberList.get(memberList.size() - 2));
					temp.add(memberList.get(memberList.size() - 1));
					break;
				}
				// setFlag is passed as true, but SetLinearLayout ignores it in its non-owner
				// branch.
				SetLinearLayout(true, false, count, temp);
			} else {
				ArrayList<ContactsData> temp = new ArrayList<ContactsData>();
				temp.add(memberList.get(max - 4));
				temp.add(memberList.get(max - 3));
				temp.add(memberList.get(max - 2));
				temp.add(memberList.get(max - 1));
				SetLinearLayout(false, false, 4, temp);
			}

		}
		LogUtil.i("GroupChatSetActivity_剩下几格~", (max - memberList.size()) + "");
	}

	/**
	 * 传入memberList，按每行四格进行head分割，末尾加上添加和删除按钮
	 */

	final void ownerHead(final ArrayList<ContactsData> memberList) {
		// Lays out n members plus two extra slots (add, delete), so the loop covers n + 2 slots.
		// For example, with n = 5 there are 7 slots. Pass one (max 4) is a full member row. Pass
		// two (max 8) gives count = 4 - (8 - 5 - 2) = 3, so the last row is member 4, add, delete.
		int max = 0;
		for (int i = 0; i < memberList.size() + 2; i += 4) {
			max += 4;
			if (max >= memberList.size() + 2) { // 最后一行，超出数将下面的置为默认
				// count is the number of slots in the last row, from 1 to 4. The switch subtracts
				// 2 because two of those slots are always the add and delete buttons.
				int count = 4 - (max - memberList.size() - 2);
				ArrayList<ContactsData> temp = new ArrayList<ContactsData>();
				// A result of -1 means only the delete slot is left. 0 means the row is just add
				// and delete. 1 and 2 put one or two trailing members before them.
				switch (count - 2) {
				case -1:
					SetLinearLayout(true, true, -1, temp); // 设置-1，该行只显示删除按钮
					break;
				case 0:
					SetLinearLayout(true, true, count, temp);
					break;
				case 1:
					temp.add(memberList.get(memberList.size() - 1));
					SetLinearLayout(true, true, count, temp);
					break;
				case 2:
					temp.add(memberList.get(memberList.size() - 2));
					temp.add(memberList.get(memberList.size() - 1));
					SetLinearLayout(true, true, count, temp);
					break;
				}
			} else if (memberList.size() >= max) { // 本行四格都是成员
				ArrayList<ContactsData> temp = new ArrayList<ContactsData>();

				temp.add(memberList.get(max - 4));
				temp.add(memberList.get(max - 3));
				temp.add(memberList.get(max - 2));
				temp.add(memberList.get(max - 1));
				SetLinearLayout(false, true, 0, temp);
			} else {
				ArrayList<ContactsData> temp = new ArrayList<ContactsData>();
				temp.add(memberList.get(max - 4));
				temp.add(memberList.get(max - 3));
				temp.add(memberList.get(max - 2));
				LogUtil.i("加号在最后的情况下", temp.size() + "");
				SetLinearLayout(false, true, 0, temp);
			}

		}
		LogUtil.i("GroupChatSetActivity_剩下几格~", (max - memberList.size() - 2) + "");
	}

	/**
	 * 通过handler在界面线程设置头像
	 */
	private void sendHandlerMessage(Drawable drawable, ImageView view) {
		// Builds a what = 9 message carrying the image view and drawable, so a caller on any
		// thread can have the head applied on the UI thread.
		synchronized (this) {
			Message message = new Message();
			ImageNotificationData imageNotificationData = new ImageNotificationData();
			imageNotificationData.setDrawable(drawable);
			imageNotificationData.setImageView(view);
			message.obj = imageNotificationData;
			message.what = 9;
			handler.sendMessage(message);
		}
	}

	/**
	 * 进入好友资料界面
	 * 
	 * @param userName
	 */
	final void toFriendData(String userName) {
		// Uses a 1000 ms fast-click window. The bare member name is joined with "@" and the
		// application's suffixName to form the full address. That address is sent to the profile
		// screen and also used to look up the friend relation passed as friendState.
		if (ClickUtil.isFastDoubleClick(1000)) {
			return;
		} else {
			Intent intent = new Intent(GroupChatSetActivity.this,
					FriendDataActivity.class);
			intent.putExtra("friendName", userName + "@"
					+ CRFApplication.instance.suffixName);
			LogUtil.i("toFriendData", userName);
			intent.putExtra(
					"friendState",
					FriendRelationUtil.FriendRelationShip(userName + "@" +
							CRFApplication.instance.suffixName)
					);
			startActivity(intent);
		}

	}

	/**
	 * 进入添加好友界面
	 */
	final void toAddMember() {
		// Sends the room id (held in roomname) and the fixed roomType "group" to the add screen.
		if(ClickUtil.isFastDoubleClick()){
			return ;
		}else{
			Intent intent = new Intent(GroupChatSetActivity.this,
					AddFriendGroupChatActivity.class);
			intent.putExtra("roomname", roomname);
			intent.putExtra("roomType", "group");
			startActivity(intent);
		}
	}

	/**
	 * 删除群成员的事件
	 */
	final void todeleteMember(final String FriendName) {
		// Only the owner can be in delete mode, so a name equal to the current user is the owner's
		// own head and is refused before any server call.
		if(ClickUtil.isFastDoubleClick()){
			return ;
		}else if(FriendName.equals(CRFApplication.getCurrentUsername())){
			Tools.showInfo(GroupChatSetActivity.this, "不能删除群主");
		}else{
			// The server removal runs first. The local removal, the memberlist edit and the
			// refresh broadcast happen only when it returns true. Both room calls block, so they
			// run on a worker thread, and the memberlist edit and broadcast go back to the UI thread.
			new Thread() {
				public void run() {
					// The member is removed through the communication manager first.
					// groupChatBiz.removeMember with the full address runs only if that returns
					// true.
					if (GetSystemService().GetCommunicationManager()
							.deleteChatRoom(roomname, FriendName)){
						groupChatBiz = new GroupChatBiz();
						LogUtil.i("FriendName", FriendName);
						LogUtil.i("GroupChatSet---", "删除-前");
						groupChatBiz.removeMember(roomname, FriendName+"@"+CRFApplication.instance.suffixName);
						LogUtil.i("GroupChatSet---", "删除-后");
						runOnUiThread(new Runnable() {
							public void run() {
								// Removes every entry whose name matches from the shared
								// memberlist. deleteFlag is still true, so the broadcast after the
								// loop rebuilds the grid in delete mode without that member.
								for(int i =0;i<CRFApplication.memberlist.size();i++){
									LogUtil.i("MemberList"+i,CRFApplication.memberlist.get(i)+"");
									LogUtil.i("FriendName", FriendName);
									if(FriendName.equals(CRFApplication.getCurrentUsername())){
										LogUtil.i("GroupChatSet---", "群主");
										Tools.showInfo(GroupChatSetActivity.this, "不能删除群主");
									}
									else{
										LogUtil.i("GroupChatSet---", "非群主");
										if(((ContactsData) CRFApplication.memberlist.get(i)).getName().equals(FriendName)){
											CRFApplication.memberlist.remove(i);
										}
									}
								}
								LogUtil.i("GroupChatSet---", "发广播前");
								Intent change = new Intent(
										"com.lannelor.groupChatSetActivity");
								change.putExtra("deleteshow", "show");
								CRFApplication.instance.sendBroadcast(change);
							}
						});
					}
				}
			}.start();
			}
			
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature to be requested before setContentView.
		// setFeatureInt then fills that title area with the given layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_global_background);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_title);
		setView();
		setListener();
		// 注册Receiver
		groupChatSetReceiver = new GroupChatSetReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.lannelor.groupChatSetActivity");
		intentFilter.addAction("finish");
		intentFilter.addAction("com.lannelor.xmpp.groupChatActivity");
		registerReceiver(groupChatSetReceiver, intentFilter);
	}

	private void setView() {
		// The room id comes from the "roomId" extra and is stored in roomname. The "roomname"
		// extra goes into roomnickname.
		roomname = getIntent().getStringExtra("roomId");
		roomnickname = getIntent().getStringExtra("roomname");
		btnBack = (Button) findViewById(R.id.btnGroupChatSetBack);
		rlClear = (RelativeLayout) findViewById(R.id.rlGroupChatSetClearHistory);
		rlChangeBg = (RelativeLayout) findViewById(R.id.rlgroupChatSetBackground);
		rlChangeRoomName = (RelativeLayout) findViewById(R.id.rlgroupChatSetChangeName);
		tvRoomname = (TextView) findViewById(R.id.tvGroupChatSetRoomname);
		btnExit = (Button) findViewById(R.id.btnGroupChatSetExit);
		llHead = (LinearLayout) findViewById(R.id.GroupChatSettgPic);

		// 后台获取群成员，完成后更新界面
		new Thread(){
			public void run(){
				handler.sendEmptyMessage(7);
				ownerFlag = GetSystemService().GetCommunicationManager().getGroupRoomMembers(roomname);
				handler.sendEmptyMessage(6);
			}
		}.start();
		
		

	}

	/**
	 * 设置各控件的点击监听
	 */
	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupChatSetActivity.this.finish();
			}
		});
		rlClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 构造一个删除记录的对话框
				final Dialog alertDialog = new JudgeDialog(GroupChatSetActivity.this, R.style.dialog);
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setAttributes(window.getAttributes());
				final Button btnExit = (Button) window
						.findViewById(R.id.btnDialogExist);
				btnExit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				final Button btnOK = (Button) window
						.findViewById(R.id.btnDialogSave);
				btnOK.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//清除群组聊天信息
						CRFApplication.dbService.deleteContactsMessage(roomname, CRFApplication.getCurrentUsername());
						//清除房间群组消息
						CRFApplication.dbService.deleteRoomGroupMessage(roomname,
								CRFApplication.getCurrentUsername());
						//发送广播后通知消息刷新
						Intent intent = new Intent(
								"com.lannelor.xmpp.groupChatActivity");
						intent.putExtra("state", "removeAll");
						CRFApplication.instance.sendBroadcast(intent);// 发送广播，通知群聊界面清空消息
						alertDialog.dismiss();
						GroupChatSetActivity.this.finish();
					}
				});

			}
		});
		rlChangeRoomName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen closes after opening the rename screen, so it is built fresh with
				// the new name on the next visit.
				Intent intent = new Intent(GroupChatSetActivity.this,
						GroupNameChangeActivity.class);
				intent.putExtra("roomId", roomname);
				startActivity(intent);
				GroupChatSetActivity.this.finish();
			}
		});
		rlChangeBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupChatSetActivity.this,
						ChatBgChangeActivity.class);
				intent.putExtra("friendName", roomname);
				startActivity(intent);
			}
		});
		btnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyProgressDialog.show(GroupChatSetActivity.this, false, true, 15000, "正在退出中...");
				new Thread(){
					public void run() {
						// The owner path destroys the whole room; anyone else only leaves it. Both
						// paths run on this worker thread because every room call blocks.
						if (CRFApplication.getCurrentUsername()
								.equals(CRFApplication.ROOM_OWNER)) // 群主销毁聊天室
						{
							groupChatBiz = new GroupChatBiz();
							//先踢出房间成员
							for(int i=0;i<CRFApplication.memberlist.size();i++){
									groupChatBiz.removeMember(roomname, ((ContactsData) CRFApplication.memberlist.get(i)).getName()+"@"+CRFApplication.instance.suffixName);
							}
							//销毁房间
							groupChatBiz.destroyRoom(roomname);
							if (GetSystemService().GetCommunicationManager()
									.deleteRoom(roomname)) {
								handler.sendEmptyMessage(5);
							} else
								handler.sendEmptyMessage(1);
							// The progress dialog is dismissed here whether the server call
							// succeeded or not. The try block keeps a dismissal failure from
							// ending the thread with an exception.
							try {
								MyProgressDialog.Dissmiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A member leaves by having deleteChatRoom remove their own username.
							// Code 0 then runs exitRoom and the local cleanup on a further thread.
							if (GetSystemService().GetCommunicationManager()
									.deleteChatRoom(roomname,
											CRFApplication.getCurrentUsername()))
								handler.sendEmptyMessage(0);
							else
								handler.sendEmptyMessage(1);
							try {
								MyProgressDialog.Dissmiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
				}.start();
							
			}
		});
	}

	/**
	 * 接收成员变化、关闭界面等广播
	 */
	private class GroupChatSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("ACTION_ADD_MEMBER", "接收广播");
			// Every received broadcast clears the grid first, because each layout method appends
			// rows and would otherwise duplicate them.
			llHead.removeAllViews();
			// The extras are checked in order: "deleteshow" rebuilds the grid, "finish" closes the
			// screen, and "finishs" closes it only if it names this room. Any other broadcast,
			// such as the chat screen's "state" broadcast, reloads the whole grid through
			// initView.
			if (intent
					.getStringExtra("deleteshow") != null) {
				if (CRFApplication.getCurrentUsername()
						.equals(CRFApplication.ROOM_OWNER)) {
					LogUtil.i("GroupChatSet_ROOM", "是owner进入了");
					if(!deleteFlag){
						ownerHead(CRFApplication.memberlist);
					}else{
						LogUtil.i("删除后的memberlist.size", CRFApplication.memberlist.size()+"");
						memberHead(CRFApplication.memberlist);
					}
				} else {
					LogUtil.i("GroupChatSet_ROOM", "是 member进入了");
					memberHead(CRFApplication.memberlist);
				}
			} else if (intent.getStringExtra("finish") != null) {
				handler.sendEmptyMessage(8);
			} else if (intent.getStringExtra("finishs") != null) {
				// contains is used, so a "finishs" value naming several rooms closes this screen
				// if this room's id appears anywhere in it.
				if (intent.getStringExtra("finishs").contains(roomname))
					handler.sendEmptyMessage(8);
			} else {
				LogUtil.i("ACTION_ADD_MEMBER", "刷新View");
				initView();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registerReceiver call in onCreate, so no broadcast
		// reaches this activity after it is destroyed.
		unregisterReceiver(groupChatSetReceiver);
	}
}
