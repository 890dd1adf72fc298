package com.lannelor.venus.view.activity.im.chat;

import android.view.View;
import android.widget.CompoundButton;

import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.model.MessageData;

class GroupChatActivity$41
        implements CompoundButton.OnCheckedChangeListener {
    final GroupChatActivity activity;
    private final MessageData data;
    private final View view;

    GroupChatActivity$41(GroupChatActivity activity, MessageData data, View view) {
        this.activity = activity;
        this.data = data;
        this.view = view;
    }

    /**
     * Keeps deleteMap matched to the checkbox, keyed by data.getId(). position holds
     * data.getMessageId(), which the delete handler passes to deleteOneMessageOfId. Rechecking
     * replaces the entry.
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            DeleteMessageData deleteMessageData = new DeleteMessageData();
            deleteMessageData.setId(data.getId());
            deleteMessageData.setView(view);
            deleteMessageData.setPosition(data.getMessageId());
            activity.deleteMap.put(Integer.valueOf(deleteMessageData.getId()), deleteMessageData);
        } else {
            activity.deleteMap.remove(Integer.valueOf(data.getId()));
        }
    }
}
