package com.lannelor.venus.view.activity.im.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannelor.venus.R;

class GroupChatActivity$31
        implements TextWatcher {
    final GroupChatActivity activity;

    GroupChatActivity$31(GroupChatActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    /**
     * The send button look and contentFlag follow whether the input box is non-empty. The send
     * click uses contentFlag to choose between sending text and opening the other panel.
     */
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if ((!activity.etBody.getText().toString().equals("")) && (activity.etBody.getText().toString() != null)) {
            activity.btnSend.setBackgroundResource(R.drawable.chat_send_btn_bg);
            activity.contentFlag = true;
        } else {
            activity.btnSend.setBackgroundResource(R.drawable.chat_unsend_btn_bg);
            activity.contentFlag = false;
        }
    }
}
