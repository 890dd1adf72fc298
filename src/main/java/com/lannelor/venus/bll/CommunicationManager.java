/*
 * Wraps each server command in one method: post builds a JSON request from the command and
 * name/value pairs, sends it to the configured address and checks the answer's "result" field. The
 * command methods then copy fields of the answer into the shared user, system, fund, P2P and IM
 * objects of SystemService, into static lists and fields of CRFApplication, or into the app's
 * content provider tables. A method's boolean is true only when both the post and that copying
 * succeed. Every post rewrites lastError, so it must be read before the next call on the same
 * instance.
 */
package com.lannelor.venus.bll;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.lannelor.util.Base64Util;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.HttpDownloader;
import com.lannelor.util.LogUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.config.CommunicateConfig;
import com.lannelor.venus.bll.config.SystemConfig;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.bll.db.CRFVenusProvider;
import com.lannelor.venus.bll.db.DatabaseObject;
import com.lannelor.venus.bll.sp.LocalManager;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.chat.ServerConfig;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.config.UserStatus;
import com.lannelor.venus.connection.FormPostClient;
import com.lannelor.venus.fund.FundAccount;
import com.lannelor.venus.fund.FundDetail;
import com.lannelor.venus.fund.FundHolding;
import com.lannelor.venus.fund.FundIncomeRecord;
import com.lannelor.venus.model.AnnualizedRatesData;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.CreditorsData;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.model.PhoneContactsData;
import com.lannelor.venus.model.PointData;
import com.lannelor.venus.model.RedPacketData;
import com.lannelor.venus.news.NewsItem;
import com.lannelor.venus.p2p.P2PInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calls to the product's server. Each posts one request, a JSON object with "cmd" and the
 * arguments, through one FormPostClient (so the session cookie holds) and puts what the answer
 * carries where the callers read it next. On failure lastError holds the server's error text.
 */
public class CommunicationManager extends BaseClass {

	/**
	 * Shared by all commands of this instance, whatever thread they run on; only chatUploadUrl is
	 * synchronized.
	 */
	private final FormPostClient client = new FormPostClient();

	/**
	 * Posts cmd with the name/value pairs; the answer, or null with lastError set.
	 */
	private JSONObject post(String cmd, Object... args) {
		try {
			JSONObject request = new JSONObject();
			request.put("cmd", cmd);
			// args alternate name and value: ("phoneNum", p, "verifyType", t) becomes {"cmd":...,
			// "phoneNum":p, "verifyType":t}. A null value is sent as "", and an odd count throws
			// inside the try, which ends as the text for error code 1.
			for (int i = 0; i < args.length; i += 2) {
				request.put((String) args[i], args[i + 1] == null ? "" : args[i + 1]);
			}
			// A null answer is reported with the same error text as any exception.
			String answer = client.postForm(CommunicateConfig.GetHttpClientAdress(), request.toString());
			if (answer == null) {
				lastError = SystemConfig.GetErrorCodeString(1);
				return null;
			}
			JSONObject json = new JSONObject(answer);
			// Only a "result" of "1" counts as success. Any other or missing result maps errorCode
			// to its text, using 0 when errorCode is absent: {"result":"0","errorCode":5} gives
			// SystemConfig's text for 5.
			if (!"1".equals(json.optString("result"))) {
				lastError = SystemConfig.GetErrorCodeString(json.optInt("errorCode", 0));
				return null;
			}
			// Clearing lastError on success keeps an earlier failure from being read after a later
			// success.
			lastError = "";
			return json;
		} catch (Exception e) {
			LogUtil.i("CommunicationManager", cmd + " " + e);
			lastError = SystemConfig.GetErrorCodeString(1);
			return null;
		}
	}

	private static SystemService ss() {
		return SystemService.GetSystemService();
	}

	private static UserInfo user() {
		return ss().GetUserInfo();
	}

	/**
	 * Cuts everything from the last "@", so "user@server" becomes "user"; text without "@" is
	 * returned unchanged.
	 */
	private static String bare(String jid) {
		return jid.contains("@") ? jid.substring(0, jid.lastIndexOf("@")) : jid;
	}

	/**
	 * Decodes Base64 with Android's default flags; invalid text throws IllegalArgumentException,
	 * which callers of this class do not catch.
	 */
	private static byte[] bytes(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}

	/**
	 * The content URI of one table of the app's provider, built from the provider's authority and
	 * the table name.
	 */
	private static Uri table(String name) {
		return Uri.parse("content://" + CRFVenusProvider.AUTHOR + "/" + name);
	}

	// ===== 登录、注册 =====

