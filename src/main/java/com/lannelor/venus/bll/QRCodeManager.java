package com.lannelor.venus.bll;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.lannelor.util.FriendRelationUtil;
import com.lannelor.venus.view.activity.common.ShowTextActivity;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;
import com.lannelor.venus.view.activity.webview.HttpWebViewActivity;

/**
 * What the QR codes of the app hold, and what a scanned code opens.
 */
public class QRCodeManager {
	/** Starts the text of an add-friend code; the user's phone number follows. */
	private static final String ADD_FRIEND = "venus:addfriend:";

	public static String GenerateAddFriend(String phoneNum) {
		return ADD_FRIEND + phoneNum;
	}

	/**
	 * An add-friend code opens that user's card once the server knows the number; a web address
	 * opens in the web view; any other text is shown as it is. The server is asked off the UI
	 * thread; screens are opened on it.
	 */
	public static void HandleQRString(final Activity activity, final String text) {
		if (text == null) {
			return;
		}
		if (text.startsWith(ADD_FRIEND)) {
			final String phone = text.substring(ADD_FRIEND.length());
			Runnable query = new Runnable() {
				public void run() {
					if (CRFApplication.communicationManager.queryFriend(phone)) {
						String friendName = phone + "@" + CRFApplication.instance.suffixName;
						final Intent intent = new Intent(activity, FriendDataActivity.class);
						intent.putExtra("friendName", friendName);
						intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip(friendName));
						activity.runOnUiThread(new Runnable() {
							public void run() {
								activity.startActivity(intent);
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(activity, "该用户不存在", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			};
			if (Looper.myLooper() == Looper.getMainLooper()) {
				new Thread(query).start();
			} else {
				query.run();
			}
			return;
		}
		final Intent intent;
		if (text.startsWith("http://") || text.startsWith("https://")) {
			intent = new Intent(activity, HttpWebViewActivity.class);
			intent.putExtra("httpUrl", text);
		} else {
			intent = new Intent(activity, ShowTextActivity.class);
			intent.putExtra("title", "扫描结果");
			intent.putExtra("context", text);
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
