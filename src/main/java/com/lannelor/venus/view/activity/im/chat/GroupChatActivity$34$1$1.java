package com.lannelor.venus.view.activity.im.chat;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;

class GroupChatActivity$34$1$1
        implements Runnable {
    final GroupChatActivity$34$1 parent;

    GroupChatActivity$34$1$1(GroupChatActivity$34$1 parent) {
        this.parent = parent;
    }

    /**
     * Posted through the activity's handler. Reloads the newest readNumber group messages and
     * scrolls back to allHeight, then decides whether more history can be pulled.
     */
    public void run() {
        ArrayList messages = CRFApplication.dbService.findGroupNeedSomeMessage(parent.parent.activity.roomname, CRFApplication.getCurrentUsername(), parent.parent.activity.readNumber);
        int height;
        if (messages != null) {
            // An empty result sets fristFlag. A null result leaves the layout and flag unchanged.
            if (messages.size() == 0) {
                LogUtil.i("MessageFragment", "数据库没有内容");
                parent.parent.activity.fristFlag = true;
                LogUtil.i("MessageFragment_fristFlag", "" + parent.parent.activity.fristFlag);
            } else {
                parent.parent.activity.updateLinearLayout(messages);
                parent.parent.activity.fristFlag = false;
                LogUtil.i("FristFlag", "scrollView");
            }
        }
        height = parent.parent.activity.scrollView.getHeight();
        LogUtil.i("scrollTo", new StringBuilder(String.valueOf(height)).append(",").append(parent.parent.activity.allHeight).toString());
        parent.parent.activity.scrollView.scrollTo(0, parent.parent.activity.allHeight);
        // Once readNumber reaches the stored total, loading stops. Otherwise a 1.5 s sleep on the
        // handler's thread delays re-enabling updateFlag, which throttles repeated loads.
        if (parent.parent.activity.readNumber >= CRFApplication.dbService.findGroupAllMessageNumber(parent.parent.activity.roomname, CRFApplication.getCurrentUsername())) {
            parent.parent.activity.updateFlag = false;
        } else {
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            parent.parent.activity.updateFlag = true;
        }
        // Cleared last, so no new load can start before updateFlag is settled.
        parent.parent.activity.loadingFlag = false;
    }
}
