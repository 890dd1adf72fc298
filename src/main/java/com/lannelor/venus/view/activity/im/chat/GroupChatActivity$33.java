package com.lannelor.venus.view.activity.im.chat;

import android.view.MotionEvent;
import android.view.View;

import com.lannelor.util.LogUtil;

import java.util.ArrayList;

/**
 * 触碰时收起表情栏
 */
class GroupChatActivity$33
        implements View.OnTouchListener {
    final GroupChatActivity activity;

    GroupChatActivity$33(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Collapses the expression panel on any touch while touchFlag is set. Unlike the click
     * listener, it leaves touchFlag unchanged. Returns false so the view still handles the event.
     */
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.touchFlag) {
            LogUtil.i("body_touch", "被触发" + activity.showFlag);
            activity.llExpression.setVisibility(View.GONE);
            activity.showFlag = false;
            activity.viewList = new ArrayList<>();
            activity.delayScrollView();
        }
        return false;
    }
}
