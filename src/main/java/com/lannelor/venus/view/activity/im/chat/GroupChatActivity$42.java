package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

class GroupChatActivity$42
        implements View.OnLongClickListener {
    final GroupChatActivity activity;
    private final MessageData data;
    private final View view;

    GroupChatActivity$42(GroupChatActivity activity, MessageData data, View view) {
        this.activity = activity;
        this.data = data;
        this.view = view;
    }

    /**
     * Opens the message action dialog with the body after parserExp.replace. Returns false, so the
     * long press is not reported as consumed.
     */
    public boolean onLongClick(View v) {
        activity.showAlertDialog(data.getId(), data.getMessageId(), view, activity.parserExp.replace(data.getSendBody()));
        return false;
    }
}
