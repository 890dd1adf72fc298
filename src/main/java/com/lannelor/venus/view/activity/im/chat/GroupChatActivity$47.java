package com.lannelor.venus.view.activity.im.chat;

import android.view.View;
import android.widget.CompoundButton;

import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.model.MessageData;

/**
 * Keeps deleteMap in step with the checkbox. Checking adds this message under its id and
 * unchecking removes it.
 */
class GroupChatActivity$47 implements CompoundButton.OnCheckedChangeListener {
    final GroupChatActivity this$0;
    private final MessageData val$data;
    private final View val$view;

    GroupChatActivity$47(GroupChatActivity activity, MessageData messageData, View view) {
        this.this$0 = activity;
        this.val$data = messageData;
        this.val$view = view;
    }

    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            DeleteMessageData messageData = new DeleteMessageData();
            messageData.setId(this.val$data.getId());
            messageData.setView(this.val$view);
            // The position field carries the message id, not a list index.
            messageData.setPosition(this.val$data.getMessageId());
            // Checking again replaces the entry under the same id, so duplicates never pile up.
            this.this$0.deleteMap.put(messageData.getId(), messageData);
            return;
        }
        this.this$0.deleteMap.remove(Integer.valueOf(this.val$data.getId()));
    }
}
