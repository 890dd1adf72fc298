/*
 * Builds and posts this app's status-bar notifications for chat messages, and records order-status
 * pushes. The chat notifiers first clear every notification the app has posted. They then fill the
 * custom notificaiton_layout with the launcher icon bitmap, a title, a body and the HH:mm time,
 * and post it under a random id. Each one withdraws its notification again when
 * CRFApplication.runningFalg is set. CommonNotice builds the same layout without that withdrawal,
 * and NotificationMessage posts a plain notification under the fixed id 1. Order pushes are queued
 * on one background thread, which writes to the database and then sends list-refresh broadcasts.
 */
package com.lannelor.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.model.MessagePushData;
import com.lannelor.venus.view.activity.MenuActivity;
import com.lannelor.venus.view.activity.im.chat.GroupChatActivity;
import com.lannelor.venus.view.activity.im.chat.PrivateChatActivity;
import com.lannelor.venus.view.activity.im.chat.SecretChatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationUtil {

	/**
	 * One static formatter serves every notifier and writes hours and minutes on a 24-hour clock,
	 * e.g. 14:05, into the message_time field.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	/**
	 * Fixed title for the summary notifications, which show a count instead of a room or person
	 * name.
	 */
	private final static String SOME_MESSAGE_TITLE = "花信";
	
	/**
	 * 判断程序是否在前台运行
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		// Scans the running processes for one whose name equals this package and whose importance
		// is IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 自定义通知通用
	 * @param context
	 * @param title
	 * @param tickerText
	 * @param content
	 */
	public static void CommonNotice(Context context, String title,String tickerText, String content) {
		try {
			// cancelAll removes every notification this app has posted, so only the one built here
			// stays. Any exception while building or posting is caught below and dropped, so the
			// caller never sees an error.
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			Notification noti = new Notification();
			noti.icon = R.drawable.ic_launcher;
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			noti.defaults = Notification.DEFAULT_SOUND;
			noti.tickerText = tickerText;
			RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notificaiton_layout);
			Resources resources = context.getResources();
			Bitmap bitmap = DrawableUtil.drawableToBitmap(resources.getDrawable(R.drawable.ic_launcher));
			view.setImageViewBitmap(R.id.message_image, bitmap);
			view.setTextViewText(R.id.message_title, title);
			view.setTextViewText(R.id.message_content, content);
			view.setTextViewText(R.id.message_time, sdf.format(new Date()));
			noti.contentView = view;
			// The id comes from a Random seeded with the current time in milliseconds and lies
			// between 0 and 999999.
			notificationManager.notify(new Random(new Date().getTime()).nextInt(1000000), noti);
		} catch (Exception e) {
			
		}
	}
	
	/******************置顶栏消息*******************/
	
	/**
	 * 置顶栏消息提醒
	 * @param context
	 * @param icon
	 * @param tickerText
	 * @param contentTitle
	 * @param contentText
	 * @param cls
	 */
	public static void NotificationMessage(Context context, int icon,CharSequence tickerText, CharSequence contentTitle,CharSequence contentText, Class cls) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		// Uses the fixed id 1, so each call replaces the notification this method posted before,
		// and leaves other notifications in place. Tapping it opens cls through a PendingIntent
		// with request code 0 and no flags.
		Notification notification = new Notification(icon, tickerText, when);// 消息内容
		notification.setLatestEventInfo(context, contentTitle, contentText, PendingIntent.getActivity(context, 0, new Intent(context, cls), 0));// 消息内容
		mNotificationManager.notify(1, notification);// 发送出去
	}
	
	
	/******************单聊天室单条消息*******************/
	/**
	 * 单聊天室单条消息
	 * @param context
	 * @param icon
	 * @param userName
	 * @param message
	 * @param roomId
	 */
	public static void oneGroupOneMessage(Context context, int icon, String userName, String message, String roomId){
		LogUtil.i("Notification","进入的了单聊天室单条消息");
		// Passes a count of 1, so the title shown is just the room name, with no message count.
		oneGroupSomeMessage(context, icon, userName, message, 1, roomId);
	}

	/******************单聊天室多条消息*******************/
	/**
	 * 单聊天室消息
	 * @param context
	 * @param icon
	 * @param userName
	 * @param message
	 * @param number
	 * @param roomId
	 */
	public static void oneGroupSomeMessage(Context context, int icon, String userName, String message, int number, String roomId) {
		LogUtil.i("NotificationUtil", roomId);
		// The room name and type are looked up from roomId. The type decides both the ticker
		// format and which chat screen a tap opens.
		String roomName = RoomUtil.getRoomName(roomId);
		String roomType = RoomUtil.getRoomType(roomId);
		LogUtil.i("NotificationUtil", roomName);
		LogUtil.i("Notification","进入的了单聊天室多条消息" + roomType);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Notification noti = new Notification();
		noti.icon = R.drawable.ic_launcher;
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		// Sound is added only when runningFalg is false and the user's notice-voice setting is on;
		// otherwise the notification is silent.
		if (!CRFApplication.runningFalg && UserConfig.GetNoticeVoiceConfig()) {
			LogUtil.i("Notification","后台运行有语音提示");
			noti.defaults = Notification.DEFAULT_SOUND;
		} else {
			LogUtil.i("Notification","前台运行没有语音提示");
		}
		// Example: with type "1", room name R and message hi, the ticker is the sender's call name
		// followed by (R)说:hi. Any other type gives R:hi with no sender.
		if (roomType.equals("1")) {
			noti.tickerText = FriendNameUtil.getCallName(FriendNameUtil.addLastName(userName))+"("+roomName+")说:"+message;
		}else {
			noti.tickerText = roomName+":"+message;
		}
		
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notificaiton_layout);
		Resources resources = context.getResources();
		Bitmap bitmap = DrawableUtil.drawableToBitmap(resources.getDrawable(R.drawable.ic_launcher));
		view.setImageViewBitmap(R.id.message_image, bitmap);
		String title = "";
		// number 1 gives the title R; number 3 gives R(有3条消息).
		if (number==1) {
			title = roomName;
		}else {
			title = roomName+"(有"+number+"条消息)";
		}
		if (roomType.equals("1")) {
			// 类型为1时打开群聊界面
			view.setTextViewText(R.id.message_title, title);
			view.setTextViewText(R.id.message_content, FriendNameUtil.getCallName(FriendNameUtil.addLastName(userName))+"说:"+message);
			view.setTextViewText(R.id.message_time, sdf.format(new Date()));
			noti.contentView = view;
			Intent i = new Intent(context, GroupChatActivity.class);
			i.putExtra("roomname", roomName);
			i.putExtra("roomId", roomId);
			// Request code 0 with FLAG_UPDATE_CURRENT means any existing PendingIntent for this
			// activity is reused with its extras replaced, so the newest roomname and roomId win.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			noti.contentIntent = contentIntent;
		}else {
			// 其他类型打开密聊界面
			view.setTextViewText(R.id.message_title, title);
			// For non-group rooms the body is the message alone, without the sender's name.
			view.setTextViewText(R.id.message_content, message);
			view.setTextViewText(R.id.message_time, sdf.format(new Date()));
			noti.contentView = view;
			Intent i = new Intent(context, SecretChatActivity.class);
			i.putExtra("roomname", roomName);
			i.putExtra("roomId", roomId);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			noti.contentIntent = contentIntent;
		}
		
		notificationManager.notify(new Random(new Date().getTime()).nextInt(1000000), noti);
		
		LogUtil.i("Notification","结束的了单聊天室多条消息");
		// When runningFalg is set, the notification just posted is cancelled again and the shared
		// CRFApplication.notificationMessage list is emptied, so nothing stays in the status bar.
		if (CRFApplication.runningFalg) {
			LogUtil.i("Notification","前台运行删除提示");
			CRFApplication.notificationMessage.clear();
			notificationManager.cancelAll();
		}else {
			LogUtil.i("Notification","后台运行");
		}
	}
	
	/******************多聊天室多条消息*******************/
	
	/**
	 * 多聊天室多条消息
	 * @param context
	 * @param icon
	 * @param userName
	 * @param message
	 * @param number
	 * @param roomId
	 */
	public static void SomeGroupSomeMessage(Context context, int icon, String userName, String message, int number, String roomId){
		LogUtil.i("NotificationUtil", roomId);
		// Summary form for several rooms. The ticker still names the latest room and message, but
		// the view shows the fixed title and a count, e.g. number 5 gives 您有5条消息. For either room
		// type a tap opens MenuActivity with no extras.
		String roomName = RoomUtil.getRoomName(roomId);
		String roomType = RoomUtil.getRoomType(roomId);
		LogUtil.i("NotificationUtil", roomName);
		LogUtil.i("Notification","进入的了单聊天室多条消息" + roomType);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Notification noti = new Notification();
		noti.icon = R.drawable.ic_launcher;
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		if (!CRFApplication.runningFalg && UserConfig.GetNoticeVoiceConfig()) {
			LogUtil.i("Notification","后台运行有语音提示");
			noti.defaults = Notification.DEFAULT_SOUND;
		} else {
			LogUtil.i("Notification","前台运行没有语音提示");
		}
		if (roomType.equals("1")) {
			noti.tickerText = FriendNameUtil.getCallName(FriendNameUtil.addLastName(userName))+"("+roomName+")说:"+message;
		}else {
			noti.tickerText = roomName+":"+message;
		}
		
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notificaiton_layout);
		Resources resources = context.getResources();
		Bitmap bitmap = DrawableUtil.drawableToBitmap(resources.getDrawable(R.drawable.ic_launcher));
		view.setImageViewBitmap(R.id.message_image, bitmap);
		if (roomType.equals("1")) {
			view.setTextViewText(R.id.message_title, SOME_MESSAGE_TITLE);
			view.setTextViewText(R.id.message_content, "您有"+number+"条消息");
			view.setTextViewText(R.id.message_time, sdf.format(new Date()));
			noti.contentView = view;
			Intent i = new Intent(context, MenuActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			noti.contentIntent = contentIntent;
		}else {
			view.setTextViewText(R.id.message_title, SOME_MESSAGE_TITLE);
			view.setTextViewText(R.id.message_content, "您有"+number+"条消息");
			view.setTextViewText(R.id.message_time, sdf.format(new Date()));
			noti.contentView = view;
			Intent i = new Intent(context, MenuActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			noti.contentIntent = contentIntent;
		}
		
		notificationManager.notify(new Random(new Date().getTime()).nextInt(1000000), noti);
		
		// Same withdrawal as in oneGroupSomeMessage when runningFalg is set.
		if (CRFApplication.runningFalg) {
			LogUtil.i("Notification","前台运行删除提示");
			CRFApplication.notificationMessage.clear();
			notificationManager.cancelAll();
		}else {
			LogUtil.i("Notification","后台运行");
		}
	}

	/******************单用户单条消息*******************/
	
	/**
	 * 单用户消息
	 * @param context
	 * @param icon
	 * @param friendName
	 * @param message
	 */
	public static void onePeopleOneMessage(Context context, int icon,String friendName, String message) {
		LogUtil.i("Notification","进入的了单人单条消息");
		// Passes a count of 1, so the title is only the friend's call name.
		onePeopleSomeMessage(context, icon, friendName, message, 1);
	}

	/******************单用户多条消息*******************/
	/**
	 * 单用户消息
	 * @param context
	 * @param icon
	 * @param friendName
	 * @param message
	 * @param number
	 */
	public static void onePeopleSomeMessage(Context context, int icon, String friendName, String message, int number) {
		// The full id is friendName, then "@", then the application's suffixName, e.g. alice and
		// suffix s give alice@s. The same string feeds the call-name lookup and the friendName
		// extra below.
		String callname = FriendNameUtil.getCallName(friendName+"@"+CRFApplication.instance.suffixName);
		LogUtil.i("Notification","进入的了单人多条消息");
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Notification noti = new Notification();
		noti.icon = R.drawable.ic_launcher;
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		if (!CRFApplication.runningFalg && UserConfig.GetNoticeVoiceConfig()) {
			LogUtil.i("Notification","后台运行有语音提示");
			noti.defaults = Notification.DEFAULT_SOUND;
		} else {
			LogUtil.i("Notification","前台运行没有语音提示");
		}
		noti.tickerText = callname + "说:"+message;
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notificaiton_layout);
		Resources resources = context.getResources();
		Bitmap bitmap = DrawableUtil.drawableToBitmap(resources.getDrawable(R.drawable.ic_launcher));
		view.setImageViewBitmap(R.id.message_image, bitmap);
		
		String title = "";
		// number 1 gives the call name alone; number 4 gives the call name followed by (有4条消息).
		if (number==1) {
			title = callname;
		}else {
			title = callname+"(有"+number+"条消息)";
		}
		view.setTextViewText(R.id.message_title, title);
		view.setTextViewText(R.id.message_content, callname+"说:"+message);
		view.setTextViewText(R.id.message_time, sdf.format(new Date()));
		noti.contentView = view;
		Intent i = new Intent(context, PrivateChatActivity.class);
		i.putExtra("friendName", friendName+"@"+CRFApplication.instance.suffixName);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
		// PrivateChatActivity, so its friendName extra always holds the latest sender.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.contentIntent = contentIntent;
		notificationManager.notify(new Random(new Date().getTime()).nextInt(1000000), noti);
		LogUtil.i("Notification","结束的了单人多条消息");
		
		// When runningFalg is set, the just-posted notification is cancelled and the pending list
		// cleared, as in the room notifiers.
		if (CRFApplication.runningFalg) {
			LogUtil.i("Notification","前台运行删除提示");
			CRFApplication.notificationMessage.clear();
			notificationManager.cancelAll();
		}else {
			LogUtil.i("Notification","后台运行");
		}
	}

	/**
	 * 多用户消息
	 * @param context
	 * @param friendName
	 * @param message
	 * @param number
	 */
	public static void SomePeopleSomeMessage(Context context, String friendName, String message, int number) {
		// Summary form for several senders. The ticker names the latest sender and message, while
		// the view shows the fixed title and the count, and a tap opens MenuActivity.
		String callname = FriendNameUtil.getCallName(friendName+"@"+CRFApplication.instance.suffixName);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Notification noti = new Notification();
		noti.icon = R.drawable.ic_launcher;
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		if (!CRFApplication.runningFalg && UserConfig.GetNoticeVoiceConfig()) {
			LogUtil.i("Notification","后台运行有语音提示");
			noti.defaults = Notification.DEFAULT_SOUND;
		} else {
			LogUtil.i("Notification","前台运行没有语音提示");
		}
		noti.tickerText = callname + "说:"+message;
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notificaiton_layout);
		Resources resources = context.getResources();
		Bitmap bitmap = DrawableUtil.drawableToBitmap(resources.getDrawable(R.drawable.ic_launcher));
		view.setImageViewBitmap(R.id.message_image, bitmap);
		view.setTextViewText(R.id.message_title, SOME_MESSAGE_TITLE);
		view.setTextViewText(R.id.message_content, "您有"+number+"条消息");
		view.setTextViewText(R.id.message_time, sdf.format(new Date()));
		noti.contentView = view;
		Intent i = new Intent(context, MenuActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.contentIntent = contentIntent;
		notificationManager.notify(new Random(new Date().getTime()).nextInt(1000000), noti);
		
		if (CRFApplication.runningFalg) {
			LogUtil.i("Notification","前台运行删除提示");
			CRFApplication.notificationMessage.clear();
			notificationManager.cancelAll();
		}else {
			LogUtil.i("Notification","后台运行");
		}
	}
	/** Pushes are kept one after another, in the order they came. */
	private static final ExecutorService pushes = Executors.newSingleThreadExecutor();

	/**
	 * 订单状态更改推送
	 * @param messagePushData
	 * @param message
	 */
	public static void orderPushNotifation(final MessagePushData messagePushData, final String message) {
		// Runs on the pushes' thread, so the database writes and broadcasts happen off the
		// caller's thread and the method returns at once.
		pushes.execute(new Runnable(){
			@Override
			public void run() {
				// The function code comes from the push's function field. A value of 400 ends the
				// task with nothing saved or broadcast, and the state code, derived from subject
				// and title, is checked the same way.
				int functionCode = PushStringUtil.getFunctionCode(messagePushData.getFunction());
				LogUtil.i("PushStringUtil", "functionCode-"+functionCode);
				if (functionCode != 400) {
					int stateCode = PushStringUtil.getStateCode(messagePushData.getSubject(), messagePushData.getTitle());
					LogUtil.i("PushStringUtil", "stateCode-"+stateCode);
					if (stateCode != 400) {
						// The stored message takes its body from message and its time from the
						// push. Its state is the state code, its send state the function code, and
						// its contact name the function's name, all saved under the current user.
						MessageData data = new MessageData();
						data.setSendBody(message);
						data.setSendTime(messagePushData.getTime());
						data.setState(stateCode);
						data.setSendState(functionCode);
						data.setContactsName(PushStringUtil.getFunctionName(functionCode));
						CRFApplication.dbService.saveMessage(data, CRFApplication.getCurrentUsername());
						
						// Unread counts are kept per function name. An existing row is read,
						// incremented and written back; a missing row is inserted and then set to
						// 1. Since all pushes run on the single executor thread, pushes handled
						// here never interleave this read-then-write.
						ContactsData contactsData = new ContactsData();
						contactsData.setName(PushStringUtil.getFunctionName(functionCode));
						contactsData.setUsername(CRFApplication.getCurrentUsername());
						if (CRFApplication.dbService.ContactsInUnreadMessageTable(contactsData)) {
							int unReadNumber = CRFApplication.dbService.findContactUnreadNumber(contactsData.getName());
							unReadNumber = unReadNumber + 1;
							LogUtil.i("application_unread", String.valueOf(unReadNumber));
							CRFApplication.dbService.updateContactUnreadNumber(contactsData.getName(), unReadNumber);
						} else {
							LogUtil.i("application_unread", "不存在联系人");
							CRFApplication.dbService.saveContactsUnreadMessage(contactsData);
							CRFApplication.dbService.updateContactUnreadNumber(contactsData.getName(), 1);
						}
						
						// The state code is set on the push before saving, so the stored push
						// carries it.
						messagePushData.setStateCode(stateCode);
						CRFApplication.dbService.savePushMessage(CRFApplication.getCurrentUsername(), messagePushData);
						//更新会话列表
						Intent grouplistFragmentIntent = new Intent("com.lannelor.xmpp.grouplistFragment");
						// Both refresh broadcasts go out only after all the writes above have
						// finished on this same thread.
						CRFApplication.instance.sendBroadcast(grouplistFragmentIntent);
						
						//更新系统消息列表
						Intent messagePushActivityIntent = new Intent("com.lannelor.xmpp.messagePushActivity");
						CRFApplication.instance.sendBroadcast(messagePushActivityIntent);
					}
				}
			}
		});
	}
}
