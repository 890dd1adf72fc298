/*
 * Tests of the chat tab, run against a live chat server with peers registered on the spot and a
 * pusher account. They cover the pager and connection indicator driven by broadcasts, the
 * conversation list fed by incoming messages and pushes, deletion by long press, the push screen,
 * and the static helpers that map push keys and format message times. The helpers address every
 * message to jid(me), so each sending test assigns me from loginNewUser before calling say, and
 * rows are read through the adapter rather than from what is on screen.
 */
package com.lannelor.venus.view.activity.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.PushStringUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessagePushData;
import com.lannelor.venus.view.activity.MenuActivity;
import com.lannelor.venus.view.activity.im.ChatActivity;
import com.lannelor.venus.view.activity.im.chat.PrivateChatActivity;
import com.lannelor.venus.view.activity.im.push.MessagePushActivity;
import com.lannelor.venus.view.activity.mmm.FinancialManagementDetailActivity;
import com.lannelor.venus.view.activity.mmm.SaveMoneySuccessActivity;
import com.lannelor.venus.view.activity.webview.HttpWebViewActivity;
import com.lannelor.venus.view.widget.GetRedPacketButtonDialog;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat tab, its conversation list and the pushes.
 */
public class ChatListTest extends AppTestBase {
	/**
	 * Phone of the logged-in user, set by each test that sends; until then jid(me) would start
	 * with "null".
	 */
	String me;

	static String jid(String phone) {
		// The same form of address is used for sending packets and as the contact key in the
		// database lookups below.
		return phone + "@" + CRFApplication.instance.suffixName;
	}

	/** Someone (registered now) who writes to me. */
	XMPPConnection stranger(String phone) {
		// Registration must come first so that peer can log in with the same phone and password.
		register(phone, PASSWORD);
		return peer(phone, PASSWORD);
	}

	void say(XMPPConnection from, String body) {
		Message m = new Message(jid(me), Message.Type.chat);
		m.setBody(body);
		// The packet ID is the current time in the application's shared date format.
		m.setPacketID(CRFApplication.sdf.format(new Date()));
		from.sendPacket(m);
	}


	/**
	 * The description appears twice: plain, and wrapped in a p element under message. The id is
	 * always "7". The more argument goes in raw before the closing brace, so it must be empty or
	 * begin with a comma, as in ,"money":"5".
	 */
	static String push(String project, String subject, String title, String description, String more) {
		return "{\"description\":\"" + description + "\",\"id\":\"7\",\"project\":\"" + project + "\",\"subject\":\"" + subject
				+ "\",\"title\":\"" + title + "\",\"message\":\"<p>" + description + "</p>\"" + more + "}";
	}

	ListView conversations() {
		return (ListView) tab().findViewById(R.id.listview);
	}

