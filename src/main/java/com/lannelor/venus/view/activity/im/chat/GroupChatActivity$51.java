package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.FileUtils;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.MessageData;

/**
 * Resends a stored voice message to the room with its recorded duration, then drops the old entry
 * from the layout and both stores.
 */
class GroupChatActivity$51 implements View.OnClickListener {
    final GroupChatActivity this$0;
    private final MessageData val$data;
    private final View val$view;

    GroupChatActivity$51(GroupChatActivity activity, MessageData messageData, View view) {
        this.this$0 = activity;
        this.val$data = messageData;
        this.val$view = view;
    }

    public void onClick(View v) {
        GroupChatBiz groupBiz = new GroupChatBiz();
        LogUtil.i("GroupChatActivity-后", "ID:" + this.val$data.getId() + "voice" + this.val$data.getSendVoice().toString());
        // Unlike the image resend, this lookup uses only the user and the id, not the room name.
        byte[] src = CRFApplication.dbService.findVoiceMessage(CRFApplication.getCurrentUsername(), this.val$data.getId() + "");
        if (src != null) {
            // The temporary file is named after the contact, not the room.
            groupBiz.sendFileMessage(FileUtils.getFileFromBytes(src, "/mnt/sdcard/" + this.val$data.getContactsName()), this.val$data.getVoiceTime(), this.this$0.roomname);
        } else {
            Tools.showInfo(this.this$0, "voice为Null");
        }
        // The old entry is removed even when no audio was found.
        this.this$0.linearLayout.removeView(this.val$view);
        LogUtil.i("GroupChatActivity-前", "ID:" + this.val$data.getId());
        CRFApplication.dbService.deleteGroupOneMessageId(this.this$0.roomname, CRFApplication.getCurrentUsername(), this.val$data.getId());
        CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), this.val$data.getMessageId());
    }
}
