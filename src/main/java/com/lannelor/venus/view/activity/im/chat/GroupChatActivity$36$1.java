package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

class GroupChatActivity$36$1
        extends Thread {
    final GroupChatActivity$36 parent;

    GroupChatActivity$36$1(GroupChatActivity$36 parent) {
        this.parent = parent;
    }

    /**
     * After 100 ms, sends a broadcast to the group settings screen when isAdd is set. The room's
     * unread count is always set to 0.
     */
    public void run() {
        try {
            sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (parent.activity.isAdd) {
            Intent intent = new Intent("com.lannelor.xmpp.groupChatSetActivity");
            CRFApplication.instance.sendBroadcast(intent);
        }
        CRFApplication.dbService.updateContactUnreadNumber(parent.activity.roomname, 0);
    }
}
