/*
 * Exercises the friend features end to end: requests and answers as XMPP subscriptions, adding by
 * number, QR code and phone book, the friend card, remarks, removal, the contact list order and
 * the approval code. The other person is either a separate Smack connection opened by other or
 * peer, or backend commands sent in his own session by asUser. Tests drive the app's screens, then
 * wait on three observations: the add state the app stored (addState), the peer's roster entry
 * type (typeAt) and what list rows show (row with texts).
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.Base64Util;
import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.PinyinComparator;
import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.QRCodeManager;
import com.lannelor.venus.bll.config.CommunicateConfig;
import com.lannelor.venus.connection.FormPostClient;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.PhoneContactsData;
import com.lannelor.venus.model.SortModel;
import com.lannelor.venus.view.activity.MenuActivity;
import com.lannelor.venus.view.activity.im.chat.PrivateChatActivity;
import com.lannelor.venus.view.activity.login.LoginActivity;
import com.lannelor.venus.view.activity.recommend.RecommendHuaXinActivity;
import com.lannelor.venus.view.activity.recommend.RecommendSmsHuaXinActivity;
import com.lannelor.venus.view.activity.recommend.upgrade.FriendRecommendListActivity;
import com.lannelor.venus.view.activity.recommend.upgrade.UpgradeFriendActivity;
import com.lannelor.venus.view.activity.recommend.upgrade.UpgradeFriendNextActivity;
import com.lannelor.venus.view.activity.set.set.TrueSetActivity;
import com.lannelor.venus.view.viewUtils.zxing.activity.CaptureActivity;
import com.lannelor.venus.view.viewUtils.zxing.encoding.EncodingHandler;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Friend requests, adding, the card, removal and the contacts list, with a second client as the
 * other person.
 */
public class FriendsTest extends AppTestBase {

	static String jid(String phone) {
		// Bare JID of a number on the app's XMPP domain.
		return phone + "@" + CRFApplication.instance.suffixName;
	}

	/** A registered user, logged in as a second client. */
	XMPPConnection other(String phone) {
		// Registers first, since peer logs in with the same number and password.
		register(phone, PASSWORD);
		return peer(phone, PASSWORD);
	}

	/** The other person asks to be friends, as the app does: a roster entry, which subscribes. */
	static void ask(XMPPConnection peer, String to) throws Exception {
		// createEntry sends a subscribe presence to the target, which the app receives as a friend
		// request.
		peer.getRoster().createEntry(to, to, new String[] { "Friends" });
	}

	/** The other person accepts a request: subscribed, then its own subscribe. */
	static void accept(XMPPConnection peer, String to) throws Exception {
		// subscribed grants the app's request; the createEntry that follows subscribes back, so
		// with both granted the roster type becomes both.
		Presence subscribed = new Presence(Presence.Type.subscribed);
		subscribed.setTo(to);
		peer.sendPacket(subscribed);
		peer.getRoster().createEntry(to, to, new String[] { "Friends" });
	}

	int addState(String friend) {
		// The stored state of the request between friend and the current user; the tests expect 0
		// after a request arrives, 3 after asking, 2 after accepting, 4 once the other side
		// answers and 400 after removal or refusal.
		return CRFApplication.dbService.findOneAddFriendState(friend, CRFApplication.getCurrentUsername());
	}

	ItemType typeAt(XMPPConnection x, String jid) {
		// Null when there is no entry at all, so a wait can tell a missing entry from one of
		// another type.
		RosterEntry e = x.getRoster().getEntry(jid);
		return e == null ? null : e.getType();
	}

	/** The list row at the position, as shown. */
	static View row(ListView list, int position) {
		// A row on screen is returned as laid out; one off screen or not yet laid out is built
		// from the adapter with no convert view. With the first visible position 3, position 5 is
		// child 2.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(position, null, list);
	}

	/** From the main menu: the chat tab's contacts page, "新的朋友". */
	AddFriendStateListActivity openNewFriends() {
		click(tab(), R.id.btn_main_friend);
		click(tab(), R.id.rl_contacts_new_friend);
		return waitFor(AddFriendStateListActivity.class);
	}

