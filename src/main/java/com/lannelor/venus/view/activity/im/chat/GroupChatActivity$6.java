package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

class GroupChatActivity$6 implements View.OnClickListener {
    final GroupChatActivity this$0;

    GroupChatActivity$6(GroupChatActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            // Fast repeat clicks are skipped. It passes the same value, 11, as the photo handler
            // but calls setManually.
            UploadPictureUtils.setManually(this.this$0, 11);
        }
    }
}
