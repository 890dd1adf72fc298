/*
 * Starts the chat client when the process starts and keeps most of its shared state in static
 * fields that listeners, helpers and screens read. onCreate sets the instance, database service
 * and date formats, reads server settings from an XML resource, builds an XMPP connection and
 * connects it on a background thread. PrivateChatListener and GroupChatListener take the packets
 * that their filters pass, handle them one at a time off the connection thread, and parse "#crf@"
 * bodies into voice, image or recommend records or plain text. They save these through dbService
 * and then go through the static synchronized unread helpers to bump unread counts, post
 * notifications and broadcast intents. Screen on/off events toggle runningFalg, and turning the
 * screen back on clears the pending notification map. Packets must not be handled before onCreate
 * has set instance, dbService and sdf, because every handler uses them.
 */
package com.lannelor.venus.bll;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.widget.TextView;

import com.lannelor.util.HttpUtil;
import com.lannelor.util.ListenerUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.NetworkUtil;
import com.lannelor.util.NotificationUtil;
import com.lannelor.util.RoomUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.util.handler.CrashHandler;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.ScreenStateListener;
import com.lannelor.venus.chat.ScreenStateMonitor;
import com.lannelor.venus.roster.StartupInitializer;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.model.MessagePushData;
import com.lannelor.venus.model.UserData;
import com.lannelor.venus.bll.config.CommunicateConfig;
import com.lannelor.venus.bll.db.DBService;
import com.lannelor.venus.bll.listener.DisconnectionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.jivesoftware.smack.PacketListener;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds process-wide state in statics so that listeners and utilities can use it without a
 * reference to the Application. The instance field is assigned in onCreate.
 */
public class CRFApplication extends Application {
	private AcivitiesManager acivitiesManager;
	public static final String CHAT_BG_NAME = "chat_bg";
	public static final int DEFAULT_MAX_BG_NUMBER = 5;
	public static final String RECOMMEND = "recommend";
	public static final String FRIEND_IMAGE_TABLE = "friend_image";
	public static final String DATABASE_NAME = "crf_database.db";
	public static final String FRIEND_DATA_TABLE = "friend_data";
	public static final String FRIEND_RANK = "friend_rank";
	public static final String CONTACTS_TABLE_NAME = "contacts";
	public static final String CONTACTS_MESSAGE_TABLE_NAME = "contacts_message";
	public static final String GROUP_TABLE_NAME = "group_name";
	public static final String MESSAGE_GROUP_CHAT_TABLE = "group_chat";
	public static final String CONTACTS_MESSAGE_READ = "read_message";
	/**
	 * Room type codes compared with RoomUtil.getRoomType in setGroupChatUnreadMessage to pick
	 * which chat screen broadcast is sent. Any other value makes both broadcasts go out.
	 */
	public static final String GROUP_ROOM_TYPE = "1";
	public static final String SECRET_ROOM_TYPE = "2";
	public static final String DEFAULT_NICK_NAME = "Friends";
	public static final String DEFAULT_GROUP_NAME = "Friends";
	public static final String KEY_IS_SUCCESS = "KEY_IS_SUCCESS";
	public static final String GROUP_LIST = "group_list";
	public static final String ROOM_GROUP = "room_group_list";
	public static final String ROOM_SECRET = "room_secret_list";
	public static final String UNREAD_MESSAGE_TABLE = "unread_message";
	public static final int DATABASE_VERSION = 1;
	public static final int ROOM_MAX_NUMBER = 30;
	public static boolean isRealease = false;
	/**
	 * Set once, from the result of the first connect attempt in onCreate's background thread.
	 */
	public static boolean fristConnected = false;
	private TextView myStatusText = null;
	public Roster roster;
	private String fromUserJid = null;
	private String toUserJid = null;
	private String myMood = null;
	private String friendMood = null;
	public static CommunicationManager communicationManager;
	public static ArrayList menuActivities = new ArrayList();
	/**
	 * Empty until setCurrentUsername is called or getCurrentUsername fills it lazily from the
	 * database.
	 */
	private static String currentUsername = "";
	public static String CREATE_ROOM_ID = "";
	public static String TOKEN="";
	public static String CHAT_UPLOAD_DATA_URL="";
	public static String ROOM_OWNER = "";
	public static String INVITECODE = "";
	/** 名片的好友关系，与FriendRelationUtil.FriendRelationShip的值相同 */
	public static final int NONE = 0;
	public static final int IS_FRIEND = 1;
	public static final int A_ASK_B = 2;
	public static final String FRIEND_ADD_NOTIFICATION = "想加你为好友";
	public static final String WE_ARE_FRIEND = "我们已经是好友了，开始对话吧！";
	public static final String JOIN_THE_ROOM = "欢迎你加入了房间";
	public static final String NEW_FRIEND = "新的朋友";
	public static final String PUSH_MESSAGE = "push_message";
	public static final String NETWORK_OUTAGES_DATE = "network_outages_date";
	// add_friend_state_list
	public static final String ADD_FRIEND_STATE_LIST = "add_friend_state_list";
	// list changeBroadCast
	public static final String ACTION_ADD_FRIEND_STATE_LIST_CHANGE = "com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE";
	public static Map roomMap = new HashMap();

	public static boolean isLoginFlag = true;
	
	public static boolean isLogin = false;
	public static boolean isLoginSuccess;
	public static String description = "";
	//loading 加载图
	public static final String LOADING_PICTURE_SHOW ="loading_picture_show";
	//登录自动登录
	public static final String LOGIN_AUTO ="login_auto";
	// 系统级别的Service
	public static SystemService systemService;
	// 在程序启动的时候 初始化
	public static XMPPConnection xmppConnection;
	// MD5值文件的地址
	public static String MmmMd5FilePath = "file:///mnt/sdcard/md5/mmm";
	/** 判断当前的程序是否已经连接到服务器 */
	public static boolean isConnected;

