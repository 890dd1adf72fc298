/*
 * Calls DBService directly on the application's database, with ME as the current user at the start
 * of each test. Messages, unread counts, friend-request states, chat backgrounds and saved logins
 * are written for ME and for OTHER, then read back. The reads show that rows are kept apart by
 * owner and by contact, and that ids and send-loading flags are stored and returned. The last test
 * shows that writes notify the content observers of their own table.
 */
package com.lannelor.venus.bll.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the local database that the chat, friend and start jobs rest on.
 */
public class DBServiceTest extends AppTestBase {
	/**
	 * Two owners of rows, so each query can be shown to filter by owner.
	 */
	private static final String ME = "13800000001", OTHER = "13800000002";
	/**
	 * Two contacts, so lookups can be shown to keep them apart.
	 */
	private static final String A = "13900000001@localhost", B = "13900000002@localhost";
	private DBService db;

	@Before
	public void currentUser() {
		// The application's own instance is used, so the rows are the ones the app itself reads.
		db = CRFApplication.dbService;
		CRFApplication.setCurrentUsername(ME);
	}

	/**
	 * State 0 is the user's own message and 1 the contact's, as the chat tests read them;
	 * sendState is always 1 here.
	 */
	private static MessageData message(String contact, int state, String body) {
		MessageData m = new MessageData();
		m.setContactsName(contact);
		m.setState(state);
		m.setSendState(1);
		m.setSendBody(body);
		return m;
	}

	private static ContactsData contact(String name, String username, int addState) {
		ContactsData c = new ContactsData();
		c.setName(name);
		c.setUsername(username);
		c.setAddState(addState);
		return c;
	}

	@Test
	public void messageIdsAndUnreadCounts() {
		MessageData sent = message(A, 0, "一");
		db.saveMessage(sent, ME);
		db.saveMessage(message(A, 1, "二"), ME);
		db.saveMessage(message(A, 1, "三"), ME);
		db.saveMessage(message(B, 0, "四"), ME);
		db.saveMessage(message(A, 0, "别人的"), OTHER);
		// getMessageId finds ME's row from the saved message's fields, and that id then marks only
		// that row as sent.
		int id = db.getMessageId(sent, ME);
		db.updateSendLoading(1, id);
		// A limit of 3 returns all three of A's messages for ME, oldest first; OTHER's message
		// with A is left out.
		ArrayList<MessageData> chat = db.findContactsNeedSomeMessage(A, ME, 3);
		assertEquals(Arrays.asList("一", "二", "三"), Arrays.asList(chat.get(0).getSendBody(), chat.get(1).getSendBody(), chat.get(2).getSendBody()));
		assertEquals(id, chat.get(0).getId());
		assertEquals(1, chat.get(0).getSendLoading());
		assertEquals(0, chat.get(1).getSendLoading());
		// With a limit of 2 the oldest message, 一, drops out, so 二 comes first.
		assertEquals("二", db.findContactsNeedSomeMessage(A, ME, 2).get(0).getSendBody());
		// B's message was saved after A's, and B is the first contact listed.
		assertEquals(B, db.findHasMessageContacts(ME).get(0).getContactsName());
		// OTHER has only its one message with A; ME's three are not counted.
		assertEquals(1, db.findContactAllMessageNumber(A, OTHER));

		// One unread row for A for each owner. updateContactUnreadNumber and
		// findContactUnreadNumber take no owner and act for the current user, so after the switch
		// to OTHER the count reads 0.
		db.saveContactsUnreadMessage(contact(A, ME, 0));
		db.saveContactsUnreadMessage(contact(A, OTHER, 0));
		db.updateContactUnreadNumber(A, 3);
		assertEquals(3, db.findContactUnreadNumber(A));
		// A contact with no unread row reads as 0.
		assertEquals(0, db.findContactUnreadNumber(B));
		CRFApplication.setCurrentUsername(OTHER);
		assertEquals(0, db.findContactUnreadNumber(A));
	}

