/*
 * Drives the registration, password reset, login and session-loss flows end to end under
 * Robolectric, against the server reached through the AppTestBase helpers. Each test starts from a
 * fresh user, from newPhone or loginNewUser. Tests either walk the screens (type, click, then
 * waitFor the next activity) or call CommunicationManager directly to set up or check state on the
 * server. They then assert on toasts, activity lifecycle, shared preferences and the statics
 * CRFApplication shares between screens: xmppConnection, dbService and menuActivities. The saved
 * auto-login row in dbService is the state checked most often: a successful login writes it, while
 * a refused or kicked session leaves it null.
 */
package com.lannelor.venus.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.bll.config.SystemConfig;
import com.lannelor.venus.view.activity.MenuActivity;

import java.lang.reflect.Field;
import java.net.Socket;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Register, find password, manual and auto login, kicked by a login elsewhere, reconnect.
 */
public class AccountTest extends AppTestBase {

	/** Asks the stand-in for a code through the screen and types the code it sent. */
	private void typeCode(RegisterActivity screen, String phone) {
		// Clears earlier toasts so the wait below can only match the toast raised by this code
		// request. FindPasswordActivity is also passed here, so it shares RegisterActivity's view
		// ids.
		ShadowToast.reset();
		type(screen, R.id.et_register_phone, phone);
		click(screen, R.id.btn_register_get_code);
		// Waiting for the sent toast first means smsCode(phone) is read only after a code has been
		// issued for this phone.
		waitUntil("SMS code", TIMEOUT, () -> "验证码已发送".equals(lastToast()));
		type(screen, R.id.et_register_code, smsCode(phone));
	}

	@Test
	public void registerCreatesTheAccountOnTheBackendAndTheChatServer() {
		LoginActivity login = openLogin();
		click(login, R.id.btn_regist);
		RegisterActivity register = waitFor(RegisterActivity.class);
		click(register, R.id.tv_register_service_protocol);
		click(waitFor(RegisterServiceProtocolActivity.class), R.id.header_btn_back);
		// Coming back from the protocol screen must resume the same register instance, not start a
		// new one.
		assertSame(register, waitFor(RegisterActivity.class));

		String phone = newPhone();
		typeCode(register, phone);
		click(register, R.id.btn_register_next);
		// The agree box starts unchecked, so the first Next is refused with a toast and no screen
		// opens.
		assertEquals("请先阅读并同意服务协议和隐私条款", lastToast());
		click(register, R.id.cb_register_agree);
		click(register, R.id.btn_register_next);
		RegisterNextActivity next = waitFor(RegisterNextActivity.class);
		type(next, R.id.et_register_password, PASSWORD);
		// A confirmation that differs from PASSWORD must be refused before anything is submitted.
		type(next, R.id.et_register_password_confirm, "1234567");
		click(next, R.id.btn_register_submit);
		assertEquals("两次输入的密码不一致", lastToast());
		type(next, R.id.et_register_password_confirm, PASSWORD);
		click(next, R.id.btn_register_submit);

		// A finished registration returns to the original login instance and destroys the register
		// screen behind it.
		assertSame(login, waitFor(LoginActivity.class));
		assertTrue(register.isDestroyed());
		// A separate CommunicationManager login proves the account exists on the backend,
		// independent of the screens.
		assertTrue(new CommunicationManager().Login(phone, PASSWORD, true, false));
		// A direct chat-server login as the new user proves registration also created the chat
		// account.
		assertTrue(peer(phone, PASSWORD).isAuthenticated());
	}

	@Test
	public void findPasswordReplacesTheLoginPassword() {
		String phone = newPhone();
		register(phone, PASSWORD);
		LoginActivity login = openLogin();
		click(login, R.id.btn_forget_password);
		FindPasswordActivity find = waitFor(FindPasswordActivity.class);
		typeCode(find, phone);
		click(find, R.id.btn_register_next);
		FindPasswordNextActivity next = waitFor(FindPasswordNextActivity.class);
		type(next, R.id.et_register_password, "654321");
		type(next, R.id.et_register_password_confirm, "654321");
		click(next, R.id.btn_register_submit);
		assertSame(login, waitFor(LoginActivity.class));

		CommunicationManager cm = new CommunicationManager();
		assertFalse(cm.Login(phone, PASSWORD, true, false));
		// The old password now fails with errorCodes[3], the same code shown as the wrong-password
		// toast in the login test.
		assertEquals(SystemConfig.errorCodes[3], cm.lastError);
		type(login, R.id.et_input_phone_number, phone);
		type(login, R.id.et_input_passwords, "654321");
		click(login, R.id.btn_login);
		waitFor(MenuActivity.class);
	}

	@Test
	public void manualLoginSavesTheLoginAndOpensTheMainMenu() {
		String phone = newPhone();
		register(phone, PASSWORD);
		login(phone, PASSWORD);
		assertTrue(CRFApplication.xmppConnection.isAuthenticated());
		assertEquals(phone, CRFApplication.dbService.findLoginAuto().getUsername());
		// A manual login persists the phone twice: in the auto-login row and in the login screen's
		// shared preferences.
		assertEquals(phone, app.getSharedPreferences(LoginActivity.SHARE_FILE_NAME, 0)
				.getString(LoginActivity.PHONE_NUMBER_FIELD_NAME, ""));
	}

