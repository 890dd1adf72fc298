package com.lannelor.venus.bll;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.lannelor.util.ListenerUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.login.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The open screens of the app: every screen registers here, screens of a multi-step flow are
 * marked to close together at its end, and logout closes them all.
 */
public class AcivitiesManager {

	private final ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	private final ArrayList<WeakReference<Activity>> readyActivities = new ArrayList<WeakReference<Activity>>();

	public synchronized void AddActivity(Activity activity) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null || a.isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	public synchronized void FinishAllActivities() {
		finish(activities);
		readyActivities.clear();
	}

	/**
	 * Marks a screen to be closed by FinishReadyActivity.
	 */
	public synchronized void ReadyToFinish(Activity activity) {
		readyActivities.add(new WeakReference<Activity>(activity));
	}

	public synchronized void FinishReadyActivity() {
		finish(readyActivities);
	}

	/**
	 * Shows the message on the screen opened last that is still open.
	 */
	public void LastActivityShowMessage(final String message) {
		final Activity last = lastActivity();
		if (last == null) {
			return;
		}
		if (last instanceof BaseActivity) {
			((BaseActivity) last).ShowToastMessage(message);
		} else {
			last.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(last, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Logs out: closes every screen, forgets the saved login, disconnects from the chat server and
	 * opens the login screen, which shows the message.
	 */
	public void StartLoginActivity(String message) {
		LogUtil.i("AcivitiesManager", "StartLoginActivity " + message);
		FinishAllActivities();
		CRFApplication.dbService.createLoginAutoTable();
		CRFApplication.setCurrentUsername("");
		if (SystemService.GetSystemService() != null) {
			SystemService.GetSystemService().clearUserData();
		}
		final Intent intent = new Intent(CRFApplication.instance, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("BShowMessage", message);
		new Thread() {
			public void run() {
				try {
					// Also after a kick, which closed the connection but left it the old login.
					CRFApplication.xmppConnection.disconnect();
					ListenerUtil.addXmppListener();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only now, so that a login from this screen never meets the old one.
				CRFApplication.instance.startActivity(intent);
			}
		}.start();
	}

	private synchronized Activity lastActivity() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a != null && !a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	private static void finish(ArrayList<WeakReference<Activity>> list) {
		for (WeakReference<Activity> ref : list) {
			Activity a = ref.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		list.clear();
	}

}
