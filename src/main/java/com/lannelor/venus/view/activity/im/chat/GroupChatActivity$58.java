package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.activity.im.function.BigPictureActivity;

/**
 * Opens the full-size picture screen. The message id goes as a string extra, along with the room
 * name.
 */
class GroupChatActivity$58 implements View.OnClickListener {
    final GroupChatActivity this$0;
    private final MessageData val$data;

    GroupChatActivity$58(GroupChatActivity activity, MessageData messageData) {
        this.this$0 = activity;
        this.val$data = messageData;
    }

    public void onClick(View v1) {
        // Fast repeat clicks are ignored, so only one viewer opens.
        if (!ClickUtil.isFastDoubleClick()) {
            Intent mintent = new Intent(this.this$0, BigPictureActivity.class);
            mintent.putExtra("Id", this.val$data.getId() + "");
            mintent.putExtra("roomname", this.this$0.roomname);
            this.this$0.startActivity(mintent);
        }
    }
}
