/*
 * Drives NewsManagerActivity as a user would, reaching it through the main menu and the find tab,
 * and checks the adapter and the server after each step. One test makes two users friends through
 * two XMPP peers and posts six items each for a friend and for a stranger straight to the HTTP
 * endpoint. It then pages the feed and opens one user's feed. The other test posts with a drawn
 * picture, then likes, comments, drags the picture in the viewer and deletes. AppTestBase's
 * helpers click, type, wait and drain the looper throughout.
 */
package com.lannelor.venus.view.activity.find.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.CommunicateConfig;
import com.lannelor.venus.bll.sp.LocalManager;
import com.lannelor.venus.connection.FormPostClient;
import com.lannelor.venus.news.NewsItem;
import com.lannelor.venus.news.ReviewComment;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.common.ShowPictureActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.TriChooseDialog;

import java.lang.reflect.Method;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 龙门阵 from the find tab: the friends' feed and one user's feed, paged by 5; posting, liking,
 * commenting, viewing and deleting.
 */
public class NewsTest extends AppTestBase {

	/**
	 * Clicks the menu button on the top activity and the news entry on the tab activity, then
	 * waits until the news screen is on top.
	 */
	private NewsManagerActivity openNews() {
		click(top(), R.id.btn_menu_mmm);
		click(tab(), R.id.btn_find_news);
		return waitFor(NewsManagerActivity.class);
	}

	/**
	 * Builds the row fresh, with no view to reuse, so it shows the item as it is now and clicks
	 * reach the row's listeners.
	 */
	private static View row(NewsManagerActivity news, int position) {
		return news.newsAdapter.getView(position, null, null);
	}

