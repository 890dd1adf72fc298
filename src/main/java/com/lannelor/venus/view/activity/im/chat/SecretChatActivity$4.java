package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;

class SecretChatActivity$4 implements View.OnClickListener {
	final SecretChatActivity activity;

	SecretChatActivity$4(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public void onClick(View v) {
		// The drawing screen takes its starting image from this static field, so the field must be
		// set before startActivity.
		DrawPictureActivity.image = PictureUtil.ResourceToBitmap(activity,
				2130837714);
		Intent intent = new Intent(activity, DrawPictureActivity.class);
		// The result comes back to onActivityResult with request code 9527.
		activity.startActivityForResult(intent, 9527);
	}

}
