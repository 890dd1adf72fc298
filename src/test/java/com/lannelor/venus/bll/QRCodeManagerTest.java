/*
 * Logs a newly registered user in, with the system service created first, then hands three scanned
 * strings to QRCodeManager.HandleQRString on one plain activity. An add-friend code for a number
 * nobody registered must only raise the toast saying the user does not exist. A web address must
 * start the web-view activity with the address in the httpUrl extra. Any other text must start the
 * text viewer with that text in the context extra.
 */
package com.lannelor.venus.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.view.activity.common.ShowTextActivity;
import com.lannelor.venus.view.activity.webview.HttpWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * What a scanned code opens besides a known user's card (that path: FriendsTest).
 */
public class QRCodeManagerTest extends AppTestBase {

	@Test
	public void anUnknownNumberAWebAddressAndPlainText() {
		String phone = newPhone();
		register(phone, PASSWORD);
		Robolectric.buildService(SystemService.class).create();
		assertTrue(CRFApplication.communicationManager.Login(phone, PASSWORD, true, false));
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

		// newPhone gives a number that was never registered, so the code is well formed but the
		// server lookup finds no user.
		QRCodeManager.HandleQRString(screen, QRCodeManager.GenerateAddFriend(newPhone()));
		waitUntil("refused", TIMEOUT, () -> "该用户不存在".equals(lastToast()));

		QRCodeManager.HandleQRString(screen, "https://web.invalid/a");
		// getNextStartedActivity takes the intent off the queue, so each check sees only the
		// intent the call just before it started.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(HttpWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://web.invalid/a", web.getStringExtra("httpUrl"));

		QRCodeManager.HandleQRString(screen, "venus");
		Intent text = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowTextActivity.class.getName(), text.getComponent().getClassName());
		assertEquals("venus", text.getStringExtra("context"));
	}
}