	public static MultiUserChat groupChat;

	// 好友列表
	public static ArrayList friendList = new ArrayList();

	// 群组列表
	public static ArrayList groupList = new ArrayList();
	public static Map friendHeadMap = new HashMap();
	public static ArrayList redPacketList =new ArrayList();
	
	public static List friend_level_3_list = new ArrayList();

	public static ArrayList memberlist = new ArrayList();

	public final static String ACTION_SHOW_GROUP_CHAT_MESSAGE = "com.lannelor.xmpp.groupChatActivity";
	public final static String ACTION_SHOW_SECRET_CHAT_MESSAGE = "com.lannelor.xmpp.secretChatActivity";
	public static String friendNickname;
	public static byte[] friendHead;
	public final static String ACTION_UPDATE_ALL_UNREAD_MESSAGE= "com.lannelor.all_unread";
	public final static String ACTION_UPDATE_UNREAD_MESSAGE = "com.lannelor.unread";
	public final static String ACTION_UPGRADE = "com.lannelor.xmpp.Upgrade";
	
	public final static String ACTION_MY_FUND = "com.lannelor.xmpp.myFundActivity.ACTION_MY_FUND";
	public final static String ACTION_RECOMMEND_FRIEND = "com.lannelor.xmpp.recommendFriendActivity";
	public final static String ACTION_RECOMMEND_SMS = "com.lannelor.xmpp.RecommendSmsHuaXinActivity";
	public final static String ACTION_MESSAGE_PUSH = "com.lannelor.xmpp.messagePushActivity";
	public final static String ACTION_MONEY_MAKE_MONEY_UPDATE = "com.lannelor.xmpp.Upgrade";
	public final static String ACTION_LOGIN = "com.lannelor.xmpp.loginActivity.login";
	public final static String ACTION_ADD_FRIEND = "com.lannelor.xmpp.addFriendActivity.ACTION_ADD_FRIEND";
	public final static String ACTION_MESSAGE_UPDATE = "com.lannelor.xmpp.messageUpdate";
	public final static String ACTION_GROUP_LIST_UPDATE = "com.lannelor.xmpp.groupChatSetActivity";
	public final static String ACTION_SECRET_LIST_UPDATE = "com.lannelor.xmpp.secretChatSetActivity";
	public final static String ACTION_CONTACT_UPDATE = "com.lannelor.xmpp.contactUpdate";
	public final static String ACTION_ROSTER = "com.lannelor.xmpp.grouplistFragment";
	public final static String ACTION_CURRENT_TAB = "com.lannelor.current.tab";
	public final static String ACTION_REGISTER = "com.lannelor.xmpp.registerActivity.ACTION_REGISTER";
	public final static String ACTION_ADD_GROUP_CHAT = "com.lannelor.xmpp.addGroupChat";
	public final static String ACTION_ADD_MEMBER = "com.lannelor.groupChatSetActivity";
	public final static String ACTION_CHAT_BG_CHANGE = "ChatBgChangeActivity";
	public final static String ACTION_PRIVATE_CHAT = "com.lannelor.xmpp.privateChatBiz";
	public final static String ACTION_PHONE_CONTACT= "com.lannelor.xmpp.addPhoneContactActivity";
	public final static String ACTION_JOIN= "com.lannelor.xmpp.groupChatActivity.ACTION_JOIN";
	public final static String ACTION_CONNECTION_LODING= "com.lannelor.ChatActivity";
	
	public final static String ACTION_SHOW_TOPIC= "com.lannelor.xmpp.topic";
	public final static String ACTION_SET_FINISH= "finish";
	
	public final static String ACTION_SAVE_MONEY_RED_PACKET= "save_money_red_packet";

	
	public static ArrayList annualizedRatesList = new ArrayList();
	public static ArrayList recommendFriendsList = new ArrayList();
	public static int recommendTotal = 0;
	// 手机联系人
	public static Map phoneMap = new HashMap();
	/**
	 * Gate for the unread helpers: only when true do they send the unread update broadcast and
	 * post a status bar notification.
	 */
	public static boolean getMessageFlag = false;
	public static boolean connectionFlag = true;
	public static CRFApplication instance;
	public static long startTime;
	public static long endTime;
	public static DBService dbService;
	/**
	 * Pattern "yyyy-MM-dd HH:mm:ss", used to parse incoming packet ids into send times.
	 * SimpleDateFormat is not thread-safe, so both listeners lock on it around parse.
	 */
	public static SimpleDateFormat sdf;
	public static SimpleDateFormat sdfOnlyDay;
	public static Map phoneContactsMap = new HashMap();
	/**
	 * host and port stay at "" and 0 unless getConfig finds them in the XML resource. They are
	 * read when config is built in onCreate.
	 */
	public String host = "";
	public int port;
	public ConnectionConfiguration config = null;
	public SystemService systemService2;
	private int curIndex;
	private String tag = "crfApplication";
	/**
	 * Busy flag for PrivateChat. A caller sleeps in 200 ms steps while it is true, sets it before
	 * handling one message and clears it in the finally block.
	 */
	public static boolean messageControl = false;
	/**
	 * Same busy flag for group messages. GroupChatListener clears it after its try block and
	 * before its early return on a failed image download.
	 */
	public static boolean groupMessageControl = false;
	// 私密聊天输入框：软键盘是否弹出，输入框是否刚被点击
	public static boolean isKeyboardShow = false;
	public static boolean isChatBoxClick = false;
	/**
	 * Becomes false when the screen turns off. doSomethingOnScreenOn uses the false-to-true change
	 * to clear notificationMessage and cancel notifications.
	 */
	public static boolean runningFalg = true;
	/**
	 * Maps a sender key (the from JID up to "/") to the list of notification texts received from
	 * it. The map's size and each list's size decide which notification style the unread helpers
	 * use.
	 */
	public static Map notificationMessage = new HashMap();

