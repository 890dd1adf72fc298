package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

class GroupChatActivity$54 implements View.OnLongClickListener {
    final GroupChatActivity this$0;
    private final MessageData val$data;
    private final View val$view;

    GroupChatActivity$54(GroupChatActivity activity, MessageData messageData, View view) {
        this.this$0 = activity;
        this.val$data = messageData;
        this.val$view = view;
    }

    public boolean onLongClick(View v) {
        // The body passes through parserExp.replace before it reaches the dialog. Returning false
        // leaves the long press unconsumed.
        this.this$0.showAlertDialog(this.val$data.getId(), this.val$data.getMessageId(), this.val$view, this.this$0.parserExp.replace(this.val$data.getSendBody()));
        return false;
    }
}
