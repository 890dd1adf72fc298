/*
 * Covers the app's life around login: the splash and intro on first start, and the four-tab main
 * menu. It also covers a forced update, crash reporting, server-time sync, and logout, quit and
 * shutdown. Besides the UI helpers of AppTestBase, it reaches the server's admin endpoints through
 * admin() and get(). These rewrite the client service address to publish a release, read uploaded
 * feedback and read or shift the server clock. Code that would call System.exit runs inside
 * exitStatus, which blocks the exit and reports the requested status. The process therefore keeps
 * running, so those tests end with waitForReconnect.
 */
package com.lannelor.venus.view.activity.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.config.CommunicateConfig;
import com.lannelor.venus.view.activity.MenuActivity;
import com.lannelor.venus.view.activity.find.FindManageActivity;
import com.lannelor.venus.view.activity.im.ChatActivity;
import com.lannelor.venus.view.activity.mmm.MoneyMakeMoneyActivity;
import com.lannelor.venus.view.activity.set.IActivity;
import com.lannelor.venus.view.activity.set.set.TrueSetActivity;
import com.lannelor.venus.view.activity.wallet.WalletActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, the intro, the main menu, version check, crash log, time sync, logout and quit.
 */
public class StartTest extends AppTestBase {

	@Test
	public void firstStartShowsTheIntroWhoseLastPageLeadsToLogin() {
		LoadingView loading = startApp(true);
		MainActivity intro = waitFor(MainActivity.class);
		// The splash must be gone once the intro is shown, with the loading picture flag and the
		// system service already set up.
		assertTrue(loading.isDestroyed());
		assertTrue(CRFApplication.dbService.findLoadingPicture());
		assertTrue(SystemService.GetSystemService() != null);
		// The chat connection comes up on first start, before any user has logged in.
		waitUntil("XMPP connected", TIMEOUT, () -> CRFApplication.xmppConnection.isConnected());
		((ViewPager) intro.findViewById(R.id.vp)).setCurrentItem(2);
		click(intro, R.id.btn_intro_start);
		waitFor(LoginActivity.class);
		assertTrue(intro.isDestroyed());
	}

	@Test
	public void theMainMenuHostsTheFourTabsAndFollowsTheTabBroadcast() {
		loginNewUser();
		MenuActivity menu = (MenuActivity) top();
		// The menu registers itself in menuActivities, the list the logout and kick tests later
		// expect to be emptied or finished.
		assertTrue(CRFApplication.menuActivities.contains(menu));
		assertTrue(tab() instanceof ChatActivity);
		click(menu, R.id.btn_menu_mine);
		assertTrue(tab() instanceof IActivity);
		// The tab index travels as the String "2", not an int, and selects the wallet tab.
		app.sendBroadcast(new Intent(CRFApplication.ACTION_CURRENT_TAB).putExtra("index", "2"));
		idle();
		assertTrue(tab() instanceof WalletActivity);
		click(menu, R.id.btn_menu_mmm);
		assertTrue(tab() instanceof FindManageActivity);
		click(tab(), R.id.btn_find_money_mang_money);
		waitFor(MoneyMakeMoneyActivity.class);
	}