	/** The user drags the list to its footer. */
	private void scrollToEnd(ListView lv) throws Exception {
		// Selecting the last row and laying the list out bring the footer into view.
		// reportScrollStateChange is private in AbsListView, so reflection calls it with a fling
		// and then idle, the pair of states a scroll listener sees when a drag ends.
		lv.setSelection(lv.getCount() - 1);
		lv.layout(0, 0, 480, 800);
		Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
		report.setAccessible(true);
		report.invoke(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		report.invoke(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	@Test
	public void friendsFeedAndOneUsersFeedArePagedByFive() throws Exception {
		String me = newPhone(), friend = newPhone(), stranger = newPhone();
		register(me, PASSWORD);
		register(friend, PASSWORD);
		register(stranger, PASSWORD);
		// Each JID is the phone number at the server's service name.
		String at = "@" + ((CRFApplication) app).serviceName;
		XMPPConnection a = peer(me, PASSWORD), b = peer(friend, PASSWORD);
		// Each side adds the other to its roster and sends subscribed. The wait below holds until
		// b's entry for me has type both.
		a.getRoster().createEntry(friend + at, friend, null);
		b.getRoster().createEntry(me + at, me, null);
		for (XMPPConnection x : new XMPPConnection[] { a, b }) {
			Presence subscribed = new Presence(Presence.Type.subscribed);
			subscribed.setTo((x == a ? friend : me) + at);
			x.sendPacket(subscribed);
		}
		waitUntil("friends", TIMEOUT, () -> b.getRoster().getEntry(me + at) != null
				&& b.getRoster().getEntry(me + at).getType() == ItemType.both);
		// The stranger and the friend each log in on a new FormPostClient and post six items,
		// numbered 1 to 6, through that same client; the stranger's items must never reach me's
		// feed.
		for (String who : new String[] { stranger, friend }) {
			FormPostClient c = new FormPostClient();
			String url = CommunicateConfig.GetHttpClientAdress();
			assertTrue(c.postForm(url, "{\"cmd\":\"Login\",\"phoneNum\":\"" + who + "\",\"password\":\"" + PASSWORD + "\"}").contains("\"result\":\"1\""));
			for (int i = 1; i <= 6; i++) {
				assertTrue(c.postForm(url, "{\"cmd\":\"AddNews\",\"content\":\"" + who + "-" + i + "\"}").contains("\"result\":\"1\""));
			}
		}
		// The feed is opened only after the friend list holds the one friend.
		login(me, PASSWORD);
		waitUntil("friend list", TIMEOUT, () -> CRFApplication.friendList.size() == 1);
		NewsManagerActivity news = openNews();
		// The first page holds the friend's five newest items, with friend-6 first.
		waitUntil("first page", TIMEOUT, () -> news.newsAdapter.getCount() == 5);
		assertEquals(friend + "-6", ((NewsItem) news.newsAdapter.getItem(0)).textContent);
		// Reaching the footer loads page two, which holds only the oldest item, friend-1. The
		// stranger's items never appear, so the count stops at 6.
		scrollToEnd((ListView) news.findViewById(R.id.lv_news_manager_newslist));
		waitUntil("second page", TIMEOUT, () -> news.newsAdapter.getCount() == 6);
		assertEquals(friend + "-1", ((NewsItem) news.newsAdapter.getItem(5)).textContent);
		// Likes the friend's newest item; the like is checked after coming back below.
		click(row(news, 0).findViewById(R.id.rl_item_news_manager_favour));

		// Tapping the author's head opens a second NewsManagerActivity with only that user's feed,
		// which is also saved locally under the friend's number.
		click(row(news, 0).findViewById(R.id.iv_item_news_manager_masterhead));
		NewsManagerActivity one = waitFor(NewsManagerActivity.class);
		assertTrue(one != news);
		waitUntil("one user's feed", TIMEOUT, () -> one.newsAdapter.getCount() == 5);
		assertEquals(friend, ((TextView) one.findViewById(R.id.tv_news_manager_master_name)).getText().toString());
		assertTrue(LocalManager.loadNewsFromLocal(app, friend).contains(friend + "-6"));
		// Back on the friends' feed: its own rows, liked.
		one.finish();
		// Finishing the second screen brings back the first instance, with its six rows and the
		// like kept.
		assertTrue(news == waitFor(NewsManagerActivity.class));
		assertEquals(6, news.newsAdapter.getCount());
		assertEquals(1, ((NewsItem) news.newsAdapter.getItem(0)).assists.size());
	}

	@Test
	public void postLikeCommentViewAndDelete() {
		String me = loginNewUser();
		NewsManagerActivity news = openNews();
		// A new user has no news, so the no-news view shows.
		waitUntil("empty feed", TIMEOUT, () -> news.findViewById(R.id.rl_no_news).getVisibility() == View.VISIBLE);
		click(news, R.id.btn_title_right);
		NewsCreateActivity create = waitFor(NewsCreateActivity.class);
		type(create, R.id.et_news_create_content, "今天[笑]");
		// The dialog's third choice opens the drawing screen. Its submit button shows another
		// dialog, whose first choice sets the drawing as the picture.
		click(create, R.id.iv_news_create_addphoto);
		click(((TriChooseDialog) ShadowDialog.getLatestDialog()).btn_dialog_choose3);
		click(waitFor(DrawPictureActivity.class), R.id.title_button_but);
		click(((TriChooseDialog) ShadowDialog.getLatestDialog()).btn_dialog_choose1);
		waitUntil("picture chosen", TIMEOUT, () -> create.bitmap != null);
		// Posting returns to the same feed instance, which then holds the one new item with a
		// small picture.
		click(create, R.id.btn_common_hello_menu);
		assertTrue(news == waitFor(NewsManagerActivity.class));
		waitUntil("posted", TIMEOUT, () -> news.newsAdapter.getCount() == 1);
		NewsItem item = (NewsItem) news.newsAdapter.getItem(0);
		assertEquals("今天[笑]", item.textContent);
		assertNotNull(item.imageContent.smallPic);

		// After one like the row shows 已赞 and its like area can no longer be clicked, so a second
		// like cannot be sent.
		click(row(news, 0).findViewById(R.id.rl_item_news_manager_favour));
		assertEquals(1, item.assists.size());
		View liked = row(news, 0);
		assertEquals("  已赞", ((TextView) liked.findViewById(R.id.tv_assist)).getText().toString());
		assertFalse(liked.findViewById(R.id.rl_item_news_manager_favour).isClickable());

		// Sending a comment closes the comment bar. A second comment ending in an unclosed bracket
		// still shows as written after the colon.
		click(liked.findViewById(R.id.rl_item_news_manager_comment));
		type(news, R.id.weet_news_manager_comment, "[笑]不错");
		click(news, R.id.iv_news_manager_comment_send);
		assertEquals("[笑]不错", ((ReviewComment) item.reviews.get(0)).content);
		assertEquals(View.GONE, news.findViewById(R.id.ll_news_managert_comment).getVisibility());
		click(row(news, 0).findViewById(R.id.rl_item_news_manager_comment));
		type(news, R.id.weet_news_manager_comment, "好[");
		click(news, R.id.iv_news_manager_comment_send);
		assertTrue(texts(row(news, 0)).contains(":好["));

		click(row(news, 0).findViewById(R.id.iv_item_news_manager_image));
		ShowPictureActivity picture = waitFor(ShowPictureActivity.class);
		// Dragging the picture leaves the viewer open.
		View image = picture.findViewById(R.id.IV_show_picture);
		// Down, a move of 100 pixels downward, then up: a drag on the picture, after which the
		// viewer must still be open.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 50 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 150 } }) {
			image.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
		idle();
		assertFalse(picture.isFinishing());
		picture.finish();
		// The viewed item is kept in the local database.
		assertNotNull(CRFApplication.dbService.findNews(item.newsId));

		waitFor(NewsManagerActivity.class);
		// Delete asks for confirmation. After it the feed is empty, and after ViewNews fetches
		// page 1 of 5 the server's news count for me is 0.
		click(row(news, 0).findViewById(R.id.rl_item_news_manager_delete));
		click(((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_dialog_confirm_submit);
		assertEquals(0, news.newsAdapter.getCount());
		assertTrue(CRFApplication.communicationManager.ViewNews(me, "1", "5"));
		assertEquals(0, CRFApplication.systemService.GetIMInfo().newsSum);
	}
}