	static List<String> row(ListView list, int position) {
		// The row view is built fresh with no view to recycle, so this reads what the adapter
		// would show now. Contains matches whole texts, not substrings.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** The position of the row that shows the text. */
	static int rowWith(ListView list, String text) {
		// The first matching row wins. A miss throws instead of returning -1, so a wrong position
		// is never used silently.
		for (int i = 0; i < list.getCount(); i++) {
			if (row(list, i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	@Test
	public void theChatTabShowsItsPagesAndTheConnection() {
		loginNewUser();
		ChatActivity chat = (ChatActivity) tab();
		ViewPager pager = (ViewPager) chat.findViewById(R.id.viewpager_talkactivity);
		assertEquals(2, pager.getAdapter().getCount());
		View connecting = chat.findViewById(R.id.iv_connection);
		// The indicator hides once the connection is up, so its visibility serves as the connected
		// signal.
		waitUntil("connected", TIMEOUT, () -> connecting.getVisibility() == View.GONE);
		click(chat, R.id.btn_main_friend);
		// The friend button selects the second page of the two.
		assertEquals(1, pager.getCurrentItem());
		app.sendBroadcast(new Intent(CRFApplication.ACTION_CONNECTION_LODING).putExtra("state", "disconnection"));
		// idle lets the broadcast receiver run before visibility is checked.
		idle();
		assertEquals(View.VISIBLE, connecting.getVisibility());
		app.sendBroadcast(new Intent(CRFApplication.ACTION_CONNECTION_LODING).putExtra("state", "connection"));
		// The "talk" extra sends the pager back to page 0, as the last assertion checks.
		app.sendBroadcast(new Intent(CRFApplication.ACTION_CONNECTION_LODING).putExtra("talk", "talk"));
		idle();
		assertEquals(View.GONE, connecting.getVisibility());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void eachConversationIsListedOpensItsScreenAndIsDeletedOnLongPress() throws Exception {
		me = loginNewUser();
		String other = newPhone();
		XMPPConnection peer = stranger(other);
		say(peer, "你好");
		// A gold_coins push becomes its own row, found by the text 花信 alongside the peer's row,
		// each with an unread count of 1.
		say(pusher(), push("gold_coins", "increase_coins", "coins_increases_reminders", "花信币增加", ""));
		ListView list = conversations();
		waitUntil("two rows", TIMEOUT, () -> list.getCount() == 2);
		// Rows are located by text because their order is not assumed.
		int pushAt = rowWith(list, "花信"), chatAt = rowWith(list, other);
		List<String> push = row(list, pushAt), chat = row(list, chatAt);
		assertTrue(push.toString(), push.contains("花信币增加") && push.contains("1"));
		assertTrue(chat.toString(), chat.contains("你好") && chat.contains("1"));

		// The position is passed as both position and id, with no view.
		list.performItemClick(null, chatAt, chatAt);
		PrivateChatActivity opened = waitFor(PrivateChatActivity.class);
		assertEquals(jid(other), opened.getIntent().getStringExtra("friendName"));
		// Opening the chat clears the contact's unread count at once.
		assertEquals(0, CRFApplication.dbService.findContactUnreadNumber(jid(other)));
		// Read in the open chat, then answered: the row follows as the chat closes.
		say(peer, "七点，老地方");
		waitUntil("shown in the chat", TIMEOUT, () -> texts(opened.findViewById(R.id.ll_body)).contains("七点，老地方"));
		type(opened, R.id.et_body, "好的，不见不散");
		click(opened, R.id.btn_send);
		// Three stored messages: two received and one sent.
		waitUntil("sent", TIMEOUT, () -> CRFApplication.dbService.findContactAllMessageNumber(jid(other), me) == 3);
		click(opened, R.id.btn_back);
		waitUntil("the row follows", TIMEOUT, () -> row(list, rowWith(list, other)).contains("好的，不见不散"));
		// Back on the list, the row shows the reply and no longer shows the unread count 1.
		assertFalse(row(list, rowWith(list, other)).contains("1"));
		assertEquals(0, CRFApplication.dbService.findContactUnreadNumber(jid(other)));
		pushAt = rowWith(list, "花信");
		list.performItemClick(null, pushAt, pushAt);
		// 6 is the function code that gold_coins maps to in
		// pushKeysMapToFunctionsStatesAndScreens.
		assertEquals(6, waitFor(MessagePushActivity.class).getIntent().getIntExtra("functionCode", 0));
		top().finish();
		waitFor(MenuActivity.class);

		// The listener is called directly. Returning true means the long press was consumed and
		// the confirm dialog opened.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, rowWith(list, other), 0));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_submit));
		waitUntil("one row left", TIMEOUT, () -> list.getCount() == 1);
		// Deleting the row also removes the stored messages.
		assertEquals(0, CRFApplication.dbService.findContactAllMessageNumber(jid(other), me));
	}

	@Test
	public void theLongPressedConversationIsDeletedThoughTheListMovesMeanwhile() throws Exception {
		me = loginNewUser();
		String first = newPhone(), second = newPhone();
		XMPPConnection a = stranger(first), b = stranger(second);
		say(a, "在吗");
		ListView list = conversations();
		waitUntil("one row", TIMEOUT, () -> list.getCount() == 1);
		say(b, "你好");
		waitUntil("two rows", TIMEOUT, () -> list.getCount() == 2);
		// The second contact is long-pressed first. Then a new message from the first contact
		// moves that row to the top, so the pressed position now holds a different row when the
		// delete is confirmed. The delete must still remove the second contact, and the first
		// keeps both of its messages.
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowWith(list, second), 0);
		say(a, "还在吗");
		waitUntil("moved to the top", TIMEOUT, () -> rowWith(list, first) == 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_submit));
		waitUntil("one row left", TIMEOUT, () -> list.getCount() == 1);
		assertEquals(0, CRFApplication.dbService.findContactAllMessageNumber(jid(second), me));
		assertEquals(2, CRFApplication.dbService.findContactAllMessageNumber(jid(first), me));
	}

	@Test
	public void pushesAreListedUnderTheirFunctionAndOpenWhatTheirKindNames() throws Exception {
		me = loginNewUser();
		XMPPConnection server = pusher();
		// This URL ends in "u=", and opening the push appends the user's phone to it (checked
		// below).
		say(server, push("gold_coins", "webview", "addPhoneNum", "补充手机号", ",\"url\":\"http://localhost:8089/files/add?u=\""));
		say(server, push("gold_coins", "webview", "red_packet", "红包到了", ",\"money\":\"5\",\"url\":\"http://localhost:8089/files/p\""));
		// Both pushes are stored and counted unread under the function name 花信, which is also the
		// screen title.
		waitUntil("both kept", TIMEOUT, () -> CRFApplication.dbService.findPushMessageFormFunctionNumber("花信", me) == 2
				&& CRFApplication.dbService.findContactUnreadNumber("花信") == 2);
		ListView conversations = conversations();
		waitUntil("listed", TIMEOUT, () -> conversations.getCount() == 1);
		conversations.performItemClick(null, 0, 0);
		MessagePushActivity pushes = waitFor(MessagePushActivity.class);
		ListView rows = (ListView) pushes.findViewById(R.id.message_push_lv_list);
		waitUntil("two pushes", TIMEOUT, () -> rows.getAdapter().getCount() == 2);
		assertEquals("花信", ((TextView) pushes.findViewById(R.id.top_tv_title)).getText().toString());

		// The click goes to rl_text inside a freshly built row view, not to the list item.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_text).performClick();
		HttpWebViewActivity web = waitFor(HttpWebViewActivity.class);
		assertEquals("http://localhost:8089/files/add?u=" + me, web.getIntent().getStringExtra("httpUrl"));
		web.finish();
		waitFor(MessagePushActivity.class);
		// The red_packet push opens a dialog whose text carries the money value 5 from the push.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.rl_text).performClick();
		idle();
		GetRedPacketButtonDialog packet = (GetRedPacketButtonDialog) ShadowDialog.getLatestDialog();
		assertEquals("恭喜你获得5元红包", ((TextView) packet.findViewById(R.id.tv_money)).getText().toString());

		click(pushes, R.id.top_btn_back);
		// Leaving the screen marks the pushes as read.
		waitUntil("read", TIMEOUT, () -> CRFApplication.dbService.findContactUnreadNumber("花信") == 0);
		// Closed, the screen leaves no binding to the share service behind.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void aMessageWithoutBodyDoesNotStopReceiving() throws Exception {
		me = loginNewUser();
		String other = newPhone();
		XMPPConnection peer = stranger(other);
		Message empty = new Message(jid(me), Message.Type.chat);
		empty.setPacketID(CRFApplication.sdf.format(new Date()));
		// The packet is sent with no body. The count of 1 below shows that only the following
		// message was stored, and that receiving went on.
		peer.sendPacket(empty);
		say(peer, "还在吗");
		waitUntil("the next one kept", TIMEOUT, () -> CRFApplication.dbService.findContactAllMessageNumber(jid(other), me) == 1);
	}

	@Test
	public void pushKeysMapToFunctionsStatesAndScreens() {
		// Function keys the mapping does not know, such as "other", give 400, and the name for 400
		// is empty.
		assertEquals(4, PushStringUtil.getFunctionCode("money_begets_money"));
		assertEquals(5, PushStringUtil.getFunctionCode("cash_loans"));
		assertEquals(6, PushStringUtil.getFunctionCode("gold_coins"));
		assertEquals(400, PushStringUtil.getFunctionCode("other"));
		assertEquals("现金贷", PushStringUtil.getFunctionName(5));
		assertEquals("", PushStringUtil.getFunctionName(400));
		assertEquals(4, PushStringUtil.getStateCode("overdue_reminders", "overdue_loan_30_day"));
		assertEquals(7, PushStringUtil.getStateCode("sell_account_failure", "play_money_failure"));
		// This subject and title pair gives 400, the same code as an unknown function.
		assertEquals(400, PushStringUtil.getStateCode("borrow_success", "payment_success"));

		MessagePushData data = new MessagePushData();
		data.setId(12);
		data.setWorkDay("周一");
		data.setStateCode(1);
		// Function 4 with state 1 opens SaveMoneySuccessActivity with state "2". State 6 opens the
		// fund detail with the id 12 as a string. Function 6 with state 4 gives no intent (null).
		Intent buy = PushStringUtil.startActivity(app, 4, data);
		assertEquals(SaveMoneySuccessActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("2", buy.getStringExtra("state"));
		assertEquals("买入", buy.getStringExtra("moneyState"));
		data.setStateCode(6);
		Intent detail = PushStringUtil.startActivity(app, 4, data);
		assertEquals(FinancialManagementDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("12", detail.getStringExtra("fundId"));
		data.setStateCode(4);
		assertNull(PushStringUtil.startActivity(app, 6, data));
	}

	@Test
	public void anOldMessageIsNotLabelledYesterday() {
		// Calendar months are zero-based here, so 5 is the sixth month. Each earlier time falls on
		// the last day of a month, and its reference on the first day of a later month, more than
		// a day apart. The label is the month and day, with the year in front only when the years
		// differ.
		Date june1 = new GregorianCalendar(2025, 5, 1, 10, 0).getTime();
		assertEquals("3月31日", TimeUtils.compareMessageTime(new GregorianCalendar(2025, 2, 31, 10, 0).getTime(), june1));
		Date newYear = new GregorianCalendar(2025, 0, 1, 10, 0).getTime();
		assertEquals("2023年12月31日", TimeUtils.compareMessageTime(new GregorianCalendar(2023, 11, 31, 10, 0).getTime(), newYear));
	}
}
