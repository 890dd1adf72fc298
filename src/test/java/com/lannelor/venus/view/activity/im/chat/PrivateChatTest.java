/*
 * Tests PrivateChatActivity with a second XMPP client logged in as the friend. Texts, expressions,
 * pictures, drawings and voice sent from the chat must reach that client's collector, and the
 * friend's messages must be stored, shown and notified. Failed sends are resent, and rows are
 * copied, deleted and chosen in bulk. The settings screen must open the friend's card, set the
 * referrer, clear the history and change the background. meet fills the fields every helper reads,
 * so every test but one calls it first, and stored reads this chat's rows from the database, split
 * by side.
 */
package com.lannelor.venus.view.activity.im.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lannelor.util.HttpUtil;
import com.lannelor.util.VoiceUtil;
import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.activity.im.function.ChatBgChangeActivity;
import com.lannelor.venus.view.dialog.VoiceHintDialogShow;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * One-to-one chat with a second client as the friend.
 */
public class PrivateChatTest extends AppTestBase {
	/**
	 * Set by meet, or by the test itself, and read by the helpers; JUnit makes a new instance for
	 * each test, so nothing carries over.
	 */
	String me, other;
	XMPPConnection peer;
	/**
	 * Collects only the chat-type messages the peer receives; received() polls it.
	 */
	PacketCollector inbox;

	/**
	 * The chat's contact key: the phone number at the application's suffix name.
	 */
	static String jid(String phone) {
		return phone + "@" + CRFApplication.instance.suffixName;
	}

	/** A logged-in user and a second client, friends on both sides when asked. */
	void meet(boolean friends) throws Exception {
		me = loginNewUser();
		other = newPhone();
		register(other, PASSWORD);
		peer = peer(other, PASSWORD);
		// The collector is made before any message can be sent, so nothing the friend receives is
		// missed.
		inbox = peer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		if (friends) {
			befriend();
		}
	}

	/** Friends, and the app greets the new friend. */
	void befriend() throws Exception {
		makeFriends(peer, me, other);
		// Friendship is in place once the app stores its notice row, state 2, for this chat.
		waitUntil("greeted", TIMEOUT, () -> stored(2).size() == 1);
	}

	PrivateChatActivity openChat() {
		// The friend's JID goes in the friendName extra, the key the settings and card screens
		// check later.
		tab().startActivity(new Intent(tab(), PrivateChatActivity.class).putExtra("friendName", jid(other)));
		return waitFor(PrivateChatActivity.class);
	}

	/** The stored messages of one side (0 mine, 1 the friend's) with the friend, oldest first. */
	ArrayList<MessageData> stored(int state) {
		ArrayList<MessageData> out = new ArrayList<MessageData>();
		// Reads up to 100 stored rows, oldest first, and keeps one side; state 2 is the friends
		// notice.
		for (MessageData m : CRFApplication.dbService.findContactsNeedSomeMessage(jid(other), me, 100)) {
			if (m.getState() == state) {
				out.add(m);
			}
		}
		return out;
	}

	/** The next chat message the friend received. */
	Message received() {
		Message[] m = new Message[1];
		// pollResult returns null until a message arrives, so the wait polls it and keeps the
		// first message in a one-element array, because a lambda cannot assign a local variable.
		waitUntil("the friend receives", TIMEOUT, () -> (m[0] = (Message) inbox.pollResult()) != null);
		return m[0];
	}

	void say(String body) {
		Message m = new Message(jid(me), Message.Type.chat);
		m.setBody(body);
		// The packet id is a timestamp in the app's date format, the same format the first test
		// checks on the app's own messages.
		m.setPacketID(CRFApplication.sdf.format(new Date()));
		peer.sendPacket(m);
	}