	public boolean Login(String phone, String password, boolean firstLogin, boolean autoLogin) {
		// The two flags travel as the strings "1" and "0".
		JSONObject a = post("Login", "phoneNum", phone, "password", password, "firstLogin", firstLogin ? "1" : "0",
				"autoLogin", autoLogin ? "1" : "0");
		if (a == null) {
			return false;
		}
		// One answer fills both the user info and the system info. The user parse is passed true
		// here, as in getAllUserInfo, while the partial refreshes below pass false.
		user().parseUserInfo(a.toString(), true);
		ss().GetSystemInfo().parseJson(a.toString());
		// The supported-bank list from the answer is stored first and then read back through
		// GetSupportBanksConfig.
		UserConfig.SetSupportBanksConfig(a.optString("supportBanks"));
		UserConfig.GetSupportBanksConfig();
		return true;
	}

	/**
	 * Logs in again every five seconds until it succeeds or the password is refused.
	 */
	public void LoginUtilSuccess(String phone, String password, boolean firstLogin) {
		// Each attempt passes autoLogin as true. The loop stops on success, on the error text at
		// index 3 of errorCodes, or on an interrupt during the wait, so a network failure keeps it
		// retrying without limit. It blocks, so it has to run off the UI thread.
		while (!Login(phone, password, firstLogin, true) && !SystemConfig.errorCodes[3].equals(lastError)) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				// An interrupt during the wait ends the retries early, and the method returns
				// without a result.
				return;
			}
		}
	}

	public boolean GetVerifyShortMessage(String phone, String verifyType) {
		return post("GetVerifyShortMessage", "phoneNum", phone, "verifyType", verifyType) != null;
	}

	public boolean checkVerify(String phone, String verifyCode, String verifyType) {
		return post("checkVerify", "phoneNum", phone, "verifyCode", verifyCode, "verifyType", verifyType) != null;
	}

	/**
	 * Creates the account (and its chat account) with the code sent for "register".
	 */
	public boolean Register(String phone, String password, String verifyCode) {
		return post("Register", "phoneNum", phone, "password", password, "verifyCode", verifyCode) != null;
	}

	/**
	 * Sets a new login password with the code sent for "findPassword".
	 */
	public boolean FindPassword(String phone, String verifyCode, String password) {
		return post("FindPassword", "phoneNum", phone, "verifyCode", verifyCode, "password", password) != null;
	}

	// ===== 系统 =====

	public boolean CheckVersion() {
		// Sends the installed version. The server's update type, text and link go into the system
		// info's caption, description and summary fields.
		JSONObject a = post("CheckVersion", "version", ServerConfig.getAppVersion(ss()));
		if (a == null) {
			return false;
		}
		ServerConfig info = ss().GetSystemInfo();
		info.caption = a.optString("updateType");
		info.description = a.optString("updateContent");
		info.summary = a.optString("updateUrl");
		return true;
	}

	public boolean getCurrentDate() {
		JSONObject a = post("getCurrentDate");
		if (a == null) {
			return false;
		}
		// Stores the server clock minus the local clock in milliseconds, as text: a server reading
		// of 10,500 against a local 10,000 gives "500". A missing currentDate counts as 0, which
		// makes the offset the negative of the local time.
		return TimeUtils.SetTimeValue(String.valueOf(a.optLong("currentDate") - System.currentTimeMillis()));
	}

	public boolean uploadErrorLog(String log, String version) {
		return post("uploadErrorLog", "log", log, "version", version) != null;
	}

	public boolean Retroaction(String content) {
		return post("Retroaction", "content", content) != null;
	}

	/**
	 * Saves the help page as mmm_help.html on the external storage (/mnt/sdcard on the device),
	 * which the help screen shows.
	 */
	public boolean helpDocument(int type) {
		JSONObject a = post("helpDocument", "type", type);
		if (a == null) {
			return false;
		}
		// Any result from downFile other than 0 counts as a failed download; it is reported with
		// error text 33 even though the command itself succeeded.
		if (new HttpDownloader().downFile(a.optString("url"),
				Environment.getExternalStorageDirectory().getPath() + "/", "mmm_help.html") != 0) {
			lastError = SystemConfig.GetErrorCodeString(33);
			return false;
		}
		return true;
	}

	// ===== 个人资料 =====

	public boolean accountInfo() {
		JSONObject a = post("accountInfo");
		// Success needs both the post and the profile parse.
		return a != null && user().parseUserInfo(a.toString(), false);
	}

	public boolean getNormalInfo() {
		JSONObject a = post("getNormalInfo");
		if (a == null) {
			// Here the failure text is also copied into the user info's own lastError.
			user().lastError = lastError;
			return false;
		}
		return user().parseUserInfo(a.toString(), false);
	}

	public boolean crfRank() {
		JSONObject a = post("crfRank");
		// The rank fields come through parseUserInfo. Only the upgrade type is copied by hand, and
		// only once that parse has succeeded.
		if (a == null || !user().parseUserInfo(a.toString(), false)) {
			return false;
		}
		user().mainIntegralUpgradeType = a.optString("mainIntegralUpgradeType");
		return true;
	}

	public boolean getAllUserInfo() {
		JSONObject a = post("getAllUserInfo");
		// The profile is parsed before the pictures, so a failed picture parse still leaves the
		// profile updated. The answer must contain a "pictures" array.
		return a != null && user().parseUserInfo(a.toString(), true)
				&& user().parsePictures(a.optJSONArray("pictures").toString(), true);
	}

	public boolean SetUserInfo(String key, String value) {
		if (post("SetUserInfo", "key", key, "value", value) == null) {
			return false;
		}
		try {
			// Once the server accepts the change, the same pair goes through parseUserInfo as a
			// one-field JSON, so ("nickname", "x") becomes {"nickname":"x"}. This updates the
			// local profile without fetching it again.
			return user().parseUserInfo(new JSONObject().put(key, value).toString(), false);
		} catch (JSONException e) {
			return false;
		}
	}

	public boolean uploadPicture(Bitmap picture, String isHead) {
		// The picture is sent as one-line JPEG Base64 at quality 90. The picture list from the
		// answer is handed to parsePictures with true, as in SetPicture and DeletePicture.
		JSONObject a = post("uploadPicture", "picture", Base64Util.bitmapToBase64(picture), "isHead", isHead);
		return a != null && user().parsePictures(a.optJSONArray("pictures").toString(), true);
	}

	public boolean SetPicture(String pictureId) {
		JSONObject a = post("SetPicture", "pictureId", pictureId);
		return a != null && user().parsePictures(a.optJSONArray("pictures").toString(), true);
	}

	public boolean DeletePicture(String pictureId) {
		JSONObject a = post("DeletePicture", "pictureId", pictureId);
		return a != null && user().parsePictures(a.optJSONArray("pictures").toString(), true);
	}

	// ===== 好友 =====

	public boolean chatUploadData(String type, String data) {
		JSONObject a = post("chatUploadData", "type", type, "data", data);
		if (a == null) {
			return false;
		}
		// The link is left in a static field rather than returned; chatUploadUrl reads it back
		// while holding this object's lock.
		CRFApplication.CHAT_UPLOAD_DATA_URL = a.optString("url");
		return true;
	}

	/**
	 * Uploads one chat file and returns its link, or null when the upload fails. Uploads take
	 * turns, so no other upload can overwrite CHAT_UPLOAD_DATA_URL before it is read.
	 */
	public synchronized String chatUploadUrl(String type, String data) {
		return chatUploadData(type, data) ? CRFApplication.CHAT_UPLOAD_DATA_URL : null;
	}

	public boolean getHeadImage(String phone) {
		JSONObject a = post("getHeadImage", "phoneNum", phone);
		if (a == null) {
			return false;
		}
		// The friend's head is left in a static field as decoded bytes, to be read right after the
		// call.
		CRFApplication.friendHead = bytes(a.optString("image"));
		return true;
	}

	public boolean getNickname(String jid) {
		// Only the part before "@" is sent as the phone number.
		JSONObject a = post("getNickname", "phoneNum", bare(jid));
		if (a == null) {
			return false;
		}
		CRFApplication.friendNickname = a.optString("nickname");
		return true;
	}

	/**
	 * Puts the friends the server knows into the contacts table.
	 */
	public boolean contactList() {
		JSONObject a = post("contactList");
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		// Each friend is stored under the default group for the logged-in user. A friend that
		// ContactsInContactsTable already finds is skipped, so calling this again adds only the
		// new friends.
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			ContactsData contact = new ContactsData();
			contact.setName(item.optString("name"));
			contact.setNickName(item.optString("nickname"));
			contact.setGroupName(CRFApplication.DEFAULT_GROUP_NAME);
			contact.setUsername(CRFApplication.getCurrentUsername());
			if (!CRFApplication.dbService.ContactsInContactsTable(contact)) {
				CRFApplication.dbService.saveContacts(contact);
			}
		}
		return true;
	}

	public boolean contactsRegister(String phones) {
		JSONObject a = post("contactsRegister", "phones", phones);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			// Each phone is mapped to the server's "registered" text. Entries from earlier calls
			// stay in the map, and a phone that comes again is overwritten.
			CRFApplication.phoneMap.put(list.optJSONObject(i).optString("phoneNum"), list.optJSONObject(i).optString("registered"));
		}
		return true;
	}

	public boolean queryFriend(String phone) {
		return post("queryFriend", "phoneNum", phone) != null;
	}

	/**
	 * Stores the friend's profile, pictures and rank in friend_data, friend_image and friend_rank.
	 */
	public boolean GetOtherUserInfo(String phone) {
		JSONObject a = post("GetOtherUserInfo", "phoneNum", phone);
		if (a == null) {
			return false;
		}
		ContentResolver resolver = CRFApplication.instance.getContentResolver();
		JSONArray pictures = a.optJSONArray("pictures");
		byte[] head = null;
		// Deleting the friend's rows first makes each call a full replace, so pictures removed on
		// the server disappear here too.
		resolver.delete(table(DatabaseObject.FRIEND_IMAGE_TABLE), "phone_number = ?", new String[] { phone });
		for (int i = 0; i < pictures.length(); i++) {
			JSONObject picture = pictures.optJSONObject(i);
			byte[] small = bytes(picture.optString("picture"));
			// The picture flagged isImage "1" becomes the head. When several are flagged the last
			// one wins, and when none is flagged the head stays null.
			if ("1".equals(picture.optString("isImage"))) {
				head = small;
			}
			resolver.insert(table(DatabaseObject.FRIEND_IMAGE_TABLE), DatabaseObject.FriendImageTable.getContentValues(phone,
					picture.optString("pictureid"), picture.optString("originalUrl"), small, null));
		}
		resolver.delete(table(DatabaseObject.FRIEND_DATA_TABLE), "phone_number = ?", new String[] { phone });
		// The same head bytes fill both picture columns of the friend_data row.
		resolver.insert(table(DatabaseObject.FRIEND_DATA_TABLE), DatabaseObject.FriendDataTable.getContentValues(phone,
				a.optString("nickname"), a.optString("sex"), a.optString("birthday"), a.optString("nowArea"),
				a.optString("personalizedSignature"), head, head));
		resolver.delete(table(DatabaseObject.FRIEND_RANK), "phone_number = ?", new String[] { phone });
		resolver.insert(table(DatabaseObject.FRIEND_RANK), DatabaseObject.FriendRank.getContentValues(phone, a.optString("rank")));
		return true;
	}

	public boolean recommendFriends(String username, String pageSize, String pageNo) {
		JSONObject a = post("recommendFriends", "phoneNum", username, "pageSize", pageSize, "pageNo", pageNo);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		// The list is cleared before it is filled, so it holds only the requested page;
		// recommendTotal carries the total for paging.
		CRFApplication.recommendFriendsList.clear();
		for (int i = 0; i < list.length(); i++) {
			PhoneContactsData data = new PhoneContactsData();
			data.setContactsNumber(list.optJSONObject(i).optString("phoneNum"));
			data.setContactsName(list.optJSONObject(i).optString("nickname"));
			CRFApplication.recommendFriendsList.add(data);
		}
		CRFApplication.recommendTotal = a.optInt("total");
		return true;
	}

	public boolean setReferrer(String jid) {
		if (post("setReferrer", "phoneNum", bare(jid)) == null) {
			return false;
		}
		// The local flag is set only after the server has accepted the referrer.
		user().hasReferrer = true;
		return true;
	}

	public boolean sendInviteCode(String phone, String name) {
		JSONObject a = post("sendInviteCode", "phoneNum", phone, "name", name);
		if (a == null) {
			return false;
		}
		CRFApplication.INVITECODE = a.optString("inviteCode");
		return true;
	}

	/**
	 * Uses an approval code a friend sent; the new rank goes to UserStatus and UserInfo.
	 */
	public boolean useInviteCode(String code) {
		JSONObject a = post("useInviteCode", "inviteCode", code);
		// Both parses must succeed. The status parse runs first, so it has already been applied
		// when the profile parse fails.
		return a != null && UserStatus.parseStatus(a.toString()) && user().parseUserInfo(a.toString(), false);
	}

	// ===== 房间 =====

	private static GroupData room(JSONObject item) {
		// Copies the four room fields that the answers of createRoom, queryRoom and getRoomName
		// share.
		GroupData group = new GroupData();
		group.setRoomName(item.optString("roomName"));
		group.setRoomNickName(item.optString("roomNickName"));
		group.setRoomType(item.optString("roomType"));
		group.setCreatedBy(item.optString("createdBy"));
		return group;
	}

	/**
	 * Registers a room of the given type ("1" group, "2" secret); its id goes to CREATE_ROOM_ID.
	 */
	public boolean createRoom(String roomNickName, String type) {
		JSONObject a = post("createRoom", "roomNickName", roomNickName, "type", type);
		if (a == null) {
			return false;
		}
		// The new room is also cached in roomMap under that id, as getRoomName does.
		CRFApplication.CREATE_ROOM_ID = a.optString("roomName");
		CRFApplication.roomMap.put(CRFApplication.CREATE_ROOM_ID, room(a));
		return true;
	}

	public boolean queryAllRoom(String username) {
		return queryRoom(username, "");
	}

	public boolean queryRoom(String username, String type) {
		JSONObject a = post("queryRoom", "phoneNum", username, "type", type);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		// groupList is replaced on each call, not appended to.
		CRFApplication.groupList.clear();
		for (int i = 0; i < list.length(); i++) {
			CRFApplication.groupList.add(room(list.optJSONObject(i)));
		}
		return true;
	}

	public boolean getRoomName(String roomId) {
		JSONObject a = post("getRoomName", "roomName", roomId);
		if (a == null) {
			return false;
		}
		CRFApplication.roomMap.put(roomId, room(a));
		return true;
	}

	public boolean updateRoomName(String roomId, String roomNickName) {
		return post("updateRoomName", "roomName", roomId, "roomNickName", roomNickName) != null;
	}

	public boolean getRoomMembers(String roomId) {
		JSONObject a = post("getRoomMembers", "roomName", roomId);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		CRFApplication.memberlist.clear();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			ContactsData member = new ContactsData();
			member.setName(item.optString("phoneNum"));
			member.setNickName(item.optString("nickname"));
			// A member whose entry has no "image" key is added without a head.
			if (item.has("image")) {
				member.setHead(DrawableUtil.BytetoDrawable(bytes(item.optString("image"))));
			}
			CRFApplication.memberlist.add(member);
		}
		// The owner's name is kept apart from the member list.
		CRFApplication.ROOM_OWNER = a.optString("owner");
		return true;
	}

	public boolean getGroupRoomMembers(String roomId) {
		return getRoomMembers(roomId);
	}

	public boolean deleteRoom(String roomId) {
		return post("deleteRoom", "roomName", roomId) != null;
	}

	public boolean deleteChatRoom(String roomId, String username) {
		return post("deleteChatRoom", "roomName", roomId, "phoneNum", username) != null;
	}

	// ===== 银行卡、支付密码 =====

	public boolean getCardList() {
		JSONObject a = post("getCardList");
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("cards");
		// A screen's onCreate and onResume both fetch: one refill at a time, or the cards show twice.
		synchronized (user()) {
			user().clearCards();
			for (int i = 0; i < list.length(); i++) {
				BankCard card = new BankCard();
				card.parseFromJson(list.optJSONObject(i).toString());
				user().cards.add(card);
			}
		}
		// setHasCard runs outside the lock, after the list has been rebuilt.
		user().setHasCard(list.length() > 0);
		return true;
	}

	public boolean AddCard(String name, String idNum, String cardNum, String phone, String verifyCode, String bankName) {
		return post("AddCard", "name", name, "idNum", idNum, "cardNum", cardNum, "phoneNum", phone, "verifyCode", verifyCode,
				"bankName", bankName) != null;
	}

	public boolean DelBankCard(String cardId) {
		return post("DelBankCard", "cardId", cardId) != null;
	}

	public boolean SetDefaultBorrowCard(String oldCardId, String newCardId) {
		return post("SetDefaultBorrowCard", "oldCardId", oldCardId, "newCardId", newCardId) != null;
	}

	public boolean SetPayPassword(String payPassword) {
		if (post("SetPayPassword", "payPassword", payPassword) == null) {
			return false;
		}
		// The local flag changes only after the server has accepted the password.
		user().setHasPassword(true);
		return true;
	}

	public boolean UpdatePayPassword(String oldPayPassword, String payPassword) {
		return post("UpdatePayPassword", "oldPayPassword", oldPayPassword, "payPassword", payPassword) != null;
	}

	public boolean FindPayPassword(String payPassword, String idNum, String name) {
		return post("FindPayPassword", "payPassword", payPassword, "idNum", idNum, "name", name) != null;
	}

	/**
	 * 0 when the pay password is right, 1 when it is wrong or not set, 2 or 3 when it is locked.
	 */
	public Integer checkPayPassword(String payPassword) {
		if (post("checkPayPassword", "payPassword", payPassword) != null) {
			return 0;
		}
		// Tells the failures apart by comparing lastError with error texts 88 and 89. Any other
		// failure, a network one included, gives 1.
		return lastError.equals(SystemConfig.errorCodes[88]) ? 2 : lastError.equals(SystemConfig.errorCodes[89]) ? 3 : 1;
	}

	public boolean getToken(int type) {
		JSONObject a = post("getToken", "type", type);
		if (a == null) {
			return false;
		}
		// The token is left in a static field for the next step of the payment flow to read.
		CRFApplication.TOKEN = a.optString("token");
		return true;
	}

	// ===== 借款、还款、账单 =====

	public boolean expenseInfo() {
		JSONObject a = post("expenseInfo");
		return a != null && user().parseUserInfo(a.toString(), false);
	}

	public boolean drawMoney(String cardId, String payPassword, String verifyCode, String money, String days) {
		JSONObject a = post("drawMoney", "cardId", cardId, "payPassword", payPassword, "verifyCode", verifyCode, "money", money,
				"days", days);
		if (a == null) {
			return false;
		}
		Consumption loan = new Consumption();
		loan.fromJson(a.toString());
		// The new loan goes to the front of consumptions, so the newest is first; Repay does the
		// same.
		user().consumptions.add(0, loan);
		return true;
	}

	public boolean Repay(int[] tranIds, String cardId, String payPassword, String money, String coin) {
		StringBuilder ids = new StringBuilder();
		// Joins the ids with commas, so {3, 7, 12} becomes "3,7,12" and an empty array sends "".
		for (int i = 0; i < tranIds.length; i++) {
			ids.append(i == 0 ? "" : ",").append(tranIds[i]);
		}
		JSONObject a = post("Repay", "tranIds", ids.toString(), "cardId", cardId, "payPassword", payPassword, "money", money,
				"coin", coin);
		if (a == null) {
			return false;
		}
		Consumption repay = new Consumption();
		repay.fromJson(a.toString());
		user().consumptions.add(0, repay);
		return true;
	}

	/**
	 * Type "0" (bills to repay) replaces savedCards; other types add the page to consumptionList.
	 */
	public boolean AddConsumptionList(String pageSize, String pageNo, String type, String startTime, String endTime, String keyword) {
		JSONObject a = post("AddConsumptionList", "pageSize", pageSize, "pageNo", pageNo, "type", type, "startTime", startTime,
				"endTime", endTime, "keyword", keyword);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		ArrayList bills = new ArrayList();
		for (int i = 0; i < list.length(); i++) {
			Consumption bill = new Consumption();
			bill.fromJson(list.optJSONObject(i).toString());
			bills.add(bill);
		}
		// Type "0" replaces savedCards on each call. Other types append the page to
		// consumptionList and update the total, so asking for the same page twice adds its bills
		// twice.
		if ("0".equals(type)) {
			user().clearSavedCards();
			user().savedCards.addAll(bills);
		} else {
			user().consumptionList.addAll(bills);
			user().consumptionCount = a.optInt("total");
		}
		return true;
	}

	public boolean billDetail(Consumption consumption) {
		JSONObject a = post("billDetail", "tranId", consumption.tranId, "repayId", consumption.repayId);
		// The detail is parsed into the consumption passed in, which is updated in place.
		return a != null && consumption.fromJson(a.toString());
	}

	public boolean CoinDraw(String cardId, String payPassword, String amount) {
		return post("CoinDraw", "cardId", cardId, "payPassword", payPassword, "amount", amount) != null;
	}

	public boolean loanQuery() {
		JSONObject a = post("loanQuery");
		if (a == null) {
			return false;
		}
		// Copies the loan fields one by one into the shared P2P info; any field missing from the
		// answer becomes an empty string.
		P2PInfo info = ss().GetP2PInfo();
		info.applyNo = a.optString("applyNo");
		info.appointDay = a.optString("appointDay");
		info.approving = a.optString("approving");
		info.borrowerName = a.optString("borrowerName");
		info.contractCorpus = a.optString("contractCorpus");
		info.contractIssue = a.optString("contractIssue");
		info.monthPay = a.optString("monthPay");
		info.overdueDay = a.optString("overdueDay");
		info.remark = a.optString("remark");
		info.surplusCorpus = a.optString("surplusCorpus");
		info.surplusIssue = a.optString("surplusIssue");
		return true;
	}

	// ===== 基金 =====

	private static ArrayList points(JSONArray array) {
		ArrayList list = new ArrayList();
		// A missing array gives an empty list, so a fund without rate points still parses.
		for (int i = 0; array != null && i < array.length(); i++) {
			PointData point = new PointData();
			point.setAnnualRate(array.optJSONObject(i).optString("annualRate"));
			point.setExpectedAnnualRate(array.optJSONObject(i).optString("expectedAnnualRate"));
			point.setIncome(array.optJSONObject(i).optString("income"));
			list.add(point);
		}
		return list;
	}

	public boolean financing() {
		JSONObject a = post("financing");
		// The fund account must parse before anything else is touched. When hasLimitCount is
		// absent it is stored as "0".
		if (a == null || !ss().GetMoneyMakeMoneyInfo().parseFundAccount(a.toString())) {
			return false;
		}
		UserConfig.SetHasLimitCount(a.optString("hasLimitCount", "0"));
		JSONArray list = a.optJSONArray("list");
		// The rate list is cleared and refilled from this answer alone.
		CRFApplication.annualizedRatesList.clear();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			AnnualizedRatesData rates = new AnnualizedRatesData();
			rates.setFundId(item.optInt("fundId"));
			rates.setLoanDate(item.optString("loanDate"));
			rates.setMoney(item.optString("money"));
			rates.setState(item.optInt("state"));
			rates.setRateType(item.optInt("rateType"));
			rates.setFundName(item.optString("fundName"));
			rates.setPredictRate(item.optString("predictRate"));
			rates.setAccRatesArray(points(item.optJSONArray("accRatesArray")));
			rates.setActualRatesArray(points(item.optJSONArray("actualRatesArray")));
			CRFApplication.annualizedRatesList.add(rates);
		}
		return true;
	}

	public boolean storeMoneyAndWallet(String cardId, String money, String speedUp, String payPassword, String redPacketNo) {
		JSONObject a = post("storeMoneyAndWallet", "cardId", cardId, "money", money, "speedUp", speedUp, "payPassword", payPassword,
				"redPacketNo", redPacketNo);
		return a != null && ss().GetMoneyMakeMoneyInfo().parseFundAccount(a.toString());
	}

	public boolean acceleration(String fundId, String payPassword) {
		return post("acceleration", "fundId", fundId, "payPassword", payPassword) != null;
	}

	public boolean financialManagementDetail(String fundId) {
		JSONObject a = post("financialManagementDetail", "fundId", fundId);
		return a != null && ss().GetMoneyMakeMoneyInfo().parseFundAccount(a.toString());
	}

	public boolean fetchList(String pageSize, String pageNo) {
		JSONObject a = post("fetchList", "pageSize", pageSize, "pageNo", pageNo);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		// The holding list belongs to the fund account and is cleared and refilled in place, so
		// anything holding a reference to it sees the new page.
		ArrayList holdings = ss().GetMoneyMakeMoneyInfo().getHoldingList();
		holdings.clear();
		for (int i = 0; i < list.length(); i++) {
			FundHolding holding = new FundHolding();
			holding.parseFundHolding(list.optJSONObject(i).toString());
			holdings.add(holding);
		}
		return true;
	}

	public boolean fetch(String cardId, String money, String fundId, String payPassword, int type) {
		JSONObject a = post("fetch", "cardId", cardId, "money", money, "fundId", fundId, "payPassword", payPassword, "type", type);
		return a != null && ss().GetMoneyMakeMoneyInfo().parseFundAccount(a.toString());
	}

	public boolean myCapital(String pageSize, String pageNo) {
		JSONObject a = post("myCapital", "pageSize", pageSize, "pageNo", pageNo);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		// The income list is refilled in place, the same way.
		ArrayList records = ss().GetMoneyMakeMoneyInfo().getIncomeList();
		records.clear();
		for (int i = 0; i < list.length(); i++) {
			FundIncomeRecord record = new FundIncomeRecord();
			record.parseIncomeRecord(list.optJSONObject(i).toString());
			records.add(record);
		}
		return true;
	}

	/**
	 * type "1" fills the white list (getDetailList), "0" the black list.
	 */
	public boolean incomeList(String pageSize, String pageNo, String type) {
		JSONObject a = post("incomeList", "pageSize", pageSize, "pageNo", pageNo, "type", type);
		if (a == null) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		FundAccount account = ss().GetMoneyMakeMoneyInfo();
		// Any type other than "1", not only "0", fills the black list.
		ArrayList details = "1".equals(type) ? account.getDetailList() : account.getBlackList();
		details.clear();
		for (int i = 0; i < list.length(); i++) {
			FundDetail detail = new FundDetail();
			detail.parseFundDetail(list.optJSONObject(i).toString());
			details.add(detail);
		}
		return true;
	}

	public boolean myCreditor(String fundId) {
		JSONObject a = post("myCreditor", "fundId", fundId);
		// As in financing, the account has to parse before the creditor list is rebuilt.
		if (a == null || !ss().GetMoneyMakeMoneyInfo().parseFundAccount(a.toString())) {
			return false;
		}
		JSONArray list = a.optJSONArray("list");
		ArrayList creditors = ss().GetMoneyMakeMoneyInfo().getCreditorList();
		creditors.clear();
		for (int i = 0; i < list.length(); i++) {
			CreditorsData creditor = new CreditorsData();
			creditor.setName(list.optJSONObject(i).optString("name"));
			creditor.setIdNo(list.optJSONObject(i).optString("idNo"));
			creditor.setMoney(list.optJSONObject(i).optString("money"));
			creditors.add(creditor);
		}
		return true;
	}

	// ===== 红包 =====

	private static ArrayList<RedPacketData> packets(JSONArray list) {
		ArrayList<RedPacketData> packets = new ArrayList<RedPacketData>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			RedPacketData packet = new RedPacketData();
			packet.setNumber(item.optInt("number"));
			packet.setMoney(item.optString("money"));
			packet.setAction(item.optString("action"));
			// The time text is turned into a date through StringToDate.
			packet.setTime(StringTransformerUtils.StringToDate(item.optString("time")));
			packet.setPictureId(item.optInt("pictureId"));
			packet.setState(item.optInt("state"));
			packets.add(packet);
		}
		return packets;
	}

	/**
	 * Replaces the current user's red_packet rows of this state with the server's.
	 */
	public boolean walletList(int state, int pageNo, int pageSize) {
		JSONObject a = post("walletList", "state", state, "pageNo", pageNo, "pageSize", pageSize);
		if (a == null) {
			return false;
		}
		ContentResolver resolver = CRFApplication.instance.getContentResolver();
		String username = CRFApplication.getCurrentUsername();
		// The delete is limited to this state and the current user, so packets in other states and
		// those of other users remain. Each inserted row carries the state the server gives for
		// that packet.
		resolver.delete(table(DatabaseObject.RED_PACKET), "red_packet_state = ? AND username = ?",
				new String[] { String.valueOf(state), username });
		JSONArray list = a.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			resolver.insert(table(DatabaseObject.RED_PACKET), DatabaseObject.RedPacketTable.getContentValues(item.optInt("number"),
					item.optString("money"), item.optString("action"), item.optString("time"), item.optInt("pictureId"), username,
					item.optInt("state")));
		}
		return true;
	}

	/**
	 * The red packets usable for saving this much money, into CRFApplication.redPacketList.
	 */
	public boolean walletUse(String money, int pageNo, int pageSize) {
		JSONObject a = post("walletUse", "money", money, "pageNo", pageNo, "pageSize", pageSize);
		if (a == null) {
			return false;
		}
		CRFApplication.redPacketList.clear();
		// After the call, redPacketList holds only this page.
		CRFApplication.redPacketList.addAll(packets(a.optJSONArray("list")));
		return true;
	}

	public boolean walletDetail(int number) {
		JSONObject a = post("walletDetail", "number", number);
		if (a == null) {
			return false;
		}
		// The detail text is left in a static field for the caller to read.
		CRFApplication.description = a.optString("description");
		return true;
	}

	// ===== 龙门阵 =====

	public boolean ViewNews(String phone, String pageNo, String pageSize) {
		JSONObject a = post("ViewNews", "phoneNum", phone, "pageNo", pageNo, "pageSize", pageSize);
		if (a == null) {
			return false;
		}
		IMInfo info = ss().GetIMInfo();
		// When parseNews fails, nothing else is updated and false is returned.
		if (!info.parseNews(a.toString())) {
			return false;
		}
		// The same answer also describes the news owner: the owner's profile, pictures and
		// nickname are stored on the IM info.
		info.newsOwner.parseUserInfo(a.toString(), false);
		info.newsOwner.parsePictures(a.optJSONArray("pictures").toString(), false);
		info.newsOwnerNickName = info.newsOwner.nickname;
		// The answer is saved locally under the phone; ViewFriendsNews saves its answer under an
		// empty key.
		LocalManager.saveNewsToLocal(ss(), a.toString(), phone);
		return true;
	}

	public boolean ViewFriendsNews(String phones, String pageNo, String pageSize) {
		JSONObject a = post("ViewFriendsNews", "phones", phones, "pageNo", pageNo, "pageSize", pageSize);
		if (a == null || !ss().GetIMInfo().parseNews(a.toString())) {
			return false;
		}
		LocalManager.saveNewsToLocal(ss(), a.toString(), "");
		return true;
	}

	public boolean AddNews(String content, Bitmap image) {
		if (image == null) {
			// Without a picture the image field is left out rather than sent empty.
			return post("AddNews", "content", content) != null;
		}
		return post("AddNews", "content", content, "image", Base64Util.bitmapToBase64(image)) != null;
	}

	public boolean DeleteNews(NewsItem news) {
		if (post("DeleteNews", "newsId", news.newsId) == null) {
			return false;
		}
		// The item is removed locally only after the server accepts, by the list's equality with
		// the given item.
		ss().GetIMInfo().newsList.remove(news);
		return true;
	}

	public boolean AddAssist(NewsItem news) {
		JSONObject a = post("AddAssist", "newsId", news.newsId);
		// The answer is parsed into the given news item, which is updated in place; AddReview does
		// the same.
		return a != null && news.parseNewsItem(a.toString());
	}

	public boolean AddReview(NewsItem news, String content) {
		JSONObject a = post("AddReview", "newsId", news.newsId, "content", content);
		return a != null && news.parseNewsItem(a.toString());
	}

}