	@Test
	public void anOutdatedVersionMustUpdateAndItsDownloadGoesToTheInstaller() throws Exception {
		// Adding a fresh phone number makes the bytes unique, so the downloaded file can only
		// match this release.
		byte[] apk = ("venus 1.01 " + newPhone()).getBytes("UTF-8");
		HttpURLConnection release = (HttpURLConnection) new URL(admin("release?version=1.01")).openConnection();
		// setDoOutput turns the request into a POST whose body is the release file.
		release.setDoOutput(true);
		try (OutputStream out = release.getOutputStream()) {
			out.write(apk);
		}
		assertEquals(200, release.getResponseCode());
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Installed version 1.00 is below the published 1.01, which triggers the forced-update
		// dialog.
		installed.versionName = "1.00";
		installed.signatures = new Signature[] { new Signature("0a0b0c") };
		File download = new File(Environment.getExternalStorageDirectory(), "download_cache/integration.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		// The archive at the download path gets the same signature as the installed package, so a
		// comparison of the two matches.
		archive.signatures = new Signature[] { new Signature("0a0b0c") };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(download.getPath(), archive);

		openLogin();
		// The confirm button gets its listener only after the version check answers, so the wait
		// covers the dialog, the button and the listener.
		waitUntil("update dialog", TIMEOUT, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
				&& ((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_dialog_confirm_submit != null
				&& ((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_dialog_confirm_submit.hasOnClickListeners());
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("当前版本已经低于最低支持版本，必须更新才能继续使用",
				((TextView) dialog.findViewById(R.id.tv_dialog_confirm_title)).getText().toString());
		click(dialog.btn_dialog_confirm_submit);
		// The installer request appears in otherIntents once the download finishes.
		waitUntil("installer", TIMEOUT, () -> !otherIntents.isEmpty());
		Intent install = otherIntents.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file written to the download path must equal the bytes published above.
		assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载更新文件中", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
	}

	@Test
	public void aCrashUploadsItsLogAndRestartsAtTheSplash() throws Exception {
		openLogin();
		String mark = "crash " + newPhone();
		// Making appCrashHandler the default handler lets an exception on a plain thread reach it.
		// join() waits until the handler has run on that thread.
		Thread.setDefaultUncaughtExceptionHandler(appCrashHandler);
		Thread crash = new Thread() {
			public void run() {
				throw new IllegalStateException(mark);
			}
		};
		crash.start();
		crash.join();
		// The crash restarts at the splash, which then moves on to login.
		waitFor(LoadingView.class);
		waitFor(LoginActivity.class);
		// The unique mark ties the uploaded log to this crash. The log has the version on one line
		// and the exception with the mark on the next.
		waitUntil("crash log", TIMEOUT, () -> get(admin("feedback")).contains("1.01\njava.lang.IllegalStateException: " + mark));
	}

	@Test
	public void returningToTheAppSyncsTheServerTime() {
		loginNewUser();
		click(top(), R.id.btn_menu_mine);
		SharedPreferences time = app.getSharedPreferences("currentTime", Context.MODE_PRIVATE);
		waitUntil("time of the login", TIMEOUT, () -> time.contains("currentTime"));
		// Clearing the stored value means the next write can only come from the leave-and-return
		// sync.
		time.edit().clear().commit();
		leaveAndReturn();
		waitUntil("time synced", TIMEOUT, () -> time.contains("currentTime"));
		// The stored value is an offset in milliseconds from the local clock, so an offset of
		// "3600000" would place the server an hour ahead.
		long serverTime = System.currentTimeMillis() + Long.parseLong(time.getString("currentTime", ""));
		// clock?days=0 shifts the server clock by nothing and returns its current date as
		// yyyy-MM-dd, the form compared here.
		assertEquals(get(admin("clock?days=0")), new SimpleDateFormat("yyyy-MM-dd").format(new Date(serverTime)));
	}

	/** Opens the settings' logout-or-quit dialog of a fresh user's main menu. */
	private Dialog exitDialog() {
		loginNewUser();
		click(top(), R.id.btn_menu_mine);
		click(tab(), R.id.rl_set_set);
		// The settings screen's submit button opens the logout-or-quit dialog, taken as the latest
		// dialog.
		click(waitFor(TrueSetActivity.class), R.id.btn_set_set_submit);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void logoutReturnsToLoginAndForgetsTheUser() {
		Dialog exit = exitDialog();
		// The menu is taken before logout because logout must leave it destroyed.
		MenuActivity menu = (MenuActivity) CRFApplication.menuActivities.get(0);
		LoginActivity login = loginScreenAfter(() -> click(exit.findViewById(R.id.btn_notice_logout)));
		assertEquals("您已成功退出登录", login.getIntent().getStringExtra("BShowMessage"));
		assertTrue(menu.isDestroyed());
		assertNull(CRFApplication.dbService.findLoginAuto());
		// After logout, the current username reads as an empty string, not null.
		assertEquals("", CRFApplication.getCurrentUsername());
	}

	@Test
	public void quitDisconnectsAndEndsTheProcess() {
		Dialog exit = exitDialog();
		assertEquals(0, exitStatus(() -> click(exit.findViewById(R.id.btn_notice_quit))));
		assertFalse(CRFApplication.xmppConnection.isConnected());
		// Quit leaves the menu finishing rather than destroyed, because the blocked exit stops the
		// teardown partway.
		assertTrue(((MenuActivity) CRFApplication.menuActivities.get(0)).isFinishing());
		// The process survived the blocked exit, so the saved login's reconnect must finish before
		// the next test starts.
		waitForReconnect();
	}

	@Test
	public void aShutdownQuitsTheApp() {
		loginNewUser();
		assertEquals(0, exitStatus(() -> {
			app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
			idle();
		}));
		assertFalse(CRFApplication.xmppConnection.isConnected());
		waitForReconnect();
	}


	/**
	 * The status the action asks System.exit for, -1 if none. The exit itself is stopped, so the
	 * process lives on and the saved login's reconnect must end (waitForReconnect) before the next
	 * test.
	 */
	private static int exitStatus(Runnable action) {
		// A one-element array lets the anonymous SecurityManager record the status in a variable
		// the method can return.
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps the test running, including the reset in the
			// finally block.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int code) {
				status[0] = code;
				// Throwing aborts System.exit and unwinds out through action.run.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// Only the exit veto is expected here. Any other SecurityException fails with its own
			// message.
			assertTrue(e.getMessage(), e.getMessage().startsWith("exit"));
		} finally {
			// Removing the manager restores normal System.exit for later tests.
			System.setSecurityManager(null);
		}
		return status[0];
	}

	private static String admin(String what) {
		// Swaps the service path for the admin one, so an address ending in CommService.htmls
		// becomes one ending in admin/feedback when what is "feedback".
		return CommunicateConfig.GetHttpClientAdress().replace("CommService.htmls", "admin/" + what);
	}

	private static String get(String url) {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// With the "\A" delimiter, the whole body is a single token, and an empty body returns
			// "". Any failure becomes an AssertionError, so the helper can be used inside lambdas.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
