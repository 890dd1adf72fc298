package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;

class SecretChatActivity$37 implements View.OnClickListener {
	final SecretChatActivity activity;

	SecretChatActivity$37(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickUtil.isFastDoubleClick()) {
			// When contentFlag is true, the field's text is sent and the field is not cleared
			// here. When it is false, the keyboard is hidden and the other panel is shown.
			if (activity.contentFlag) {
				final String body = activity.etBody.getText().toString();
				(new SecretChatActivity$37$1(this, body)).start();
			} else {
				activity.imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				activity.showOther();
				LogUtil.i("PrivateChat_othershow", "该弹其他窗口了");
			}
		}
	}

}
