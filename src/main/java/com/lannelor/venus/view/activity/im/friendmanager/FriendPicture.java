/*
 * Shows one picture full screen. It copies the static SourceBitmap into the inherited image field
 * before the parent onCreate runs. Callers set the static fields first and then start this
 * activity.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.view.activity.common.ShowPictureActivity;

/**
 * 查看名片上的一张照片；照片由调用方放在SourceBitmap中
 */
public class FriendPicture extends ShowPictureActivity {
	public static Bitmap SourceBitmap;
	public static VenusPicture venusPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		image = SourceBitmap;
		super.onCreate(savedInstanceState);
	}
}
