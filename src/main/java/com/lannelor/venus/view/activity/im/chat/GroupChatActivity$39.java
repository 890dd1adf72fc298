package com.lannelor.venus.view.activity.im.chat;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

class GroupChatActivity$39
        extends Thread {
    final GroupChatActivity activity;

    GroupChatActivity$39(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Scrolls to the bottom. For example, 1200 px of content in a 500 px view scrolls to y = 700.
     * updateFlag is then set from the stored message count, and handler message 0 is sent.
     */
    public void run() {
        LogUtil.i("scrollTo", activity.linearLayout.getHeight() + "");
        LogUtil.i("scrollTo", activity.scrollView.getHeight() + "");
        int viewHeight = activity.scrollView.getHeight();
        int contentHeight = activity.linearLayout.getHeight();
        LogUtil.i("scrollTo", new StringBuilder(String.valueOf(viewHeight)).append(",").append(contentHeight).toString());
        // No scroll happens when the content fits, and allHeight keeps its previous value.
        // allHeight is where the history loader scrolls back to.
        if (contentHeight > viewHeight) {
            int y = contentHeight - viewHeight;
            activity.scrollView.scrollTo(0, y);
            if (y != 0) {
                activity.allHeight = contentHeight;
                LogUtil.i("GroupChatActivity", "y" + y);
            }
        }
        LogUtil.i("GroupChatActivity_findContactAllMessageNumber", CRFApplication.dbService.findContactAllMessageNumber(activity.roomname, CRFApplication.getCurrentUsername()) + "");
        if (activity.readNumber >= CRFApplication.dbService.findContactAllMessageNumber(activity.roomname, CRFApplication.getCurrentUsername())) {
            activity.updateFlag = false;
        } else {
            activity.updateFlag = true;
        }
        activity.handler.sendEmptyMessage(0);
        super.run();
    }
}