	 /**
	  * processPacket returns at once and hands the work to this listener's own single-thread
	  * executor. Heavy work such as downloads then runs off Smack's thread, and private messages
	  * keep their arrival order.
	  */
	 public static class PrivateChatListener implements PacketListener {
	 // One packet after another, in the order they arrive.
	 private final ExecutorService inOrder = Executors.newSingleThreadExecutor();
	 public void processPacket(final Packet packet) {
		 
		 // 在新线程中处理私聊消息
		 inOrder.execute(new Runnable(){
	           public void run(){
	        	   PrivateChat(packet);
	           }
	         });

	  }
	 }
	 /**
	  * Lets through only Message packets of type chat. Group chat messages go to GroupChatFilter.
	  */
	 public static class PrivateChatFilter implements PacketFilter {
	 public boolean accept(Packet packet) {
		 return packet instanceof Message && ((Message) packet).getType() ==Type.chat;
	  }
	 }
	
	
	/**
	 * A sender whose local part contains "pushmsg" carries a JSON push payload. Any other sender
	 * has its body stored as a voice, image or recommend message when it starts with "#crf@", or
	 * as plain text otherwise. Every stored message then goes through setPrivateChatUnreadMessage.
	 */
	public static void PrivateChat(Packet packet){
		
		// Stays null when the voice download fails, in which case nothing is saved and no unread
		// update happens.
		byte[] soundByte = null;
		while (messageControl) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			;
		}

