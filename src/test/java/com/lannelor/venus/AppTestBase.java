package com.lannelor.venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.config.CommunicateConfig;
import com.lannelor.venus.bll.db.DBOpenHelper;
import com.lannelor.venus.chat.FriendManager;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.MenuActivity;
import com.lannelor.venus.view.activity.login.LoadingView;
import com.lannelor.venus.view.activity.login.LoginActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared harness of the app's tests: extend it. Each test gets a fresh CRFApplication (its
 * onCreate has run, with an empty database) and plays the OS's part around it: started services
 * are created, started screens are built and stacked (the one below pauses and stops, a finished
 * one is destroyed, a result goes back to its caller), MenuActivity's embedded tab screens are
 * created, and the main looper runs while the app's threads work. prosody (localhost:5222) and the
 * backend stand-in (localhost:8089) must be running (stubs/start-servers).
 *
 *   String phone = newPhone(); register(phone, PASSWORD);   a user on the stand-in and prosody
 *   MenuActivity menu = login(phone, PASSWORD);              through LoginActivity to the main menu
 *   String phone = loginNewUser();                           both at once
 *   startApp(true) / openLogin()                             the launcher's start: intro / login
 *   click(top(), R.id.x); type(top(), R.id.y, "text");       on the screen in front (tab(): its tab)
 *   waitFor(SomeActivity.class); waitUntil("what", 20000, () -> cond);   idle until, or fail
 *   XMPPConnection peer = peer(otherPhone, PASSWORD);        a second client (resource "peer")
 *   leaveAndReturn()                                         the user goes home and comes back
 *   waitForReconnect()                                       the app logs in again after a drop
 *   lastToast(), smsCode(phone), otherIntents (home screen, installer ...), appCrashHandler
 *
 * After each test the screens end, the XMPP connections and the database close, and the statics of
 * CRFApplication (and of classes given to keepStatics) return to their first values, so tests do
 * not leak into each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ShadowLocalActivityManager.class, instrumentedPackages = "com.lannelor.venus.bll.CRFApplication")
public abstract class AppTestBase {
	protected static final String PASSWORD = "123456";
	protected static final long TIMEOUT = 30000;

	private static final Map<Field, Object> firstValues = new LinkedHashMap<Field, Object>();

	protected Application app;
	/** The default uncaught-exception handler the app installed (CrashHandler); off during tests. */
	protected Thread.UncaughtExceptionHandler appCrashHandler;
	/** Started intents that name no screen of this app (home screen, installer, browser ...). */
	protected final List<Intent> otherIntents = new ArrayList<Intent>();
	private final List<Screen> stack = new ArrayList<Screen>();
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