	@Test
	public void aRequestMakesANewFriendsRowWithItsCount() throws Exception {
		String me = loginNewUser();
		String other = newPhone();
		// The asker is registered and connected by other; the request must be stored with state 0
		// and count as one unread in the 新的朋友 conversation.
		ask(other(other), jid(me));
		waitUntil("the request stored", TIMEOUT, () -> addState(jid(other)) == 0
				&& CRFApplication.dbService.findContactUnreadNumber("新的朋友") == 1);
		// The tab's message list must hold exactly that one row.
		ListView messages = (ListView) tab().findViewById(R.id.listview);
		waitUntil("the row shown", TIMEOUT, () -> messages.getCount() == 1);
		assertTrue(texts(row(messages, 0)).contains("新的朋友"));
	}

	@Test
	public void acceptingARequestMakesUsFriendsAndTheListStays() throws Exception {
		String me = loginNewUser();
		String other = newPhone();
		XMPPConnection peer = other(other);
		ask(peer, jid(me));
		waitUntil("the request stored", TIMEOUT, () -> addState(jid(other)) == 0);
		AddFriendStateListActivity list = openNewFriends();
		ListView lv = (ListView) list.findViewById(R.id.listView);
		waitUntil("the request shown", TIMEOUT, () -> lv.getCount() == 1);
		// The accept button inside the request row accepts without opening the card.
		click(row(lv, 0).findViewById(R.id.btn_accept));
		waitUntil("accepted", TIMEOUT, () -> addState(jid(other)) == 2
				&& CRFApplication.dbService.findContact(jid(other), me) != null);
		ContactsData friend = CRFApplication.dbService.findContact(jid(other), me);
		// The accepted friend is filed in the Friends group and given a call name.
		assertEquals("Friends", friend.getGroupName());
		assertNotNull(friend.getCallName());
		// The peer answers as well; only then is the subscription both ways.
		accept(peer, jid(me));
		waitUntil("friends on both sides", TIMEOUT, () -> typeAt(peer, jid(me)) == ItemType.both);
		assertNotNull(CRFApplication.xmppConnection.getRoster().getGroup("Friends").getEntry(jid(other)));
		waitUntil("the row says added", TIMEOUT, () -> texts(row(lv, 0)).contains("已添加"));
		// The request list stays open after accepting, its row now marked added.
		assertFalse(list.isFinishing());
	}

	AddFriendActivity openAddFriend() {
		click(openNewFriends(), R.id.btn_add_friend_state_list_add);
		return waitFor(AddFriendActivity.class);
	}

	/** Adding by number: the card, then the request, waiting until the other side answers. */
	FriendDataActivity askByNumber(String other) {
		// The card offers the add panel for a stranger; asking sets state 3 and shows the waiting
		// toast, and the card is returned still open.
		AddFriendActivity add = openAddFriend();
		type(add, R.id.et_activity_addfriend_search, other);
		click(add, R.id.btn_submit);
		FriendDataActivity card = waitFor(FriendDataActivity.class);
		assertEquals(View.VISIBLE, card.findViewById(R.id.rl_add_friend).getVisibility());
		click(card, R.id.btn_add_friend);
		waitUntil("asked", TIMEOUT, () -> addState(jid(other)) == 3);
		waitUntil("told", TIMEOUT, () -> "好友请求已发送，等待验证".equals(lastToast()));
		return card;
	}

	@Test
	public void addingByNumberAsksAndTheAnswerMakesFriends() throws Exception {
		String me = loginNewUser();
		String other = newPhone();
		XMPPConnection peer = other(other);
		askByNumber(other);
		accept(peer, jid(me));
		waitUntil("friends on both sides", TIMEOUT, () -> addState(jid(other)) == 4
				&& typeAt(peer, jid(me)) == ItemType.both
				&& CRFApplication.dbService.findContact(jid(other), me) != null);
		assertEquals("Friends", CRFApplication.dbService.findContact(jid(other), me).getGroupName());
	}

