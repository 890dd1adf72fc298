package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

class GroupChatActivity$49 implements View.OnLongClickListener {
    final GroupChatActivity this$0;
    private final MessageData val$data;
    private final View val$view;

    GroupChatActivity$49(GroupChatActivity activity, MessageData messageData, View view) {
        this.this$0 = activity;
        this.val$data = messageData;
        this.val$view = view;
    }

    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the view's click handling can still
        // run on release.
        this.this$0.showImageAlertDialog(this.val$data.getId(), this.val$data.getMessageId(), this.val$view);
        return false;
    }
}
