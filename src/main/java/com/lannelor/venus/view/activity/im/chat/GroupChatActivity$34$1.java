package com.lannelor.venus.view.activity.im.chat;

class GroupChatActivity$34$1
        extends Thread {
    final GroupChatActivity$34 parent;

    GroupChatActivity$34$1(GroupChatActivity$34 parent) {
        this.parent = parent;
    }

    /**
     * Only hops to the activity's handler; the database load runs in the posted runnable.
     */
    public void run() {
        parent.activity.handler.post(new GroupChatActivity$34$1$1(this));
    }
}