	@Test
	public void aTextWithAnExpressionReachesTheFriend() throws Exception {
		meet(true);
		PrivateChatActivity chat = openChat();
		type(chat, R.id.et_body, "你好");
		click(chat, R.id.btn_expression);
		waitUntil("the expression panel", TIMEOUT, () -> chat.llExpression.getVisibility() == View.VISIBLE);
		// Tapping the second expression cell adds textExpOne[1] to the typed text.
		click(chat.view1.findViewById(R.id.ll_2));
		click(chat, R.id.btn_send);
		Message m = received();
		assertEquals("你好" + chat.textExpOne[1], m.getBody());
		assertNotNull(CRFApplication.sdf.parse(m.getPacketID()));
		// The row counts as sent once its sendLoading is 1; the input box is then empty.
		waitUntil("marked sent", TIMEOUT, () -> stored(0).size() == 1 && stored(0).get(0).getSendLoading() == 1);
		assertEquals("", chat.etBody.getText().toString());
	}

	@Test
	public void aNoticeFromYesterdayKeepsTheHeadersOfItsDay() throws Exception {
		me = loginNewUser();
		other = newPhone();
		// Saves the notice, state 2, and then the friend's message, state 1, both a day old.
		for (int state = 2; state > 0; state--) {
			MessageData m = new MessageData();
			m.setSendBody(state == 2 ? "我们已经是好友了，开始对话吧！" : "早上好");
			m.setSendTime(new Date(System.currentTimeMillis() - 86400000L));
			m.setState(state);
			m.setSendState(1);
			m.setContactsName(jid(other));
			CRFApplication.dbService.saveMessage(m, me);
		}
		// One header over the day's rows, then the notice itself.
		assertEquals(2, inRows(openChat(), R.id.tv_chat_time).size());
	}

	/** A small picture file as an album or the camera leaves it. */
	static File picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		// A 40 by 30 black JPEG, enough for the app to decode.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** The friend receives a picture message and can fetch the picture from its URL. */
	void receivedPicture() throws Exception {
		String body = received().getBody();
		assertTrue(body, body.startsWith("#crf@image|"));
		// The URL follows the first |, and fetching it must return data.
		byte[] bytes = HttpUtil.getData(body.substring(body.indexOf('|') + 1));
		assertTrue(bytes.length > 0);
	}

