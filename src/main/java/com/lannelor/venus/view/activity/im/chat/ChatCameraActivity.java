/*
 * Opens the camera through UploadPictureUtils and decodes the photo saved at
 * UploadPictureUtils.path. It passes the result to ChatSelectImageActivity.backImage, which sets
 * the result for the chat screen and closes this activity.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.io.File;

/**
 * 聊天拍照：打开相机，拍下的图片以 ChatSelectImageActivity.BACK_IMG 交回聊天界面
 */
public class ChatCameraActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state means the activity is being recreated after the camera was already
		// launched, so it is not launched a second time.
		if (savedInstanceState == null) {
			UploadPictureUtils.setPhoto(this, UploadPictureUtils.PHOTOHRAPH);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		// A cancelled shot or a missing path leaves bitmap null, which backImage turns into
		// RESULT_CANCELED.
		if (resultCode == RESULT_OK && UploadPictureUtils.path != null) {
			bitmap = PictureUtil.getPicFromUri(Uri.fromFile(new File(UploadPictureUtils.path)), getContentResolver());
		}
		ChatSelectImageActivity.backImage(this, resultCode, bitmap);
	}
}
