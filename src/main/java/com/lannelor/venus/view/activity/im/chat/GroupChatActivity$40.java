package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.bll.CRFApplication;

class GroupChatActivity$40
        implements View.OnClickListener {
    final GroupChatActivity activity;
    private final MessageData data;
    private final View view;

    GroupChatActivity$40(GroupChatActivity activity, MessageData data, View view) {
        this.activity = activity;
        this.data = data;
        this.view = view;
    }

    /**
     * Resend: the same body goes to the room as a new message. The old bubble is removed and its
     * rows deleted, by id from the group table and by message id from the message table.
     */
    public void onClick(View v) {
        GroupChatBiz bizs = new GroupChatBiz();
        LogUtil.i("PrivateChatActivity-后", data.getSendBody() + "ID:" + data.getId());
        bizs.sendTextMessage(data.getSendBody(), activity.roomname);
        activity.linearLayout.removeView(view);
        LogUtil.i("PrivateChatActivity-前", data.getSendBody() + "ID:" + data.getId());
        CRFApplication.dbService.deleteGroupOneMessageId(activity.roomname, CRFApplication.getCurrentUsername(), data.getId());
        CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), data.getMessageId());
    }
}