	@Test
	public void loginRefusesMissingShortAndWrongInput() {
		String phone = newPhone();
		register(phone, PASSWORD);
		LoginActivity login = openLogin();
		// Each row is phone, password and expected toast. Together they show a 7-digit phone is
		// too short and passwords must be 6 to 16 characters: 5 and 17 characters are refused.
		// Both fields are retyped each round so no earlier value leaks into the next case.
		String[][] cases = { { "", "", "请输入手机号" }, { "1381234", PASSWORD, "手机号长度不正确" },
				{ phone, "", "请输入密码" }, { phone, "12345", "密码不能少于6位" },
				{ phone, "12345678901234567", "密码不能多于16位" } };
		for (String[] c : cases) {
			type(login, R.id.et_input_phone_number, c[0]);
			type(login, R.id.et_input_passwords, c[1]);
			click(login, R.id.btn_login);
			assertEquals(c[2], lastToast());
		}
		ShadowToast.reset();
		type(login, R.id.et_input_passwords, "654321");
		click(login, R.id.btn_login);
		// A well-formed but wrong password reaches the server and comes back as errorCodes[3]. The
		// screen stays on top and no auto-login row is written.
		waitUntil("error shown", TIMEOUT, () -> SystemConfig.errorCodes[3].equals(lastToast()));
		assertSame(login, top());
		assertNull(CRFApplication.dbService.findLoginAuto());

		// "goldfish" is the Android emulator's hardware name, so even the correct password is
		// refused locally with a toast.
		ShadowBuild.setHardware("goldfish");
		type(login, R.id.et_input_passwords, PASSWORD);
		click(login, R.id.btn_login);
		assertEquals("不支持在模拟器上登录", lastToast());
		assertSame(login, top());
	}

	@Test
	public void savedLoginOpensTheMenuLogsInAndClosesTheSplash() {
		String phone = newPhone();
		register(phone, PASSWORD);
		// A saved auto-login row makes the splash log in by itself instead of showing the login
		// screen.
		CRFApplication.dbService.saveLoginAuto(phone, PASSWORD);
		LoadingView loading = startApp(false);
		waitFor(MenuActivity.class);
		// The menu can appear before the chat login completes, so the chat login is awaited
		// separately.
		waitUntil("XMPP login", TIMEOUT, () -> CRFApplication.xmppConnection.isAuthenticated());
		waitUntil("splash closed", TIMEOUT, loading::isDestroyed);
		assertEquals(phone, CRFApplication.getCurrentUsername());
	}

	@Test
	public void savedLoginWithAChangedPasswordGoesBackToLogin() {
		String phone = newPhone();
		register(phone, PASSWORD);
		// The saved password differs from the registered one, so the automatic login fails. The
		// app must then clear the row and leave no menu activities behind.
		CRFApplication.dbService.saveLoginAuto(phone, "654321");
		startApp(false);
		LoginActivity login = waitFor(LoginActivity.class);
		assertEquals("您已成功退出登陆", login.getIntent().getStringExtra("BShowMessage"));
		assertNull(CRFApplication.dbService.findLoginAuto());
		assertTrue(CRFApplication.menuActivities.isEmpty());
	}

	@Test
	public void aLoginElsewhereSendsTheUserToLogin() {
		String phone = loginNewUser(), other = newPhone();
		register(other, PASSWORD);
		String me = phone;
		// Kicked, then logs in again: as the same user, then (kicked again) as another one.
		for (String next : new String[] { phone, other }) {
			// The resource is the part of the full chat address after "/". kicked copies me
			// because the lambda needs an effectively final value while me changes each round.
			String resource = CRFApplication.xmppConnection.getUser().split("/")[1], kicked = me;
			// A second login with the same user and resource takes over the session on the chat
			// server, which should push the app back to login.
			LoginActivity login = loginScreenAfter(() -> peer(kicked, PASSWORD, resource));
			assertEquals("您已经在其他设备上登陆", login.getIntent().getStringExtra("BShowMessage"));
			assertTrue(CRFApplication.menuActivities.isEmpty());
			assertNull(CRFApplication.dbService.findLoginAuto());
			type(login, R.id.et_input_phone_number, next);
			type(login, R.id.et_input_passwords, PASSWORD);
			click(login, R.id.btn_login);
			waitFor(MenuActivity.class);
			// The check on the user name matters in the second round, where the app must now be
			// logged in as the other user. The "@" stops one phone matching a longer one that
			// starts with it.
			waitUntil("logged in as " + next, TIMEOUT, () -> CRFApplication.xmppConnection.isAuthenticated()
					&& CRFApplication.xmppConnection.getUser().startsWith(next + "@"));
			me = next;
		}
	}

	@Test
	public void aDroppedConnectionLogsInAgain() throws Exception {
		loginNewUser();
		// Closing Smack's private socket underneath the connection drops it without going through
		// the app's own disconnect path.
		Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(CRFApplication.xmppConnection)).close();
		waitForReconnect();
	}

	@Test
	public void losingTheNetworkRecordsWhenItWasLost() {
		String phone = loginNewUser();
		// Ensures the outage table exists before the connectivity receiver runs.
		CRFApplication.dbService.createNetworkOutagesDateTable();
		// With no active network reported, the broadcast below looks to the app like a lost
		// connection. idle() lets the queued broadcast be delivered.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// The outage must be recorded under the logged-in phone.
		assertTrue(CRFApplication.dbService.findNetworkOutagesDate(phone) != null);
	}
}