	@Test
	public void friendRequestStates() {
		// 400 comes back when the pair has no request row, and again after the row is deleted.
		assertEquals(400, db.findOneAddFriendState(A, ME));
		db.saveAddFriend(contact(A, ME, 3));
		db.saveAddFriend(contact(B, ME, 0));
		db.saveAddFriend(contact(A, OTHER, 0));
		assertEquals(3, db.findOneAddFriendState(A, ME));
		// Only state 3 counts as ready. B at 0 and OTHER's row for A are left out, and once A
		// moves to 4 the list is empty.
		assertEquals(Collections.singletonList(A), db.findAddFriendStateReady(ME));
		db.updateAddFriendState(contact(A, ME, 4));
		assertEquals(4, db.findOneAddFriendState(A, ME));
		assertTrue(db.findAddFriendStateReady(ME).isEmpty());
		db.deleteAddFriendContacts(A, ME);
		assertEquals(400, db.findOneAddFriendState(A, ME));
		// Deleting ME's request for A leaves OTHER's row for A in place.
		assertEquals(0, db.findOneAddFriendState(A, OTHER));
	}

	@Test
	public void eachChatKeepsItsOwnBackground() {
		// -1 is returned when a chat has no background row.
		assertEquals(-1, db.findChathasBgId(A, ME));
		db.saveChatBgId(A, ME, 2);
		db.saveChatBgId(B, ME, 5);
		// Backgrounds are kept per owner: OTHER has none for A, although ME has one.
		assertFalse(db.findChathasBg(A, OTHER));
		db.updateChatbgId(A, ME, 3);
		assertEquals(3, db.findChathasBgId(A, ME));
		assertEquals(5, db.findChathasBgId(B, ME));
		// After the delete, a photo is saved for A with id 400. findChatBg returns a bitmap only
		// for a chat that was given one.
		db.deleteChatBg(A, ME);
		db.saveChatBgPhoto(A, ME, 400, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertEquals(400, db.findChathasBgId(A, ME));
		assertNotNull(db.findChatBg(A, ME));
		assertNull(db.findChatBg(B, ME));
	}

	@Test
	public void theNewestSavedLoginIsTheCurrentUser() {
		// Of the two saved logins, findLoginAuto returns the newer one. An empty current username
		// makes getCurrentUsername fall back to that login's name.
		db.saveLoginAuto(OTHER, "111111");
		db.saveLoginAuto(ME, "222222");
		assertEquals("222222", db.findLoginAuto().getPassword());
		CRFApplication.setCurrentUsername("");
		assertEquals(ME, CRFApplication.getCurrentUsername());
	}

	/** Inserts, updates and deletes reach an observer of the table, registered as the screens do. */
	@Test
	public void writesReachTheObserversOfTheirTable() {
		// Records the first path segment of each notified URI, the table name, in the order the
		// notices arrive.
		final List<String> seen = new ArrayList<String>();
		ContentObserver observer = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				seen.add(uri.getPathSegments().get(0));
			}
		};
		// notifyForDescendants is true, so URIs below each table path also reach the observer.
		app.getContentResolver().registerContentObserver(Uri.parse("content://crfvenus/contacts_message"), true, observer);
		app.getContentResolver().registerContentObserver(Uri.parse("content://crfvenus/unread_message"), true, observer);
		db.saveMessage(message(A, 1, "一"), ME);
		db.saveContactsUnreadMessage(contact(A, ME, 0));
		db.updateContactUnreadNumber(A, 1);
		db.deleteContactsMessage(A, ME);
		// Runs the pending work first, so every notification is in seen before the check.
		idle();
		// One notice per write. The save and the delete reach contacts_message; the unread save
		// and the update reach unread_message.
		assertEquals(Arrays.asList("contacts_message", "unread_message", "unread_message", "contacts_message"), seen);
	}
}
