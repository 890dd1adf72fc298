/*
 * Opens FriendPicture with a given bitmap and clears venusPicture, so no picture from an earlier
 * wall tap stays attached.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 点击名片头像时，放大显示头像
 */
public class ShowPhotoAlbum {

	public void show(Activity activity, Bitmap bitmap) {
		FriendPicture.SourceBitmap = bitmap;
		FriendPicture.venusPicture = null;
		activity.startActivity(new Intent(activity, FriendPicture.class));
	}
}
