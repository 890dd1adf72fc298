package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

/**
 * Resends a stored group image message to the room, then removes the old entry from the layout and
 * from both message stores.
 */
class GroupChatActivity$44 implements View.OnClickListener {
    final GroupChatActivity this$0;
    private final MessageData val$data;
    private final View val$view;

    GroupChatActivity$44(GroupChatActivity activity, MessageData messageData, View view) {
        this.this$0 = activity;
        this.val$data = messageData;
        this.val$view = view;
    }

    public void onClick(View v) {
        GroupChatBiz groupBiz = new GroupChatBiz();
        LogUtil.i("GroupChatActivity-后", "ID:" + this.val$data.getId() + "Picture" + this.val$data.getSendPicture().toString());
        // The id is passed as a string. A null result skips only the resend.
        byte[] src = CRFApplication.dbService.findGroupImageMessage(CRFApplication.getCurrentUsername(), this.this$0.roomname, this.val$data.getId() + "");
        if (src != null) {
            groupBiz.sendImageMessage(DrawableUtil.BytetoBitmap(src), this.this$0.roomname);
        } else {
            LogUtil.i("GroupChatActivity-image", "image为null");
        }
        // Removal and both deletes run even when no image was found, so the old entry is dropped
        // either way.
        this.this$0.linearLayout.removeView(this.val$view);
        LogUtil.i("GroupChatActivity-前", "ID:" + this.val$data.getId());
        CRFApplication.dbService.deleteGroupOneMessageId(this.this$0.roomname, CRFApplication.getCurrentUsername(), this.val$data.getId());
        CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), this.val$data.getMessageId());
    }
}
