/*
 * Restores the XMPP session after it drops by logging in again with the stored auto-login account
 * after a delay. A normal close, or an error that is not a "conflict", broadcasts a disconnection
 * state and disconnects if needed. It then starts timetask on a fresh Timer after logintime ms.
 * timetask logs in through LoginBiz. On success it re-adds listeners, broadcasts a connection
 * state and joins rooms on a new thread; otherwise it reschedules itself on the same Timer. A
 * "conflict" error instead finishes the menu activities and opens the login screen with a message.
 * The callbacks and the task share username, password, userData and tExit.
 */
package com.lannelor.venus.bll.listener;

import android.content.Intent;

import com.lannelor.util.ListenerUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.RoomAutoJoinUtil;
import com.lannelor.venus.model.UserData;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.LoginBiz;
import com.lannelor.venus.view.activity.MenuActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 连接断开后定时尝试重新登录
 */
public class DisconnectionListener implements ConnectionListener {

	/**
	 * Copied from the auto-login record on each close; timetask only checks these for null and
	 * logs in with userData's own fields.
	 */
	String username, password;

	/**
	 * One Timer at a time; each close cancels the old one, which drops any retry still pending,
	 * before a new one is made.
	 */
	Timer tExit ;
	/**
	 * Delay before each login attempt, in milliseconds: 2000 means a retry every 2 seconds while
	 * the login keeps failing.
	 */
	int logintime = 2000;

	UserData userData;

	/**
	 * Broadcasts action "com.lannelor.ChatActivity" with extra "state" set to "connection". The
	 * disconnection variant below uses the same action with "disconnection".
	 */
	final void sendConnectionBroadcast() {
		Intent intent = new Intent("com.lannelor.ChatActivity");
		intent.putExtra("state", "connection");
		CRFApplication.instance.sendBroadcast(intent);
	}

	private void sendDisconnectionBroadcast() {
		Intent intent = new Intent("com.lannelor.ChatActivity");
		intent.putExtra("state", "disconnection");
		CRFApplication.instance.sendBroadcast(intent);
	}

	@Override
	public void connectionClosed() {
		// With no auto-login record this callback does nothing at all: no broadcast, no disconnect
		// and no retry.
		userData = CRFApplication.dbService.findLoginAuto();
		if (userData != null) {
			username = userData.getUsername();
			password = userData.getPassword();
			LogUtil.i("DisconnectionListener-username", "" + userData.getUsername());
			LogUtil.i("DisconnectionListener-password", userData.getPassword() == null ? "null" : "******");

			LogUtil.i("DisconnectionListener", "連接關閉");
			sendDisconnectionBroadcast();
			// Smack calls this from inside disconnect(), after the connection has marked itself
			// unconnected; disconnecting again there would call this again without end.
			if (CRFApplication.xmppConnection.isConnected()) {
				CRFApplication.xmppConnection.disconnect();
			}
			if (tExit != null) {
				tExit.cancel();
			}
			tExit = new Timer();		 
			try {
				tExit.schedule(new timetask(), logintime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		userData = CRFApplication.dbService.findLoginAuto();
		if (userData != null) {
			username = userData.getUsername();
			password = userData.getPassword();
			LogUtil.i("DisconnectionListener-username", "" + userData.getUsername());
			LogUtil.i("DisconnectionListener-password", userData.getPassword() == null ? "null" : "******");
			LogUtil.i("DisconnectionListener", "連接關閉異常");
			LogUtil.i("DisconnectionListener", e.toString());

			// The check is a substring match on the exception text, so any text holding "conflict"
			// takes this branch, and this branch schedules no retry.
			if (e.toString().contains("conflict")) {
				LogUtil.i("DisconnectionListener", "冲突掉线");
				try {
					// A failure to finish one activity is caught once for the whole loop, so the
					// later activities in the list are skipped.
					for (int i = 0; i < CRFApplication.menuActivities.size(); i++) {
						MenuActivity m = (MenuActivity) CRFApplication.menuActivities.get(i);
						m.finish();
					}
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				CRFApplication.systemService.GetAcivitiesManager().StartLoginActivity("您已经在其他设备上登陆");
				LogUtil.i("DisconnectionListener", "您已经在其他设备上登陆");
			} else {
				LogUtil.i("DisconnectionListener", "其他掉线");
				sendDisconnectionBroadcast();
				if (!"stream:error (conflict)".equals(e.getMessage())) {
					CRFApplication.xmppConnection.disconnect();
					
					LogUtil.i("DisconnectionListener", "链接断开");
					LogUtil.i("DisconnectionListener", ""+CRFApplication.isConnected);
					LogUtil.i("DisconnectionListener", ""+CRFApplication.xmppConnection.isConnected());
					
					if (tExit != null) {
						tExit.cancel();
					}
					tExit = new Timer();					 
					// Unlike connectionClosed, this schedule call is outside a try block, so a
					// failure here propagates out of the callback.
					tExit.schedule(new timetask(), logintime);
				}
			}
		}

	}

	/**
	 * Smack's own reconnection callbacks do nothing here; retries come only from timetask.
	 */
	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {

	}

	@Override
	public void reconnectionSuccessful() {

	}

	/**
	 * 尝试重新登录，未连接上则再次定时重试
	 */
	class timetask extends TimerTask {

		@Override
		public void run() {
			try {
				// If isLoginFlag is false or a credential is null, the run only logs and the retry
				// chain ends here.
				if (username != null && password != null && CRFApplication.isLoginFlag) {
					LogUtil.i("DisconnectionListener", "嘗試登錄");
					// The login runs on the Timer's thread, and its result is judged only by
					// isConnected() afterwards.
					new LoginBiz().login(userData.getUsername(),
							userData.getPassword());
					if (CRFApplication.xmppConnection.isConnected()) {
						ListenerUtil.addXmppListener();
						LogUtil.i("DisconnectionListener", "登錄成功");
						LogUtil.i("DisconnectionListener", ""+CRFApplication.xmppConnection.isConnected());
						sendConnectionBroadcast();
						
						// The room join runs on its own thread so the Timer thread is not held by
						// it.
						new Thread() {
							@Override
							public void run() {

								RoomAutoJoinUtil.joinRoom(CRFApplication
										.getCurrentUsername());

							}
						}.start();
						
					} else {
						LogUtil.i("DisconnectionListener", "重新登錄");
						try {
							// Reuses tExit, so the chain goes on every logintime ms until
							// connected; if that Timer was cancelled, schedule throws, the stack
							// trace is printed and the chain stops.
							tExit.schedule(new timetask(), logintime);
						} catch (Exception e) {
							e.printStackTrace();
						}
						LogUtil.i("DisconnectionListener", ""+CRFApplication.xmppConnection.isConnected());
					}
				} else {
					LogUtil.i("DisconnectionListener", "用户名和密码为空");
				}
				
			} catch (Exception e) {	 
				e.printStackTrace();
			}

		}
	}
}