	private static class Screen {
		ActivityController<? extends Activity> controller;
		Activity caller;
		boolean resumed, stopped;
	}

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		appCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(null);
		setForeground(true);
		keepStatics(CRFApplication.class, BaseActivity.class, SystemService.class);
	}

	/**
	 * Remembers the current values of the classes' static fields (primitives, strings and null) to
	 * restore them after each test; their static collections are emptied.
	 */
	protected static void keepStatics(Class<?>... classes) {
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !firstValues.containsKey(f)) {
					f.setAccessible(true);
					try {
						firstValues.put(f, f.get(null));
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
	}

	@After
	public void tearDownApp() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			for (int i = stack.size() - 1; i >= 0; i--) {
				stack.get(i).controller.get().finish();
			}
			closeFinished();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		for (XMPPConnection p : peers) {
			p.disconnect();
		}
		XMPPConnection x = CRFApplication.xmppConnection;
		if (x != null) {
			Method m = Connection.class.getDeclaredMethod("getConnectionListeners");
			m.setAccessible(true);
			for (Object l : new ArrayList<Object>((Collection<?>) m.invoke(x))) {
				x.removeConnectionListener((ConnectionListener) l);
			}
			x.disconnect();
		}
		Field helper = DBOpenHelper.class.getDeclaredField("sInstance");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((DBOpenHelper) helper.get(null)).close();
			helper.set(null, null);
		}
		app.deleteDatabase(CRFApplication.DATABASE_NAME);
		for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
			Object now = e.getKey().get(null), first = e.getValue();
			if (now instanceof Collection) {
				((Collection<?>) now).clear();
			} else if (now instanceof Map) {
				((Map<?, ?>) now).clear();
			} else if (first == null || first instanceof String || first instanceof Number
					|| first instanceof Boolean || first instanceof Character) {
				e.getKey().set(null, first);
			}
		}
	}

	// ===== the app's start =====

	/**
	 * Launches LoadingView as the launcher does. firstRun false marks the intro as seen, so the
	 * splash goes on to the login screen or the auto-login.
	 */
	protected LoadingView startApp(boolean firstRun) {
		if (!firstRun) {
			CRFApplication.dbService.createLoadingPictureTable();
			CRFApplication.dbService.saveLoadingPicture(1);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LoadingView.class);
		LoadingView loading = (LoadingView) launch(intent);
		idle();
		return loading;
	}

	/** The login screen, reached from the launcher's start with no saved login. */
	protected LoginActivity openLogin() {
		startApp(false);
		LoginActivity login = waitFor(LoginActivity.class);
		// The screen checks the version as it starts: a login posted before that answer gets a session cookie of its own, and the later answer wins.
		waitUntil("the version checked", TIMEOUT, () -> !SystemService.GetSystemService().GetSystemInfo().caption.isEmpty());
		return login;
	}

	/** Logs in through LoginActivity and waits for the main menu. */
	protected MenuActivity login(String phone, String password) {
		LoginActivity login = openLogin();
		type(login, R.id.et_input_phone_number, phone);
		type(login, R.id.et_input_passwords, password);
		click(login, R.id.btn_login);
		return waitFor(MenuActivity.class);
	}

	/** Registers a fresh user with PASSWORD, logs in and returns the phone number. */
	protected String loginNewUser() {
		String phone = newPhone();
		register(phone, PASSWORD);
		login(phone, PASSWORD);
		return phone;
	}

	// ===== users and servers =====

	protected static String newPhone() {
		Random r = new Random();
		return "13" + String.format("%09d", r.nextInt(1000000000));
	}

	/** Creates the user on the backend stand-in (and prosody) through CommunicationManager. */
	protected static void register(String phone, String password) {
		CommunicationManager cm = new CommunicationManager();
		assertTrue(cm.lastError, cm.GetVerifyShortMessage(phone, "register"));
		assertTrue(cm.lastError, cm.Register(phone, password, smsCode(phone)));
	}

	/** The last SMS code the stand-in sent to the phone. */
	protected static String smsCode(String phone) {
		String url = CommunicateConfig.GetHttpClientAdress().replace("CommService.htmls", "admin/sms?phone=" + phone);
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.hasNext() ? s.next() : "";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The server's push account pushmsg (made on prosody with prosodyctl), logged in as a peer. */
	protected XMPPConnection pusher() throws Exception {
		ProcessBuilder b = new ProcessBuilder("prosodyctl", "--config", "stubs/prosody/prosody.cfg.lua", "register",
				"pushmsg", "localhost", PASSWORD).redirectErrorStream(true);
		b.environment().putIfAbsent("VENUS_ROOT", System.getProperty("user.dir"));
		Process p = b.start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		return peer("pushmsg", PASSWORD);
	}

	/** A second XMPP client on the app's server, logged in with resource "peer". */
	protected XMPPConnection peer(String phone, String password) {
		return peer(phone, password, "peer");
	}

	protected XMPPConnection peer(String phone, String password, String resource) {
		CRFApplication a = (CRFApplication) app;
		ConnectionConfiguration config = new ConnectionConfiguration(a.host, a.port, a.serviceName);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		XMPPConnection x = new XMPPConnection(config);
		peers.add(x);
		try {
			x.connect();
			x.login(phone, password, resource);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return x;
	}

	/** I ask the second client to be my friend; it accepts and asks back (the roster's manual mode). */
	protected void makeFriends(XMPPConnection peer, String me, String other) throws Exception {
		String mine = me + "@" + CRFApplication.instance.suffixName, his = other + "@" + CRFApplication.instance.suffixName;
		PacketCollector asks = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
		new FriendManager().addFriend(his, his, new String[] { "Friends" });
		waitUntil("asked", TIMEOUT, () -> {
			Presence p = (Presence) asks.pollResult();
			return p != null && p.getType() == Presence.Type.subscribe;
		});
		waitUntil("the request kept", TIMEOUT, () -> CRFApplication.dbService.findOneAddFriendState(his, me) == 3);
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo(mine);
		peer.sendPacket(yes);
		peer.getRoster().createEntry(mine, mine, new String[] { "Friends" });
		waitUntil("friends", TIMEOUT, () -> FriendRelationUtil.FriendRelationShip(his) == 1);
	}

	/**
	 * Waits until the app has logged in again after its connection closed (DisconnectionListener:
	 * ChatActivity told "connection" after "disconnection") and its login threads have ended.
	 */
	protected void waitForReconnect() {
		waitUntil("reconnect", 60000, () -> {
			String states = "";
			for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
				if (i != null && CRFApplication.ACTION_CONNECTION_LODING.equals(i.getAction())) {
					states += "," + i.getStringExtra("state");
				}
			}
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getName().equals("com.lannelor.venus.chat.LoginThread")) {
					return false;
				}
			}
			return states.contains(",disconnection") && states.endsWith(",connection")
					&& CRFApplication.xmppConnection.isAuthenticated();
		});
	}

	/** How many broadcasts with the action the app has sent. */
	protected int broadcasts(String action) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			if (i != null && action.equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Logs out by the step while holding the chat connection's lock for a second, as a slow
	 * disconnect would: the login screen waits for the disconnect, then finds the connection closed.
	 */
	protected LoginActivity loginScreenAfter(Runnable logout) {
		synchronized (CRFApplication.xmppConnection) {
			logout.run();
			long end = System.currentTimeMillis() + 1000;
			waitUntil("a second", TIMEOUT, () -> System.currentTimeMillis() > end);
			assertFalse("login screen before the disconnect", top() instanceof LoginActivity);
		}
		LoginActivity login = waitFor(LoginActivity.class);
		assertFalse(CRFApplication.xmppConnection.isConnected());
		return login;
	}

	// ===== screens =====

	/** The screen in front. */
	protected Activity top() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).controller.get();
			if (!a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	/** The tab shown by the MenuActivity in front, else the screen in front. */
	protected Activity tab() {
		Activity a = top();
		if (a instanceof MenuActivity) {
			Activity t = ((MenuActivity) a).getLocalActivityManager().getCurrentActivity();
			return t == null ? a : t;
		}
		return a;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T waitFor(final Class<T> screen) {
		waitUntil(screen.getSimpleName() + " in front", TIMEOUT, () -> screen.isInstance(top()));
		return (T) top();
	}

	/** Runs the app (looper, services, screens) until the condition holds, or fails. */
	protected void waitUntil(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; in front: " + top() + ", toast: " + lastToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** One turn of the OS: the main looper, started services and screens, finished screens. */
	protected void idle() {
		ShadowLooper.idleMainLooper();
		createStartedServices();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			launch(intent);
		}
		closeFinished();
		ShadowLooper.idleMainLooper();
	}

	protected void click(Activity screen, int id) {
		View v = screen.findViewById(id);
		assertTrue("no view " + id + " on " + screen, v != null);
		click(v);
	}

	/** Taps the view, as a user does: long enough after the last tap for ClickUtil to take it. */
	protected void click(View v) {
		unguard();
		v.performClick();
		idle();
	}

	/** Lets the next tap through ClickUtil's double-click guard. */
	protected static void unguard() {
		try {
			Field last = ClickUtil.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.set(null, 0L);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The user leaves the app (home screen) and comes back to the screen in front. */
	protected void leaveAndReturn() {
		Screen s = stack.get(stack.size() - 1);
		setForeground(false);
		s.controller.pause();
		s.controller.stop();
		idle();
		setForeground(true);
		s.controller.restart().resume().postResume();
		idle();
	}

	/** The system rebuilds the screen in front from its saved state (a rotation); returns the new one. */
	protected Activity recreate() {
		ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
		c.recreate();
		idle();
		return c.get();
	}

	private void setForeground(boolean foreground) {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
	}

	protected void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text shown on the screen, in layout order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
			if (v instanceof android.view.ViewGroup) {
				android.view.ViewGroup g = (android.view.ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					out.addAll(texts(g.getChildAt(i)));
				}
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private Activity launch(Intent intent) {
		Class<? extends Activity> cls = null;
		if (intent.getComponent() != null) {
			try {
				cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				cls = null;
			}
		}
		if (cls == null) {
			otherIntents.add(intent);
			return null;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			for (Screen s : stack) {
				s.controller.get().finish();
			}
			closeFinished();
		}
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		Screen s = new Screen();
		ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
		if (forResult != null && forResult.intent.filterEquals(intent)) {
			shadowOf(app).getNextStartedActivityForResult();
			s.caller = tab();
		}
		if (below != null && below.resumed) {
			below.controller.pause();
			below.resumed = false;
		}
		s.controller = Robolectric.buildActivity(cls, intent).create();
		stack.add(s);
		createStartedServices();
		s.controller.start().postCreate(null).resume().postResume().visible();
		s.resumed = true;
		if (below != null && !below.stopped && !below.controller.get().isFinishing()) {
			below.controller.stop();
			below.stopped = true;
		}
		return s.controller.get();
	}

	private void closeFinished() {
		boolean closed = false;
		for (Screen s : new ArrayList<Screen>(stack)) {
			Activity a = s.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			if (s.resumed) {
				s.controller.pause();
			}
			if (!s.stopped) {
				s.controller.stop();
			}
			s.controller.destroy();
			stack.remove(s);
			closed = true;
			if (s.caller != null) {
				ShadowActivity sa = shadowOf(a);
				shadowOf(s.caller).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent());
			}
		}
		Screen topScreen = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (closed && topScreen != null && !topScreen.resumed) {
			if (topScreen.stopped) {
				topScreen.controller.restart();
				topScreen.stopped = false;
			}
			topScreen.controller.resume().postResume();
			topScreen.resumed = true;
		}
	}

	private void createStartedServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			try {
				Service service = services.get(name);
				if (service == null) {
					service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
					services.put(name, service);
				}
				service.onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The OS's part of an embedded screen (ActivityGroup): Robolectric's ActivityThread cannot
	 * launch one, so the screen is built here and follows its host's life.
	 */
	@Implements(LocalActivityManager.class)
	public static class ShadowLocalActivityManager {
		private final Map<String, ActivityController<? extends Activity>> screens = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private ActivityController<? extends Activity> current;
		private boolean hostResumed, currentResumed, currentStopped;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> c = screens.get(id);
			if (current != null && current != c && currentResumed) {
				current.pause();
				currentResumed = false;
			}
			if (c == null) {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
				screens.put(id, c);
			}
			if (current != c) {
				current = c;
				currentStopped = false;
				if (hostResumed) {
					dispatchResume();
				}
			}
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = screens.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			hostResumed = true;
			if (current != null && currentStopped) {
				current.restart();
				currentStopped = false;
			}
			if (current != null && !currentResumed) {
				current.resume();
				currentResumed = true;
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			hostResumed = false;
			if (current != null && currentResumed) {
				current.pause();
				currentResumed = false;
			}
		}

		@Implementation
		protected void dispatchStop() {
			if (current != null && !currentStopped) {
				current.stop();
				currentStopped = true;
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : screens.values()) {
				c.destroy();
			}
			screens.clear();
			current = null;
		}
	}
}
