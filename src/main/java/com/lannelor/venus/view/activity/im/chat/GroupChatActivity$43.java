package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;

/**
 * 打开好友资料
 *
 */
class GroupChatActivity$43
        implements View.OnClickListener {
    final GroupChatActivity activity;

    GroupChatActivity$43(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Fast double clicks are ignored. stopActivity runs before the profile of activity.user opens,
     * and friendState is passed as 3.
     */
    public void onClick(View view) {
        if (!ClickUtil.isFastDoubleClick()) {
            activity.stopActivity();
            Intent intent = new Intent(activity, FriendDataActivity.class);
            intent.putExtra("friendName", activity.user);
            intent.putExtra("friendState", 3);
            activity.startActivity(intent);
        }
    }
}