		// Set before the try so that the finally block clears it on every path, including
		// exceptions and the early return for a missing image.
		messageControl = true;
		try {
		Message message = (Message) packet;
		// Local part of the sender, for example "alice" from "alice@host/phone". A from without
		// "@" makes indexOf return -1 and substring throw; the outer catch then drops the packet.
		String friendName = message.getFrom().substring(0,
				message.getFrom().indexOf("@"));
		String body = message.getBody();

		
		LogUtil.i("CrfApplication", "接受到了" + body +  "|" +  friendName);
		// Push branch: the body must be a JSON object. Only "description" is required, and a
		// missing one makes getString throw so the whole push is dropped by the catch below.
		if (friendName.contains("pushmsg")) {
			LogUtil.i("CrfApplication-pushmessage", "接受到了"
					+ body);
			try {
				JSONObject jsonobject = new JSONObject(body);
				// 类型
				String type = jsonobject.getString("description");
				// set messagePushData
				MessagePushData messagePushData = new MessagePushData();
				if (jsonobject.has("id")) {
					// The id arrives as a string and is parsed to int. A non-numeric id throws and
					// the push is dropped.
					messagePushData.setId(Integer.parseInt(jsonobject
							.getString("id")));
				}
				if (jsonobject.has("project")) {
					messagePushData.setFunction(jsonobject
							.getString("project"));
				}
				if (jsonobject.has("message")) {
					messagePushData.setText(jsonobject.getString("message"));
				}
				// 当前时间
				messagePushData.setTime(TimeUtils.addTimeValue());

				if (jsonobject.has("subject")) {
					messagePushData.setSubject(jsonobject
							.getString("subject"));
				}
				if (jsonobject.has("title")) {
					messagePushData.setTitle(jsonobject.getString("title"));
				}
				if (jsonobject.has("createDate")) {
					messagePushData.setCreateDate(jsonobject
							.getString("createDate"));
				}
				if (jsonobject.has("viewDate")) {
					messagePushData.setViewDate(jsonobject
							.getString("viewDate"));
				}
				if (jsonobject.has("workDay")) {
					messagePushData.setWorkDay(jsonobject.getString("workDay"));
				}
				if (jsonobject.has("money")) {
					messagePushData.setMoney(jsonobject.getString("money"));
				}
				if (jsonobject.has("bank")) {
					messagePushData.setBank(jsonobject.getString("bank"));
				}
				if (jsonobject.has("url")) {
					messagePushData.setUrl(jsonobject.getString("url"));
				}
				LogUtil.i("MessagePush", messagePushData.toString());
				// description is passed as the type that NotificationUtil uses to handle this
				// push.
				NotificationUtil.orderPushNotifation(messagePushData, type);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			LogUtil.i("CrfApplication", "进入了" + body);
			// The packet id is expected to hold the send time in sdf's format. If parsing fails,
			// date stays null and the message is saved with a null send time.
			String packetID = ((Message) packet).getPacketID();
			Date date = null;
			try {
				synchronized (sdf) { date = sdf.parse(packetID); }
				LogUtil.i("私聊PACKET_ID", date.toString());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			LogUtil.i("CrfApplication_body_头",
					body.substring(0, body.indexOf("@") + 1));
			// The prefix is the body up to and including its first "@". For "#crf@voice/5|abc" the
			// prefix is "#crf@", messageType is "voice/5" and url is "abc". A body without "@"
			// gives an empty prefix and is treated as plain text.
			if (body.substring(0, body.indexOf("@") + 1).equals("#crf@")) {
				String messageType = body.substring(
						body.indexOf("@") + 1, body.indexOf("|"));
				String url = body.substring(body.indexOf("|") + 1);
				LogUtil.i("CrfApplication_type", messageType);
				LogUtil.i("CrfApplication_url", url);
				// Bare JID without the resource, used as the contact name, unlike friendName,
				// which drops the domain too.
				String from = message.getFrom().substring(0,
						message.getFrom().indexOf("/"));
				// Types are matched with contains, checked in the order voice, image, recommend. A
				// "#crf@" body of any other type is not stored.
				if (messageType.contains("voice")) {
					LogUtil.i("CrfApplication_type", "voice");
					try {
						byte[] bitmapByte = HttpUtil.getData(url);
						LogUtil.i("CrfApplication_voice",
								bitmapByte.toString());
						soundByte = bitmapByte;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (soundByte != null) {
						// Duration is the text between the body's first "/" and the "|". In
						// "#crf@voice/5|abc" that is "5"; non-numeric text makes parseInt throw
						// and the message is dropped.
						String voiceTime = body.substring(
								body.indexOf("/") + 1, body.indexOf("|"));
						LogUtil.i("CrfApplication_voiceTime", voiceTime);

						MessageData messageData = new MessageData();
						messageData.setSendTime(date);
						messageData.setSendState(1);
						messageData.setVoiceTime(Integer
								.parseInt(voiceTime));
						messageData.setState(1);
						messageData.setSendVoice(soundByte);
						messageData.setContactsName(from);
						LogUtil.i("crfApplication_private_message",
								messageData.toString());
						// Saves the voice row, then looks up its id and marks it with
						// saveMessageRead(id, 1). getMessageId must find the row just saved for
						// the id to be right.
						dbService.saveVoiceMessage(messageData,
								getCurrentUsername());
						int messageId = dbService.getMessageId(
								messageData, getCurrentUsername());
						dbService.saveMessageRead(messageId,
								1);
						LogUtil.i("MESSAGE_ID_CRF",
								String.valueOf(messageId));
						// Flag 1 makes the notification text "[语音]" instead of the raw body.
						setPrivateChatUnreadMessage(1,
								message, friendName, body);
					} else {
						LogUtil.i("CrfApplication_url", "获取voice失败-voice为null");
					}
				} else if (messageType.contains("image")) {
					LogUtil.i("CrfApplication_type", "image");
					byte[] imageByte = null;
					try {
						
						byte[] bitmapByte = HttpUtil.getData(url);
						LogUtil.i("image---收到", bitmapByte.length + "");
						LogUtil.i("CrfApplication_image", bitmapByte.toString());
						imageByte = bitmapByte;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (imageByte == null) {
						LogUtil.i("CrfApplication_url", "image is null");
						// Returning here leaves without saving; the finally block still clears
						// messageControl.
						return;
					}

					MessageData messageData = new MessageData();
					messageData.setSendTime(date);
					messageData.setSendState(1);
					messageData.setSendPicture(imageByte);
					messageData.setState(1);
					messageData.setContactsName(from);
					LogUtil.i("crfApplication_private_message",
							messageData.toString());
					dbService.saveImageMessage(messageData,
							getCurrentUsername());
					// Flag 2 makes the notification text "[图片]".
					setPrivateChatUnreadMessage(2,
							message, friendName, body);
				}else if (messageType.contains("recommend")) {
					LogUtil.i("CRFApplication-private", "recommend");
					
					
					// Sets the current user's recommend record to "1", updating it when it exists
					// and inserting it otherwise.
					if (dbService.findRecommend(getCurrentUsername())!=null) {
						dbService.updateRecommend(getCurrentUsername(),"1");
					}else {
						dbService.saveRecommend(getCurrentUsername(),"1");
					}
				
					
					LogUtil.i("application_friendName", message.getFrom().substring(0, message.getFrom().indexOf("/")));
					MessageData messageData = new MessageData();
					// For recommend messages the stored body is the text after "|", and that same
					// text is passed on as the notification body.
					messageData.setSendBody(url);
					messageData.setSendTime(date);
					messageData.setSendState(1);
					messageData.setState(1);
					messageData.setContactsName(message.getFrom().substring(0, message.getFrom()
							.indexOf("/")));
					LogUtil.i(
							"crfApplication_private_message",
							messageData.toString());
					dbService.saveMessage(messageData,
							getCurrentUsername());
					
					setPrivateChatUnreadMessage(0, message,
							friendName, url);
				}

			} else {
				// Plain text branch: the whole body is stored, with the send time parsed from the
				// packet id.
				LogUtil.i("from", message.getFrom());
				LogUtil.i("PrivateChatListener", friendName + "说:" + body);
				LogUtil.i("application_friendName", message.getFrom().substring(0,
						message.getFrom().indexOf("/")));
				MessageData messageData = new MessageData();
				messageData.setSendBody(body);
				messageData.setSendTime(date);
				messageData.setSendState(1);
				messageData.setState(1);
				messageData.setContactsName(message.getFrom().substring(0, message.getFrom()
						.indexOf("/")));
				LogUtil.i("crfApplication_private_message",
						messageData.toString());
				dbService.saveMessage(messageData,
						CRFApplication.getCurrentUsername());
				setPrivateChatUnreadMessage(0, message,
						friendName, body);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			messageControl = false;
		}
	}
	/**
	 * Same executor pattern as PrivateChatListener, but the whole handling runs inside the
	 * Runnable. Own messages echoed back by the room are skipped without touching
	 * groupMessageControl.
	 */
	public static class GroupChatListener implements PacketListener {
		// One packet after another, in the order they arrive.
		private final ExecutorService inOrder = Executors.newSingleThreadExecutor();
		public void processPacket(final Packet packet) {
			
			 inOrder.execute(new Runnable(){
		           public void run(){
		        	   
				byte[] soundByte = null;
				try {
					Message message = (Message) packet;
					String from = message.getFrom();
					String body = message.getBody();
					String roomJID = from.substring(0, from.indexOf("@"));
					String packetID = ((Message) packet).getPacketID();
					Date date = null;
					try {
						synchronized (sdf) { date = sdf.parse(packetID); }
						LogUtil.i("私聊PACKET_ID", date.toString());
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					LogUtil.i("CrfApplication_body_头",
							body.substring(0, body.indexOf("@") + 1));
					// My own messages come back under my nickname, the part after "/".
					if (!from.substring(from.indexOf("/") + 1).equals(getCurrentUsername())) {

						// The wait sits after the own-message check, so only messages from others
						// wait on or set the busy flag.
						while (groupMessageControl) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e1) {

								e1.printStackTrace();
							}
							;
						}

						groupMessageControl = true;

						if (body.substring(0, body.indexOf("@") + 1).equals(
								"#crf@")) {
							String messageType = body.substring(
									body.indexOf("@") + 1, body.indexOf("|"));
							String url = body.substring(body.indexOf("|") + 1);
							LogUtil.i("CrfApplication_type", messageType);
							LogUtil.i("CrfApplication_url", url);
							if (messageType.contains("voice")) {
								LogUtil.i("CrfApplication_type", "voice");
								try {
									byte[] bitmapByte = HttpUtil.getData(url);
									LogUtil.i("CrfApplication_voice",
											bitmapByte.toString());
									soundByte = bitmapByte;
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Unlike the private voice branch, the rows below are built
								// without checking soundByte, so they are saved with whatever the
								// download returned.
								String voiceTime = body.substring(
										body.indexOf("/") + 1, body.indexOf("|"));

								// Each group media message is written twice: a message row named
								// after the room with send state 2, and a group row holding the
								// sender nickname and linked to it by messageId.
								MessageData messageData = new MessageData();
								messageData.setSendTime(date);
								messageData.setSendState(2);
								messageData.setVoiceTime(Integer
										.parseInt(voiceTime));
								messageData.setState(1);
								messageData.setSendVoice(soundByte);
								messageData.setContactsName(message.getFrom()
										.substring(0,
												message.getFrom().indexOf("@")));
								LogUtil.i("crfApplication_private_message",
										messageData.toString());
								dbService.saveVoiceMessage(messageData,
										getCurrentUsername());
								int messageId = dbService.getMessageId(
										messageData, getCurrentUsername());
								dbService.saveMessageRead(messageId,
										1);

								LogUtil.i("MESSAGE_ID_CRF",
										String.valueOf(messageId));
								MessageData messageGroupVoiceData = new MessageData();
								// The group row takes its time from TimeUtils.addTimeValue, while
								// the message row above uses the time parsed from the packet id.
								messageGroupVoiceData.setSendTime(TimeUtils.addTimeValue());
								messageGroupVoiceData.setState(1);
								messageGroupVoiceData.setSendState(2);
								messageGroupVoiceData
										.setVoiceTime(Integer
												.parseInt(voiceTime));
								messageGroupVoiceData.setSendVoice(soundByte);
								messageGroupVoiceData.setMessageId(messageId);
								messageGroupVoiceData
										.setContactsName(from.substring(
												from.indexOf("/") + 1,
												from.length()));
								dbService.saveGroupVoiceMessage(
										messageGroupVoiceData,
										getCurrentUsername(), roomJID);

								setGroupChatUnreadMessage(
										1, message, from, roomJID, body, messageId);

							} else if (messageType.contains("image")) {
								LogUtil.i("CrfApplication_type", "image");
								byte[] imageByte = null;
								try {
									byte[] bitmapByte = HttpUtil.getData(url);
									LogUtil.i("CrfApplication_image",
											bitmapByte.toString());
									imageByte = bitmapByte;
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (imageByte == null) {
									LogUtil.i("CrfApplication_url", "image is null");
									// Cleared here because the return skips the reset after the
									// try block.
									groupMessageControl = false;
									return;
								}

								MessageData messageData = new MessageData();
								messageData.setSendTime(date);
								messageData.setSendState(2);
								messageData.setSendPicture(imageByte);
								messageData.setState(1);
								messageData.setContactsName(message.getFrom()
										.substring(0,
												message.getFrom().indexOf("@")));
								LogUtil.i("crfApplication_private_message",
										messageData.toString());
								dbService.saveImageMessage(messageData,
										getCurrentUsername());
								int messageId = dbService.getMessageId(
										messageData, getCurrentUsername());
								MessageData messageGroupData = new MessageData();
								messageGroupData.setSendTime(TimeUtils.addTimeValue());
								messageGroupData.setState(1);
								messageGroupData.setSendState(2);
								messageGroupData.setMessageId(messageId);
								messageGroupData.setSendPicture(imageByte);
								messageGroupData.setContactsName(from.substring(
										from.indexOf("/") + 1, from.length()));
								dbService.saveGroupImageMessage(
										messageGroupData, getCurrentUsername(),
										roomJID);
								setGroupChatUnreadMessage(
										2, message,
										from, roomJID, body, messageId);
							}
						} else if (from.contains("/")
								&& !from.equals(getCurrentUsername())) {

								LogUtil.i("GroupChatListener", from + " 说 "
										+ body);
								MessageData messageData = new MessageData();
								messageData.setSendBody(body);
								// Send state 2 marks the row as a group message, matching the
								// voice and image branches.
								messageData.setSendTime(TimeUtils.addTimeValue());
								messageData.setState(1);
								messageData.setContactsName(roomJID);
								messageData.setSendState(2);
								dbService.saveMessage(messageData,
										getCurrentUsername());

								int messageId = dbService.getMessageId(
										messageData, getCurrentUsername());

								MessageData messageGroupData = new MessageData();
								messageGroupData.setSendBody(body);
								messageGroupData.setSendTime(TimeUtils.addTimeValue());
								messageGroupData
										.setState(1);
								messageGroupData.setMessageId(messageId);
								messageGroupData.setContactsName(from.substring(
										from.indexOf("/") + 1, from.length()));
								LogUtil.i("crfApplication_group_message",
										messageGroupData.toString());
								dbService.saveGroupMessage(messageGroupData,
										getCurrentUsername(), roomJID);

								setGroupChatUnreadMessage(
										0, message, from, roomJID, body, messageId);

						}
					} else {
						LogUtil.i("GroupChatListener", "自己说");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after normal completion and after any exception caught above; only the
				// image early return skips it, and that path clears the flag itself.
				groupMessageControl = false;
		       }
		      });
		 }
	}
		/**
		 * Lets through only Message packets of type groupchat, which GroupChatListener then
		 * handles.
		 */
		public static class GroupChatFilter implements PacketFilter {
		public boolean accept(Packet packet) {

			return packet instanceof Message
					&& ((Message) packet).getType() == Type.groupchat;
		}
	}
	/**
	 * Acts only on the change from off to on. The clear is done under the class lock, the same
	 * lock held by the static synchronized unread helpers, so it cannot interleave with their
	 * updates to notificationMessage.
	 */
	final void doSomethingOnScreenOn() {
		LogUtil.i("CRFApplication_Screen", "Screen is on");
		if(!runningFalg){
			runningFalg = true;
			synchronized (CRFApplication.class) { notificationMessage.clear(); }
			NotificationManager notificationManager = (NotificationManager)
					getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
		
		
	}
	/**
	 * Only drops the flag; pending notifications stay until the screen comes back on.
	 */
	final void doSomethingOnScreenOff() {
		
		LogUtil.i("CRFApplication_Screen", "Screen is off");
		runningFalg = false;

	}
	

	/**
	 * Records the outage time, closes every activity, disconnects XMPP and ends the JVM. Nothing
	 * runs after System.exit.
	 */
	public static void exit() {
		NetworkUtil.saveNetworkOutagesTime();
		SystemService.GetSystemService().GetAcivitiesManager()
				.FinishAllActivities();
		xmppConnection.disconnect();
		System.exit(0);

	}

	// get the server config
	private void getConfig() {
		try {
			XmlResourceParser xml = getResources().getXml(R.xml.config);
			int eventType = xml.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String name = xml.getName();

					if ("host".equals(name)) {
						host = xml.nextText();

						suffixName = host;
					}
					if ("port".equals(name)) {
						port = Integer.parseInt(xml.nextText());
					}
					if ("serviceName".equals(name)) {
						serviceName = xml.nextText();
					}
					if ("httpServer".equals(name)) {
						CommunicateConfig.SetHttpIP(xml.nextText());
					}
					break;
				}
				default:
					break;
				}
				eventType = xml.next();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Filled by getConfig; serviceName is passed to the connection configuration in onCreate.
	 */
	public String serviceName, suffixName;

	private static final String LIBS_NAME = "devices-info";

	static {
		// Runs when the class loads, before onCreate. If the library cannot be loaded, an
		// UnsatisfiedLinkError stops class initialization.
		System.loadLibrary(LIBS_NAME);
	}
	/**
	 * 断开连接监听
	 */
	private static DisconnectionListener connectionListener;

	/**
	 * 获取当前登录的用户
	 */

	public static String getCurrentUsername() {
		// Lazy lookup: while the name is null or empty, each call asks dbService for the
		// auto-login user. It can still return an empty or null name when none is stored, and it
		// needs dbService to be set first.
		if (currentUsername == null || currentUsername.equals("")) {
			UserData userData = dbService.findLoginAuto();
			if (userData != null) {
				currentUsername = userData.getUsername();
			}
		}
		return currentUsername;
	}

	public static void setCurrentUsername(String currentUsername) {
		CRFApplication.currentUsername = currentUsername;
	}

	/**
	 * static synchronized so that private and group updates, which run on different executors, do
	 * not interleave their unread count and notification map changes. Flag 0 keeps the body, 1
	 * gives "[语音]", 2 gives "[图片]" and any other value gives null.
	 */
	private static synchronized void setPrivateChatUnreadMessage(int messageFlag,
			Message message, String friendName, String body) {

		switch (messageFlag) {
		case 0:
			break;
		case 1:
			body = "[语音]";
			break;
		case 2:
			body = "[图片]";
			break;
		default:
			body = null;
			break;
		}
		// unread data
		ContactsData contactsData = new ContactsData();
		contactsData.setName(message.getFrom().substring(0, message.getFrom()
				.indexOf("/")));
		contactsData.setUsername(getCurrentUsername());
		// Read-increment-write on the stored count: 3 becomes 4. A contact with no row is inserted
		// first and set to 1.
		if (CRFApplication.dbService.ContactsInUnreadMessageTable(contactsData)) {
			int unreadNumber = CRFApplication.dbService
					.findContactUnreadNumber(contactsData.getName());
			unreadNumber++;
			LogUtil.i("application_unread", String.valueOf(unreadNumber));
			CRFApplication.dbService.updateContactUnreadNumber(
					contactsData.getName(), unreadNumber);
		} else {
			LogUtil.i("application_unread", "不存在联系人");
			// 联系人不存在
			CRFApplication.dbService.saveContactsUnreadMessage(contactsData);
			CRFApplication.dbService.updateContactUnreadNumber(
					contactsData.getName(), 1);
		}
		if (CRFApplication.getMessageFlag) {
			Intent unreadIntent = new Intent(
					CRFApplication.ACTION_UPDATE_UNREAD_MESSAGE);
			unreadIntent.putExtra("from", friendName);
			CRFApplication.instance.sendBroadcast(unreadIntent);

			LogUtil.i("runningFlag", "" + runningFalg);
			String notification_name = message.getFrom().substring(0,
					message.getFrom().indexOf("/"));
			LogUtil.i("runningFlag_name", notification_name);

			// Appends the text to the sender's list, creating the list on the first message.
			if (notificationMessage.containsKey(notification_name)) {
				ArrayList notification_list = (ArrayList) notificationMessage
						.get(notification_name);
				notification_list.add(body);
				notificationMessage.put(notification_name, notification_list);
			} else {
				ArrayList notification_list = new ArrayList();
				notification_list.add(body);
				notificationMessage.put(notification_name, notification_list);
			}

			LogUtil.i("notificationMessage.size",
					"" + notificationMessage.size());

			// With one sender, one text shows a single message notification and more texts show a
			// count. With several senders all list sizes are summed: {a:[x], b:[y,z]} gives total
			// 3.
			if (notificationMessage.size() == 1) {

				for (Iterator iter = notificationMessage.keySet().iterator(); iter
						.hasNext();) {
					String key = (String) iter.next();
					ArrayList list = (ArrayList) notificationMessage.get(key);
					LogUtil.i("notificationMessageList.size", "" + list.size());
					if (list.size() == 1) {
						NotificationUtil.onePeopleOneMessage(instance,
								R.drawable.log, friendName, body);
					} else {
						NotificationUtil.onePeopleSomeMessage(instance,
								R.drawable.log, friendName, body,
								list.size());
					}
				}

			} else {
				int total = 0;
				for (Iterator iter = notificationMessage.keySet().iterator(); iter
						.hasNext();) {
					String key = (String) iter.next();
					total += ((ArrayList) notificationMessage.get(key)).size();
				}
				NotificationUtil.SomePeopleSomeMessage(instance, friendName,
						body, total);
			}

		}
		// Sent whether or not getMessageFlag is set, so the chat screen can refresh in both cases.
		Intent intent1 = new Intent(CRFApplication.ACTION_PRIVATE_CHAT);
		intent1.putExtra("from", friendName);
		CRFApplication.instance.sendBroadcast(intent1);
	}

	/**
	 * Same counting and notification scheme as the private helper, but the unread count is keyed
	 * by the room name. The notification key is the room JID up to "/", so all messages in one
	 * room share one list.
	 */
	static synchronized void setGroupChatUnreadMessage(int messageFlag,
			Message message, String from, String roomName, String body, int messageId) {
		switch (messageFlag) {
		case 0:
			break;
		case 1:
			body = "[语音]";
			break;
		case 2:
			body = "[图片]";
			break;
		default:
			body = null;
			break;
		}
		// unread data
		ContactsData contactsData = new ContactsData();
		contactsData.setName(roomName);
		contactsData.setUsername(getCurrentUsername());
		if (CRFApplication.dbService.ContactsInUnreadMessageTable(contactsData)) {
			int unreadNumber = CRFApplication.dbService
					.findContactUnreadNumber(roomName);
			unreadNumber++;
			LogUtil.i("application_unread", String.valueOf(unreadNumber));
			CRFApplication.dbService.updateContactUnreadNumber(roomName,
					unreadNumber);
		} else {
			LogUtil.i("application_unread", "不存在联系人");
			// 联系人不存在
			CRFApplication.dbService.saveContactsUnreadMessage(contactsData);
			CRFApplication.dbService.updateContactUnreadNumber(roomName, 1);
		}
		if (CRFApplication.getMessageFlag) {
			Intent unreadIntent = new Intent(
					CRFApplication.ACTION_UPDATE_UNREAD_MESSAGE);
			unreadIntent.putExtra("from", roomName);
			CRFApplication.instance.sendBroadcast(unreadIntent);

			LogUtil.i("runningFlag", "" + runningFalg);
			String notification_name = message.getFrom().substring(0,
					message.getFrom().indexOf("/"));
			LogUtil.i("runningFlag_name", notification_name);

			if (notificationMessage.containsKey(notification_name)) {
				ArrayList notification_list = (ArrayList) notificationMessage
						.get(notification_name);
				notification_list.add(body);
				notificationMessage.put(notification_name, notification_list);
			} else {
				ArrayList notification_list = new ArrayList();
				notification_list.add(body);
				notificationMessage.put(notification_name, notification_list);
			}

			LogUtil.i("notificationMessage.size",
					"" + notificationMessage.size());
			// Sender nickname, the part after "/", shown in the notification text.
			String nickName = from.substring(from.indexOf("/") + 1,
					from.length());

			if (notificationMessage.size() == 1) {

				for (Iterator iter = notificationMessage.keySet().iterator(); iter
						.hasNext();) {
					String key = (String) iter.next();
					ArrayList list = (ArrayList) notificationMessage.get(key);
					LogUtil.i("notificationMessageList.size", "" + list.size());
					if (list.size() == 1) {
						NotificationUtil.oneGroupOneMessage(instance,
								R.drawable.log, nickName, body, roomName);
					} else {
						NotificationUtil.oneGroupSomeMessage(instance,
								R.drawable.log, nickName, body,
								list.size(), roomName);
					}
				}

			} else {
				int total = 0;
				for (Iterator iter = notificationMessage.keySet().iterator(); iter
						.hasNext();) {
					String key = (String) iter.next();
					total += ((ArrayList) notificationMessage.get(key)).size();
				}
				NotificationUtil.SomeGroupSomeMessage(instance, R.drawable.log, nickName, body, total, roomName);
			}

		}
		// Sent on every call with the full from JID, after the gated part above.
		Intent intent1 = new Intent(CRFApplication.ACTION_UPDATE_UNREAD_MESSAGE);
		intent1.putExtra("from", from);
		CRFApplication.instance.sendBroadcast(intent1);
		
		// Picks the chat screen to refresh from the room type. A room whose type is neither group
		// nor secret gets both broadcasts.
		if (RoomUtil.getRoomType(roomName).equals(
				CRFApplication.GROUP_ROOM_TYPE)) {
			Intent intent2 = new Intent(
					CRFApplication.ACTION_SHOW_GROUP_CHAT_MESSAGE);
			intent2.putExtra("from", roomName);
			intent2.putExtra("messageId", messageId);
			CRFApplication.instance.sendBroadcast(intent2);
		} else if (RoomUtil.getRoomType(roomName).equals(
				CRFApplication.SECRET_ROOM_TYPE)) {
			Intent intent3 = new Intent(
					CRFApplication.ACTION_SHOW_SECRET_CHAT_MESSAGE);
			intent3.putExtra("from", roomName);
			intent3.putExtra("messageId", messageId);
			CRFApplication.instance.sendBroadcast(intent3);
		} else {
			//全部刷新
			Intent intent3 = new Intent(
					CRFApplication.ACTION_SHOW_GROUP_CHAT_MESSAGE);
			intent3.putExtra("from", roomName);
			intent3.putExtra("messageId", messageId);
			CRFApplication.instance.sendBroadcast(intent3);

			Intent intent4 = new Intent(
					CRFApplication.ACTION_SHOW_SECRET_CHAT_MESSAGE);
			intent4.putExtra("from", roomName);
			intent4.putExtra("messageId", messageId);
			CRFApplication.instance.sendBroadcast(intent4);
		}
	}

	/**
	 * Created lazily when missing; onCreate already creates one.
	 */
	public AcivitiesManager GetAcivitiesManager() {
		if (acivitiesManager == null) {
			acivitiesManager = new AcivitiesManager();
		}
		return acivitiesManager;
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * Implemented in the native library loaded by the static initializer.
	 */
	public native boolean isAbnormalDevices();

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	@Override
	public void onCreate() {
		LogUtil.i("onCreate", "run==");
		super.onCreate();
		acivitiesManager = new AcivitiesManager();
		if (!CommunicateConfig.DevelopMode) {
			CrashHandler crashHandler= new CrashHandler(this);
		}


		/**
		 * 设置整个应用程序的一些属性
		 */
		instance = this;
		startTime = System.currentTimeMillis();
		// 数据库的Manager
		dbService = new DBService(getApplicationContext());
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdfOnlyDay = new SimpleDateFormat("yyyy-MM-dd");
		try {
			LogUtil.i("onCreate", "run");
			getConfig();
			new StartupInitializer();

			/**
			 * 设置当前的登录的服务器 其中显示默认的 服务器 端口等
			 */
			config = new ConnectionConfiguration(host, port, serviceName);
			config.setSecurityMode(SecurityMode.enabled);
			// DisconnectionListener reconnects and logs in again; Smack's own reconnection would
			// connect the same connection at the same time.
			config.setReconnectionAllowed(false);
			// 初始化连接
			xmppConnection = new XMPPConnection(config);
			LogUtil.i("onCreate", "run====");
			// connect blocks on network I/O, which Android does not allow on the main thread.
			// onCreate goes on registering listeners without waiting for the connection.
			new Thread() {
				public void run() {
					try {
						LogUtil.i("threadid",
								"app thread Threadid="
										+ Thread.currentThread().getId());
						long start = System.currentTimeMillis();

						LogUtil.i("threadid", "isConnected---前");
						xmppConnection.connect();

						long end = System.currentTimeMillis();
						LogUtil.i("threadid", "isConnected---后");
						LogUtil.i("threadid", "连接所占用的时间=" + (end - start));
						// Captured once after connect returns; later changes are not tracked by
						// these two statics here.
						isConnected = xmppConnection.isConnected();
						fristConnected = isConnected;
						LogUtil.i("CRFApplication", "fristConnected:"
								+ fristConnected);
						LogUtil.i("app thread", "isConnected" + isConnected);
						// Attached only when connect returns without throwing. An exception here,
						// including from the roster log line below when the entry is missing,
						// lands in the catch.
						connectionListener = new DisconnectionListener();
						xmppConnection.addConnectionListener(connectionListener);
						roster = xmppConnection.getRoster();
						// 当前用户的roster
						LogUtil.i("roster", roster.getEntry(
								CRFApplication.getCurrentUsername()).toString());

					} catch (Exception e) {
						// Records whether the connection was up when the thread failed.
						connectionFlag = xmppConnection.isConnected();
					}

				}
			}.start();
			ListenerUtil.addXmppListener();
			// Forwards screen events to the two handlers above, which maintain runningFalg and the
			// notification map.
			new ScreenStateMonitor(this).addListener(new ScreenStateListener() {
				
				@Override
				public void onScreenOn() {
					doSomethingOnScreenOn();
				}
				
				@Override
				public void onScreenOff() {
					doSomethingOnScreenOff();
					
				}
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTerminate() {
		// Only calls the superclass; the connection and executors are not shut down here.
		super.onTerminate();
	}
}
