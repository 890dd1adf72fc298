package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

class GroupChatActivity$36
        implements View.OnClickListener {
    final GroupChatActivity activity;

    GroupChatActivity$36(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Back button: stops playback, starts the unread-reset thread, hides the keyboard, then
     * finishes. The thread keeps running after finish.
     */
    public void onClick(View view) {
        activity.voiceUtil.stopFile();
        new GroupChatActivity$36$1(this).start();

        activity.imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.finish();
    }
}
