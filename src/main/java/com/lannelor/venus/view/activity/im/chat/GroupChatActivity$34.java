package com.lannelor.venus.view.activity.im.chat;

import android.view.MotionEvent;
import android.view.View;

import com.lannelor.util.Tools;

class GroupChatActivity$34
        implements View.OnTouchListener {
    final GroupChatActivity activity;

    GroupChatActivity$34(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads 10 more messages on a drag (2 is ACTION_MOVE) within 100 px of the top, while
     * updateFlag allows it and no load runs. Both flags are set before the thread starts to block
     * repeats.
     */
    public boolean onTouch(View view, MotionEvent event) {
        activity.ViewGone(view);
        if (event.getAction() == 2 && activity.updateFlag && activity.scrollView.getScrollY() <= 100 && !activity.loadingFlag) {
            Tools.showInfo(activity, "正在获取更多消息记录...", true);
            activity.loadingFlag = true;
            activity.readNumber = (10 + activity.readNumber);
            activity.updateFlag = false;
            new GroupChatActivity$34$1(this).start();
        }
        return false;
    }
}