	@Test
	public void anAnswerWhileLoggedOutIsTakenAtTheNextLogin() throws Exception {
		String me = loginNewUser();
		String other = newPhone();
		XMPPConnection peer = other(other);
		// Closes the card and the add screen, then logs out through settings, so the answer below
		// arrives while the app is disconnected.
		askByNumber(other).finish();
		top().finish();
		idle();
		click(top(), R.id.btn_menu_mine);
		click(tab(), R.id.rl_set_set);
		click(waitFor(TrueSetActivity.class), R.id.btn_set_set_submit);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice_logout));
		LoginActivity login = waitFor(LoginActivity.class);
		waitUntil("logged out", TIMEOUT, () -> !CRFApplication.xmppConnection.isConnected());
		accept(peer, jid(me));
		type(login, R.id.et_input_phone_number, me);
		type(login, R.id.et_input_passwords, PASSWORD);
		click(login, R.id.btn_login);
		waitFor(MenuActivity.class);
		waitUntil("friends after the login", TIMEOUT, () -> addState(jid(other)) == 4
				&& typeAt(peer, jid(me)) == ItemType.both
				&& CRFApplication.dbService.findContact(jid(other), me) != null);
	}

	@Test
	public void theNumberMustBeAKnownMobileNumber() {
		loginNewUser();
		AddFriendActivity add = openAddFriend();
		// Ten digits fail the length check, eleven starting with 2 fail the format check, and a
		// well-formed unregistered number reaches the server and gives the not-found toast,
		// leaving the add screen on top.
		type(add, R.id.et_activity_addfriend_search, "1380013800");
		click(add, R.id.btn_submit);
		assertEquals("手机号长度不对，请重新输入", lastToast());
		type(add, R.id.et_activity_addfriend_search, "23800138000");
		click(add, R.id.btn_submit);
		assertEquals("手机号格式不对，请重新输入", lastToast());
		String unknown = newPhone();
		type(add, R.id.et_activity_addfriend_search, unknown);
		click(add, R.id.btn_submit);
		waitUntil("not found", TIMEOUT, () -> ("没有找到" + unknown + "用户").equals(lastToast()));
		assertEquals(add, top());
	}

	/** The other person's own call to the backend stand-in, in its own session. */
	static void asUser(String phone, String cmd, String... args) throws Exception {
		// Logs in and posts the command on the same FormPostClient, so the command runs in that
		// user's session.
		FormPostClient client = new FormPostClient();
		String url = CommunicateConfig.GetHttpClientAdress();
		client.postForm(url, new JSONObject().put("cmd", "Login").put("phoneNum", phone).put("password", PASSWORD)
				.put("firstLogin", "0").put("autoLogin", "0").toString());
		JSONObject request = new JSONObject().put("cmd", cmd);
		// args are key, value pairs: ("key", "nickname", "value", X) adds key=nickname and
		// value=X; an odd count throws on args[i + 1].
		for (int i = 0; i < args.length; i += 2) {
			request.put(args[i], args[i + 1]);
		}
		// The backend must answer with result 1.
		assertEquals("1", new JSONObject(client.postForm(url, request.toString())).optString("result"));
	}

	/** Friends through the app's own add: the request, then the other side's answer. */
	void befriend(XMPPConnection peer, String other) throws Exception {
		String me = CRFApplication.getCurrentUsername();
		// Asks through the app's own FriendManager, without the UI, so the local state becomes 3
		// as with the card.
		new com.lannelor.venus.chat.FriendManager().addFriend(jid(other), jid(other), new String[] { "Friends" });
		waitUntil("asked", TIMEOUT, () -> addState(jid(other)) == 3);
		accept(peer, jid(me));
		waitUntil("friends", TIMEOUT, () -> typeAt(peer, jid(me)) == ItemType.both
				&& CRFApplication.dbService.findContact(jid(other), me) != null);
	}

	/** The chat tab's contacts page. */
	ListView contacts() {
		click(tab(), R.id.btn_main_friend);
		return (ListView) tab().findViewById(R.id.lv_contacts);
	}

	static int position(ListView list, String friend) {
		for (int i = 0; i < list.getCount(); i++) {
			// Matches each row's SortModel by full JID; -1 means not listed, which callers wait
			// on.
			if (jid(friend).equals(((SortModel) list.getItemAtPosition(i)).getNameId())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row, as click does a view. */
	void clickRow(ListView list, int position) throws Exception {
		// ClickUtil's static lastClickTime is reset to 0 before each tap, so an earlier tap in the
		// test cannot affect this one.
		Field last = ClickUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		// Passes the row view, with the position also used as the id.
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** The friend's card, from the contacts page. */
	FriendDataActivity openCard(String friend) throws Exception {
		ListView list = contacts();
		waitUntil("the friend listed", TIMEOUT, () -> position(list, friend) >= 0);
		clickRow(list, position(list, friend));
		return waitFor(FriendDataActivity.class);
	}

	@Test
	public void scanningAFriendsCodeOpensTheCard() throws Exception {
		loginNewUser();
		String other = newPhone();
		register(other, PASSWORD);
		click(openAddFriend(), R.id.rl_Qrscan);
		CaptureActivity capture = waitFor(CaptureActivity.class);
		// The camera button starts an intent outside the app; its result is then delivered by hand
		// with a bitmap of the friend's add code, 300 px, under the data extra.
		click(capture, R.id.btn_capture_camera);
		Intent photo = new Intent().putExtra("data",
				EncodingHandler.createQRCode(QRCodeManager.GenerateAddFriend(other), 300));
		// otherIntents keeps intents started outside the app; the last one is the camera request.
		shadowOf(capture).receiveResult(otherIntents.get(otherIntents.size() - 1), Activity.RESULT_OK, photo);
		FriendDataActivity card = waitFor(FriendDataActivity.class);
		assertEquals(jid(other), card.getIntent().getStringExtra("friendName"));
		assertEquals(View.VISIBLE, card.findViewById(R.id.rl_add_friend).getVisibility());
	}

	/** The device's phone book: names and numbers. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Rows returned by every query, whatever the URI, projection or selection; each array must
		 * have as many values as the projection has columns, here name then number.
		 */
		static final List<String[]> entries = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor takes its columns from the projection the app passes in.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] entry : entries) {
				cursor.addRow(entry);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A phone book with a registered stranger, someone without the app and a friend. */
	String[] phoneBook(String me) {
		// known is registered, stranger is not, and friend is registered and saved locally as my
		// contact in Friends, giving one row of each kind.
		String known = newPhone(), stranger = newPhone(), friend = newPhone();
		register(known, PASSWORD);
		register(friend, PASSWORD);
		ContactsData contact = new ContactsData();
		contact.setName(jid(friend));
		contact.setUsername(me);
		contact.setGroupName("Friends");
		CRFApplication.dbService.saveContacts(contact);
		PhoneBook.entries.clear();
		PhoneBook.entries.add(new String[] { "张三", known });
		PhoneBook.entries.add(new String[] { "李四", stranger });
		PhoneBook.entries.add(new String[] { "王五", friend });
		// Installed under the contacts authority, so the app's phone book queries return the three
		// rows above.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		return new String[] { known, stranger, friend };
	}

	AddPhoneContactActivity openPhoneContacts() {
		click(openAddFriend(), R.id.rl_phone_contact);
		AddPhoneContactActivity screen = waitFor(AddPhoneContactActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_phone_contact);
		// The list fills after the numbers are matched on the server, so the screen is returned
		// only once all three rows are shown.
		waitUntil("the phone book matched", TIMEOUT, () -> list.getCount() == 3);
		return screen;
	}

	@Test
	public void thePhoneBookIsMatchedOnTheServerAndOffersAddAndInvite() throws Exception {
		String me = loginNewUser();
		String[] book = phoneBook(me);
		AddPhoneContactActivity screen = openPhoneContacts();
		ListView list = (ListView) screen.findViewById(R.id.lv_phone_contact);
		// Rows keep the book's order: the registered stranger offers add, the one without the app
		// offers invite, the friend shows added.
		assertEquals(Arrays.asList("张三", "+添加"), texts(row(list, 0)));
		assertEquals(Arrays.asList("李四", "邀请安装"), texts(row(list, 1)));
		assertEquals(Arrays.asList("王五", "已添加"), texts(row(list, 2)));
		// Tapping add asks, state 3, and the row turns to 添加中; the friend's row opens his card,
		// and the other row opens the invite screen.
		clickRow(list, 0);
		waitUntil("asked", TIMEOUT, () -> addState(jid(book[0])) == 3
				&& texts(row(list, 0)).contains("添加中"));
		clickRow(list, 2);
		assertEquals(jid(book[2]), waitFor(FriendDataActivity.class).getIntent().getStringExtra("friendName"));
		top().finish();
		idle();
		clickRow(list, 1);
		waitFor(RecommendHuaXinActivity.class);
	}

	@Test
	public void anInvitationGoesToThePickedContactsBySms() throws Exception {
		String me = loginNewUser();
		String[] book = phoneBook(me);
		ListView contacts = (ListView) openPhoneContacts().findViewById(R.id.lv_phone_contact);
		clickRow(contacts, 1);
		click(waitFor(RecommendHuaXinActivity.class), R.id.rlSms);
		RecommendSmsHuaXinActivity sms = waitFor(RecommendSmsHuaXinActivity.class);
		ListView list = (ListView) sms.findViewById(R.id.lv_recommend_sms_hua_xin);
		waitUntil("the phone book listed", TIMEOUT, () -> list.getCount() == 3);
		// The SMS list has letter sections: the first row shows its letter, the name and the
		// number.
		assertEquals(Arrays.asList("L", "李四", book[1]), texts(row(list, 0)).subList(0, 3));
		click(row(list, 0).findViewById(R.id.cb_recommend_sms_hua_xin_item_add));
		assertEquals("发送(1)", ((TextView) sms.findViewById(R.id.btn_recommend_sms_hua_xin_send)).getText().toString());
		click(sms, R.id.btn_recommend_sms_hua_xin_send);
		// The invitation goes out as an SMS intent to the picked number with a body.
		Intent sent = otherIntents.get(otherIntents.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("smsto:" + book[1], sent.getDataString());
		assertFalse(sent.getStringExtra("sms_body").isEmpty());
	}

	@Test
	public void peopleYouMayKnowArePagedAndOpenTheCard() throws Exception {
		loginNewUser();
		// 21 more users ensure that the first page holds 20 and a second page exists.
		for (int i = 0; i < 21; i++) {
			register(newPhone(), PASSWORD);
		}
		click(openAddFriend(), R.id.rl_recommend);
		RecommendFriendActivity screen = waitFor(RecommendFriendActivity.class);
		waitUntil("the first page", TIMEOUT, () -> screen.list.size() > 0);
		// The total from the first answer caps the second page at min(40, total): 45 gives 40, 31
		// gives 31.
		int total = CRFApplication.recommendTotal;
		assertEquals(20, screen.list.size());
		unguard();
		screen.rlMore.performClick();
		// The rows change on the main thread only: not while it waits, though the page has come.
		answered(2);
		// The second page has been broadcast, yet the list still holds 20 because the looper has
		// not run.
		assertEquals(20, screen.list.size());
		waitUntil("the next page", TIMEOUT, () -> screen.list.size() == Math.min(40, total));
		String first = ((PhoneContactsData) screen.list.get(0)).getContactsNumber();
		clickRow((ListView) screen.findViewById(R.id.lvRecommendFriend), 0);
		assertEquals(jid(first), waitFor(FriendDataActivity.class).getIntent().getStringExtra("friendName"));
	}

	/** Waits, with the main looper not run, until that many pages of recommendations are broadcast. */
	private void answered(int pages) throws InterruptedException {
		// Polls every 20 ms on the test thread and fails with "no answer" once TIMEOUT ms pass;
		// idle is never called, so queued main-thread work stays pending.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (broadcasts(CRFApplication.ACTION_RECOMMEND_FRIEND) < pages) {
			assertTrue("no answer", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void theCardAcceptsAndShowsTheFriendsDataPhotosAndChat() throws Exception {
		// The friend's profile is set before my login: a nickname and a 40×40 blue head picture
		// uploaded as Base64 in his own session.
		String other = newPhone();
		register(other, PASSWORD);
		asUser(other, "SetUserInfo", "key", "nickname", "value", "小明");
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		asUser(other, "uploadPicture", "picture", Base64Util.bitmapToBase64(photo), "isHead", "1");
		String me = loginNewUser();
		XMPPConnection peer = peer(other, PASSWORD);
		ask(peer, jid(me));
		waitUntil("the request stored", TIMEOUT, () -> addState(jid(other)) == 0);
		ListView requests = (ListView) openNewFriends().findViewById(R.id.listView);
		waitUntil("the request shown", TIMEOUT, () -> requests.getCount() == 1);
		// Tapping the request row opens the card with the accept panel instead of the add panel.
		clickRow(requests, 0);
		FriendDataActivity asking = waitFor(FriendDataActivity.class);
		assertEquals(View.VISIBLE, asking.findViewById(R.id.rl_accept).getVisibility());
		click(asking, R.id.btn_friend_accept);
		// The card closes itself once the friend is accepted.
		waitUntil("accepted", TIMEOUT, () -> asking.isDestroyed() && addState(jid(other)) == 2);
		assertEquals("Friends", CRFApplication.dbService.findContact(jid(other), me).getGroupName());
		accept(peer, jid(me));
		// Both rosters: the card's panel follows the app's own roster as it opens.
		waitUntil("friends", TIMEOUT, () -> typeAt(peer, jid(me)) == ItemType.both
				&& FriendRelationUtil.FriendRelationShip(jid(other)) == CRFApplication.IS_FRIEND);
		top().finish();
		idle();

		FriendDataActivity card = openCard(other);
		assertEquals(View.VISIBLE, card.findViewById(R.id.ll_friend).getVisibility());
		ViewGroup wall = (ViewGroup) card.findViewById(R.id.rl_friend_data_autograph);
		// Waits for the nickname and exactly one photo on the wall, the picture uploaded earlier.
		waitUntil("data and photo wall", TIMEOUT, () -> "小明".equals(((TextView) card.findViewById(
				R.id.tv_friend_data_callName)).getText().toString()) && wall.getChildCount() == 1);
		assertTrue(texts(card.findViewById(R.id.tv_friend_data_phone_number)).get(0).contains(other));
		// Both the first wall photo and the head open FriendPicture, which must hold a source
		// bitmap.
		click(((ViewGroup) wall.getChildAt(0)).getChildAt(0));
		assertNotNull(waitFor(FriendPicture.class));
		assertNotNull(FriendPicture.SourceBitmap);
		top().finish();
		idle();
		click(card, R.id.iv_friend_data_head);
		waitFor(FriendPicture.class).finish();
		idle();
		click(card, R.id.rl_chat);
		assertEquals(jid(other), waitFor(PrivateChatActivity.class).getIntent().getStringExtra("friendName"));
	}

	@Test
	public void deletingAFriendClearsItHereAndThere() throws Exception {
		String me = loginNewUser();
		String other = newPhone();
		XMPPConnection peer = other(other);
		befriend(peer, other);
		FriendDataActivity card = openCard(other);
		click(card, R.id.btn_more);
		FriendDataSetActivity set = waitFor(FriendDataSetActivity.class);
		click(set, R.id.btn_delete_friend);
		// Deletion must clear the conversation, remove the roster entry and set state 400; the
		// peer then sees type none.
		waitUntil("deleted", TIMEOUT, () -> set.isDestroyed()
				&& CRFApplication.dbService.findLastMessage(jid(other), me).isEmpty()
				&& CRFApplication.xmppConnection.getRoster().getEntry(jid(other)) == null
				&& addState(jid(other)) == 400);
		waitUntil("told", TIMEOUT, () -> "删除成功".equals(lastToast()));
		waitUntil("the other side sees it", TIMEOUT, () -> typeAt(peer, jid(me)) == ItemType.none);
		top().finish();
		idle();
		ListView list = contacts();
		waitUntil("the list without it", TIMEOUT, () -> position(list, other) < 0);
	}

	@Test
	public void aRemarkIsShownForTheFriend() throws Exception {
		String me = loginNewUser();
		String other = newPhone();
		befriend(other(other), other);
		click(openCard(other), R.id.btn_more);
		click(waitFor(FriendDataSetActivity.class), R.id.rl_id_activity_friend_data_set_remark);
		FriendRemarkActivity remark = waitFor(FriendRemarkActivity.class);
		type(remark, R.id.et_friend_remark, "老同学");
		click(remark, R.id.btn_friend_remark_save);
		waitUntil("stored", TIMEOUT, () -> "老同学".equals(CRFApplication.dbService.findContactDisplayname(jid(other), me)));
		assertEquals("老同学", FriendNameUtil.getCallName(jid(other)));
		// A second connection as me, with resource check, reads my roster from the server, where
		// the remark must be the entry name.
		XMPPConnection myOtherDevice = peer(me, PASSWORD, "check");
		waitUntil("on the server", TIMEOUT, () -> "老同学".equals(myOtherDevice.getRoster().getEntry(jid(other)).getName()));
		top().finish();
		idle();
		ListView list = contacts();
		waitUntil("in the list", TIMEOUT, () -> position(list, other) >= 0
				&& texts(row(list, position(list, other))).contains("老同学"));
	}

	@Test
	public void theContactsListIsSortedByPinyinAndFollowsTheRoster() throws Exception {
		loginNewUser();
		String zhang = newPhone(), alice = newPhone(), third = newPhone();
		// Two friends get nicknames through the backend; the third keeps none and only checks that
		// the list grows.
		XMPPConnection peerZhang = other(zhang), peerAlice = other(alice), peerThird = other(third);
		asUser(zhang, "SetUserInfo", "key", "nickname", "value", "张三");
		asUser(alice, "SetUserInfo", "key", "nickname", "value", "alice");
		befriend(peerZhang, zhang);
		befriend(peerAlice, alice);
		ListView list = contacts();
		waitUntil("both listed", TIMEOUT, () -> list.getCount() == 2);
		// Sorted by initial: alice under A comes before 张三 under Z, each row showing its section
		// letter.
		assertEquals(Arrays.asList("A", "alice"), texts(row(list, 0)));
		assertEquals(Arrays.asList("Z", "张三"), texts(row(list, 1)));
		befriend(peerThird, third);
		waitUntil("the new friend listed", TIMEOUT, () -> list.getCount() == 3);
		clickRow(list, position(list, zhang));
		FriendDataActivity card = waitFor(FriendDataActivity.class);
		assertEquals(jid(zhang), card.getIntent().getStringExtra("friendName"));
		// The card gets friendState IS_FRIEND; the default -1 would show the extra was missing.
		assertEquals(CRFApplication.IS_FRIEND, card.getIntent().getIntExtra("friendState", -1));
	}

	@Test
	public void removedOrRefusedByTheOtherPerson() throws Exception {
		String me = loginNewUser();
		String friend = newPhone(), refuser = newPhone();
		XMPPConnection peer = other(friend);
		befriend(peer, friend);
		// The friend removes me from his roster; the app must drop him too, with state 400.
		peer.getRoster().removeEntry(peer.getRoster().getEntry(jid(me)));
		waitUntil("removed", TIMEOUT, () -> CRFApplication.dbService.findLastMessage(jid(friend), me).isEmpty()
				&& CRFApplication.xmppConnection.getRoster().getEntry(jid(friend)) == null
				&& addState(jid(friend)) == 400);

		XMPPConnection other = other(refuser);
		new com.lannelor.venus.chat.FriendManager().addFriend(jid(refuser), jid(refuser), new String[] { "Friends" });
		waitUntil("asked", TIMEOUT, () -> addState(jid(refuser)) == 3);
		// Refusing is an unsubscribed presence sent to me.
		Presence refuse = new Presence(Presence.Type.unsubscribed);
		refuse.setTo(jid(me));
		other.sendPacket(refuse);
		waitUntil("refused", TIMEOUT, () -> addState(jid(refuser)) == 400
				&& CRFApplication.xmppConnection.getRoster().getEntry(jid(refuser)) == null);
	}

	@Test
	public void contactsAreOrderedByThePinyinInitial() {
		// The initial comes from pinyin; a leading space is skipped, and a digit or empty text
		// gives #.
		assertEquals("Z", PinyinComparator.getSortLetter("张三"));
		assertEquals("A", PinyinComparator.getSortLetter(" alice"));
		assertEquals("#", PinyinComparator.getSortLetter("1号"));
		assertEquals("#", PinyinComparator.getSortLetter(""));
		List<SortModel> list = new ArrayList<SortModel>();
		// 100 models cycle #, B, A, #, Z: 20 each of A, B and Z and 40 of #. Sorted, A fills 0–19,
		// B 20–39, Z 40–59 and # 60–99, so index 59 is the last Z and 99 a #.
		for (int i = 0; i < 100; i++) {
			SortModel m = new SortModel();
			m.setSortLetters(new String[] { "#", "B", "A", "#", "Z" }[i % 5]);
			list.add(m);
		}
		Collections.sort(list, new PinyinComparator());
		assertEquals("A", list.get(0).getSortLetters());
		assertEquals("Z", list.get(59).getSortLetters());
		assertEquals("#", list.get(99).getSortLetters());
		// Two # entries compare equal.
		assertEquals(0, new PinyinComparator().compare(list.get(99), list.get(98)));
	}

	@Test
	public void anApprovalCodeGoesToTheFriendAndOneReceivedIsStored() throws Exception {
		String me = newPhone();
		register(me, PASSWORD);
		// An admin call on the same host sets integral 200 for my number; after that the level-up
		// entry must be visible.
		String admin = CommunicateConfig.GetHttpClientAdress().replace("CommService.htmls", "admin/integral?value=200&phone=");
		new URL(admin + me).openStream().close();
		// login, not loginNewUser, because this number was prepared before logging in.
		login(me, PASSWORD);
		String other = newPhone();
		XMPPConnection peer = other(other);
		befriend(peer, other);
		PacketCollector chats = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		click(top(), R.id.btn_menu_mine);
		assertEquals(View.VISIBLE, tab().findViewById(R.id.rl_set_allow_levelup).getVisibility());
		click(tab(), R.id.rl_set_allow_levelup);
		ListView friends = (ListView) waitFor(FriendRecommendListActivity.class).findViewById(R.id.lv_friend_recommend);
		waitUntil("the friend listed", TIMEOUT, () -> friends.getCount() == 1);
		// The friend is listed with rank 1.
		assertEquals(1, ((SortModel) friends.getItemAtPosition(0)).getRank());
		clickRow(friends, 0);
		UpgradeFriendActivity upgrade = waitFor(UpgradeFriendActivity.class);
		type(upgrade, R.id.et_upgrade_inviter_name, "张三");
		click(upgrade, R.id.upgrade_friend_submit);
		UpgradeFriendNextActivity next = waitFor(UpgradeFriendNextActivity.class);
		// The friend gets two chats in order: first plain text, then #crf@recommend| followed by
		// the invite code.
		assertFalse(((Message) chats.nextResult(TIMEOUT)).getBody().startsWith("#crf@"));
		assertEquals("#crf@recommend|" + CRFApplication.INVITECODE, ((Message) chats.nextResult(TIMEOUT)).getBody());
		click(next, R.id.submit_friend);
		waitUntil("both closed", TIMEOUT, () -> upgrade.isDestroyed() && next.isDestroyed());

		// A code received in a chat must be stored, after which findRecommend returns 1.
		Message code = new Message(jid(me), Message.Type.chat);
		code.setBody("#crf@recommend|123456");
		code.setPacketID(CRFApplication.sdf.format(new Date()));
		peer.sendPacket(code);
		waitUntil("the code stored", TIMEOUT, () -> "1".equals(CRFApplication.dbService.findRecommend(me)));
	}
}
