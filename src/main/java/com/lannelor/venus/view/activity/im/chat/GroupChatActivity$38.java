package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

class GroupChatActivity$38
        extends Thread {
    final GroupChatActivity activity;

    GroupChatActivity$38(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * After 100 ms, sends a broadcast to the group settings screen when isAdd is set, then sets
     * the room's unread count to 0.
     */
    public void run() {
        try {
            sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (activity.isAdd) {
            Intent intent = new Intent("com.lannelor.xmpp.groupChatSetActivity");
            CRFApplication.instance.sendBroadcast(intent);
        }
        CRFApplication.dbService.updateContactUnreadNumber(activity.roomname, 0);
    }
}
