package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;

/**
 * Opens the profile of the named member. Fast repeat clicks are ignored.
 */
class GroupChatActivity$55 implements View.OnClickListener {
    final GroupChatActivity this$0;
    private final String val$name;

    GroupChatActivity$55(GroupChatActivity activity, String name) {
        this.this$0 = activity;
        this.val$name = name;
    }

    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            this.this$0.stopActivity();
            LogUtil.i("PrivateChatActivity", "跳转到" + this.val$name + "的信息界面...");
            Intent intent = new Intent(this.this$0, FriendDataActivity.class);
            intent.putExtra("friendName", this.val$name);
            // The relation state is worked out from the name at click time, not fixed.
            intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip(this.val$name));
            this.this$0.startActivity(intent);
        }
    }
}
