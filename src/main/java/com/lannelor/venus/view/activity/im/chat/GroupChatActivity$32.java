package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;

import java.util.ArrayList;

/**
 * 点击时收起表情栏
 */
class GroupChatActivity$32
        implements View.OnClickListener {
    final GroupChatActivity activity;

    GroupChatActivity$32(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Fast double clicks are ignored. Clearing touchFlag keeps the touch listener from collapsing
     * the panel again until touchFlag is set.
     */
    public void onClick(View view) {
        if (!ClickUtil.isFastDoubleClick()) {
            LogUtil.i("body", "被触发" + activity.showFlag);
            activity.llExpression.setVisibility(View.GONE);
            activity.showFlag = false;
            activity.viewList = new ArrayList<>();
            activity.touchFlag = false;
            activity.delayScrollView();
        }

    }
}
