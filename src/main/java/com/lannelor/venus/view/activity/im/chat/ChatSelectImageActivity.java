/*
 * Opens the gallery and decodes the picked image from its content URI. It returns the image to the
 * caller as a scaled Bitmap extra. backImage is the shared exit, also used by ChatCameraActivity.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lannelor.util.PictureUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

/**
 * 聊天选择图片：打开相册，选中的图片以 BACK_IMG 交回聊天界面
 */
public class ChatSelectImageActivity extends BaseActivity {
	/**
	 * Key of the chosen picture (a Bitmap) in the result.
	 */
	public static final String BACK_IMG = "back_img";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity already has the gallery request in flight, so the gallery is opened
		// only on a fresh start.
		if (savedInstanceState == null) {
			UploadPictureUtils.callGalleryForInputImage(UploadPictureUtils.REQUEST_IMAGE, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		// A picker result without an Intent or without a URI is handled like a failed decode.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			bitmap = PictureUtil.getPicFromUri(data.getData(), getContentResolver());
		}
		backImage(this, resultCode, bitmap);
	}

	/**
	 * Hands the picture back to the chat and closes; without one the chat gets RESULT_CANCELED.
	 */
	static void backImage(Activity activity, int resultCode, Bitmap bitmap) {
		if (bitmap != null) {
			// The bitmap is scaled by PictureUtil.ScaleToStandard before it goes into the result
			// Intent.
			activity.setResult(RESULT_OK, new Intent().putExtra(BACK_IMG, PictureUtil.ScaleToStandard(bitmap)));
		} else {
			// A user cancel stays silent. Any other code without a bitmap shows the failure
			// message, for example RESULT_OK where decoding returned null.
			if (resultCode != RESULT_CANCELED) {
				Tools.showInfo(activity, "获取图片失败");
			}
			activity.setResult(RESULT_CANCELED);
		}
		activity.finish();
	}
}