	/** A drawing from the other panel's draw button, submitted. */
	void draw(PrivateChatActivity chat) {
		// The draw button is on view4, the panel that a send with empty input brings up; the panel
		// is opened only if it is not shown yet.
		if (!chat.viewList.contains(chat.view4)) {
			type(chat, R.id.et_body, "");
			click(chat, R.id.btn_send);
			waitUntil("the other panel", TIMEOUT, () -> chat.viewList.contains(chat.view4));
		}
		click(chat.view4.findViewById(R.id.btn_chat_draw));
		// Submitting the drawing shows a dialog whose first choice sends it.
		click(waitFor(DrawPictureActivity.class), R.id.title_button_but);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_choose1));
		waitFor(PrivateChatActivity.class);
	}

	@Test
	public void picturesFromTheAlbumTheCameraAndTheDrawingAreSent() throws Exception {
		meet(true);
		PrivateChatActivity chat = openChat();
		// A send with empty input brings up the other panel instead of sending.
		click(chat, R.id.btn_send);
		waitUntil("the other panel", TIMEOUT, () -> chat.viewList.contains(chat.view4));
		click(chat.view4.findViewById(R.id.btn_chat_photo));
		ChatSelectImageActivity album = waitFor(ChatSelectImageActivity.class);
		// The last intent meant for another app is the album picker; it is answered with the file
		// as its data.
		Intent pick = otherIntents.get(otherIntents.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File f = picture(new File(app.getCacheDir(), "album.jpg"));
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		waitFor(PrivateChatActivity.class);
		receivedPicture();

		click(chat.view4.findViewById(R.id.btn_chat_manually));
		ChatCameraActivity camera = waitFor(ChatCameraActivity.class);
		Intent shot = otherIntents.get(otherIntents.size() - 1);
		// The camera result is read from UploadPictureUtils.path, so the file is written there and
		// the result carries no data.
		picture(new File(UploadPictureUtils.path));
		shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
		waitFor(PrivateChatActivity.class);
		receivedPicture();

		draw(chat);
		receivedPicture();
		// Three pictures are stored as mine, the last one marked sent and the first with its bytes
		// kept.
		waitUntil("all marked sent", TIMEOUT, () -> stored(0).size() == 3 && stored(0).get(2).getSendLoading() == 1);
		assertNotNull(stored(0).get(0).getSendPicture());
	}

	static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static MediaPlayer player(PrivateChatActivity chat) throws Exception {
		// mPlayer is private in VoiceUtil, so reflection reads it.
		Field f = VoiceUtil.class.getDeclaredField("mPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(chat.voiceUtil);
	}

	@Test
	public void aHeldVoiceIsSentAndATapPlaysIt() throws Exception {
		meet(true);
		PrivateChatActivity chat = openChat();
		click(chat, R.id.btn_voice);
		waitUntil("the voice panel", TIMEOUT, () -> chat.viewList.contains(chat.view3));
		// A press released at once is too short: only the hint dialog shows, and nothing is stored
		// or sent.
		touch(chat.btnVoiceClick, MotionEvent.ACTION_DOWN);
		touch(chat.btnVoiceClick, MotionEvent.ACTION_UP);
		idle();
		assertTrue(VoiceHintDialogShow.loadingDialog.isShowing());
		assertEquals(0, stored(0).size());

		touch(chat.btnVoiceClick, MotionEvent.ACTION_DOWN);
		waitUntil("a second recorded", TIMEOUT, () -> chat.voiceTime >= 1);
		touch(chat.btnVoiceClick, MotionEvent.ACTION_UP);
		String body = received().getBody();
		assertTrue(body, body.matches("#crf@voice/[1-9][0-9]*\\|http://.+"));
		int seconds = Integer.parseInt(body.substring("#crf@voice/".length(), body.indexOf('|')));
		waitUntil("marked sent", TIMEOUT, () -> stored(0).size() == 1 && stored(0).get(0).getSendLoading() == 1);
		assertEquals(seconds, stored(0).get(0).getVoiceTime());

		// Every source reports a length of 1000 ms, so playback can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		waitUntil("the voice row", TIMEOUT, () -> chat.linearLayout.findViewById(R.id.rl_my_voice) != null);
		View row = chat.linearLayout.findViewById(R.id.rl_my_voice);
		// The first tap plays the voice and sets lastId to the row's id; a second tap on the same
		// row stops it and sets lastId to -1.
		click(row);
		assertEquals(stored(0).get(0).getId(), chat.lastId);
		assertTrue(player(chat).isPlaying());
		click(row);
		assertEquals(-1, chat.lastId);
		assertFalse(player(chat).isPlaying());
	}

	/** The views with the id in the chat's rows, top to bottom. */
	static List<View> inRows(PrivateChatActivity chat, int id) {
		List<View> out = new ArrayList<View>();
		// findViewById returns one match, so each row adds at most one view.
		for (int i = 0; i < chat.linearLayout.getChildCount(); i++) {
			View v = chat.linearLayout.getChildAt(i).findViewById(id);
			if (v != null) {
				out.add(v);
			}
		}
		return out;
	}

	void send(PrivateChatActivity chat, String text) {
		type(chat, R.id.et_body, text);
		click(chat, R.id.btn_send);
	}

	@Test
	public void failedMessagesAreResentAndTextsAreCopiedAndDeleted() throws Exception {
		// Not friends yet, so the text and the drawing both end with sendLoading 2 and show resend
		// buttons.
		meet(false);
		PrivateChatActivity chat = openChat();
		send(chat, "在吗");
		draw(chat);
		waitUntil("kept as failed", TIMEOUT, () -> stored(0).size() == 2 && stored(0).get(0).getSendLoading() == 2
				&& stored(0).get(1).getSendLoading() == 2 && inRows(chat, R.id.btn_my_image_resend).size() == 1);
		assertEquals(View.VISIBLE, inRows(chat, R.id.btn_my_text_resend).get(0).getVisibility());
		// Once they are friends, the text's resend button sends it. The picture's row is built
		// again and then resent, and each row ends marked sent once.
		befriend();
		click(inRows(chat, R.id.btn_my_text_resend).get(0));
		assertEquals("在吗", received().getBody());
		waitUntil("the picture's row again", TIMEOUT, () -> inRows(chat, R.id.btn_my_image_resend).size() == 1);
		click(inRows(chat, R.id.btn_my_image_resend).get(0));
		receivedPicture();
		waitUntil("each sent once", TIMEOUT, () -> stored(0).size() == 2 && stored(0).get(0).getSendLoading() == 1
				&& stored(0).get(1).getSendLoading() == 1 && stored(0).get(1).getSendPicture() != null);

		waitUntil("the row", TIMEOUT, () -> inRows(chat, R.id.tv_speak_my).size() == 1);
		// A long press opens a menu. Copy puts the text on the clipboard, and the delete entry
		// removes that row, leaving the picture.
		inRows(chat, R.id.tv_speak_my).get(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Copy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("在吗", clip.getPrimaryClip().getItemAt(0).getText().toString());
		inRows(chat, R.id.tv_speak_my).get(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_deleteAllMessage2).performClick();
		idle();
		assertEquals(1, stored(0).size());

		// Three more texts make four of mine. btn_more shows the check boxes; checking 一 and 三 and
		// pressing it again deletes those two, leaving the picture and 二.
		send(chat, "一");
		send(chat, "二");
		send(chat, "三");
		waitUntil("three sent", TIMEOUT, () -> stored(0).size() == 4 && inRows(chat, R.id.cb_my_text).size() == 3);
		click(chat, R.id.btn_more);
		List<View> boxes = inRows(chat, R.id.cb_my_text);
		assertEquals(View.VISIBLE, boxes.get(0).getVisibility());
		((CheckBox) boxes.get(0)).setChecked(true);
		((CheckBox) boxes.get(2)).setChecked(true);
		click(chat, R.id.btn_more);
		assertEquals(2, stored(0).size());
		assertEquals("二", stored(0).get(1).getSendBody());
	}

	/** The friend's app uploads the bytes as the chat does and returns their URL. */
	static String upload(String type, byte[] bytes) {
		// The upload runs through a separate CommunicationManager, and its URL is read back from
		// CRFApplication.CHAT_UPLOAD_DATA_URL.
		assertTrue(new CommunicationManager().chatUploadData(type, Base64.getEncoder().encodeToString(bytes)));
		return CRFApplication.CHAT_UPLOAD_DATA_URL;
	}

	@Test
	public void aTextAPictureAndAVoiceFromTheFriendShowAtOnceAndAreNotified() throws Exception {
		meet(true);
		Activity chatTab = tab();
		PrivateChatActivity chat = openChat();
		// Notices must be on before the friend writes; the screen-off broadcast is sent before the
		// messages arrive.
		waitUntil("notices on", TIMEOUT, () -> CRFApplication.getMessageFlag);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		byte[] jpeg = Files.readAllBytes(picture(new File(app.getCacheDir(), "p.jpg")).toPath());
		// Type 1 uploads the picture and type 2 the voice.
		String image = upload("1", jpeg);
		// Bytes that start with the AMR header, stored back unchanged as the voice.
		byte[] amr = "#!AMR\n0123456789".getBytes("UTF-8");
		String voice = upload("2", amr);
		// Back to back: kept and shown in the order sent.
		String[] words = { "早上好", "吃了吗", "在忙吗", "回个话", "下午见", "带把伞", "要下雨", "别忘了" };
		for (String w : words) {
			say(w);
		}
		// A picture that cannot be fetched is neither kept nor counted.
		say("#crf@image|" + image + "-gone");
		say("#crf@image|" + image);
		say("#crf@voice/3|" + voice);
		waitUntil("all shown", TIMEOUT, () -> texts(chat.linearLayout).contains("别忘了") && inRows(chat, R.id.iv_friend_image).size() == 1
				&& inRows(chat, R.id.tv_friend_voice_time).size() == 1);
		// Eight words, the picture and the voice make 10 stored rows; the picture that cannot be
		// fetched is not among them.
		assertEquals(words.length + 2, stored(1).size());
		for (int i = 0; i < words.length; i++) {
			assertEquals(words[i], stored(1).get(i).getSendBody());
		}
		assertArrayEquals(jpeg, stored(1).get(8).getSendPicture());
		assertArrayEquals(amr, stored(1).get(9).getSendVoice());
		assertEquals(3, stored(1).get(9).getVoiceTime());
		// The voice has not been played, so its unread mark shows; the open chat keeps the unread
		// count at 0.
		assertEquals(View.VISIBLE, inRows(chat, R.id.iv_friend_voice_unread).get(0).getVisibility());
		assertEquals(0, CRFApplication.dbService.findContactUnreadNumber(jid(other)));

		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// One notification covers all ten messages: it counts them and shows the last one as [语音].
		assertEquals(1, shown.size());
		List<String> notice = texts(shown.get(0).contentView.apply(app, null));
		assertTrue(notice.toString(), notice.contains(other + "(有10条消息)") && notice.contains(other + "说:[语音]"));

		ListView list = (ListView) chatTab.findViewById(R.id.listview);
		waitUntil("listed", TIMEOUT, () -> list.getCount() == 1);
		List<String> row = texts(list.getAdapter().getView(0, null, list));
		// The chat tab's list has the one chat, with the last message shown as a voice of 3
		// seconds.
		assertTrue(row.toString(), row.contains("[语音] 3秒"));
	}

	/** From the chat: the name in its title opens the settings. */
	PrivateChatSetActivity openSettings(PrivateChatActivity chat) {
		// Tapping the name in the title opens the settings for this friend.
		click(chat, R.id.tv_send_name);
		PrivateChatSetActivity set = waitFor(PrivateChatSetActivity.class);
		assertEquals(jid(other), set.name);
		return set;
	}

	@Test
	public void theSettingsShowTheFriendSetTheReferrerAndClearTheHistory() throws Exception {
		meet(true);
		PrivateChatActivity chat = openChat();
		send(chat, "你好");
		received();
		PrivateChatSetActivity set = openSettings(chat);
		click(set, R.id.rlHead);
		FriendDataActivity card = waitFor(FriendDataActivity.class);
		assertEquals(jid(other), card.getIntent().getStringExtra("friendName"));
		card.finish();
		waitFor(PrivateChatSetActivity.class);

		click(set, R.id.rlRecommend);
		// Setting the referrer hides its row and raises a toast; after a fresh login the friend
		// shows as recommendInstall.
		waitUntil("the referrer set", TIMEOUT, () -> set.rlRecommend.getVisibility() == View.GONE);
		assertEquals("设置推荐人成功", lastToast());
		assertTrue(new CommunicationManager().Login(me, PASSWORD, false, false));
		assertEquals(other, SystemService.GetSystemService().GetUserInfo().recommendInstall);

		click(set, R.id.rlClear);
		// Confirming the clear removes every stored message of this chat and its rows on screen.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnok));
		waitFor(PrivateChatActivity.class);
		assertEquals(0, CRFApplication.dbService.findContactAllMessageNumber(jid(other), me));
		assertEquals(0, inRows(chat, R.id.tv_speak_my).size());
	}

	@Test
	public void aPresetOrAPhotoBecomesTheOpenChatsBackground() throws Exception {
		meet(true);
		PrivateChatActivity chat = openChat();
		click(openSettings(chat), R.id.rlChangeBg);
		// rl_xingkong stores background id 2 and shows chat_bg_2.
		click(waitFor(ChatBgChangeActivity.class), R.id.rl_xingkong);
		waitFor(PrivateChatActivity.class);
		assertEquals(2, CRFApplication.dbService.findChathasBgId(jid(other), me));
		assertEquals(R.drawable.chat_bg_2, shadowOf(chat.findViewById(R.id.rl_chat_all).getBackground()).getCreatedFromResId());

		click(openSettings(chat), R.id.rlChangeBg);
		ChatBgChangeActivity bg = waitFor(ChatBgChangeActivity.class);
		// The photo taken through the camera path becomes a bitmap background, stored with an id
		// above 5.
		click(bg, R.id.rl_phpic);
		Intent shot = otherIntents.get(otherIntents.size() - 1);
		picture(new File(UploadPictureUtils.path));
		shadowOf(bg).receiveResult(shot, Activity.RESULT_OK, null);
		waitFor(PrivateChatActivity.class);
		waitUntil("the photo shown", TIMEOUT, () -> chat.findViewById(R.id.rl_chat_all).getBackground() instanceof BitmapDrawable);
		assertTrue(CRFApplication.dbService.findChathasBgId(jid(other), me) > 5);
	}
}
