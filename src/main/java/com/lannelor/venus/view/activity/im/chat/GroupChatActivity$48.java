package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;

class GroupChatActivity$48 implements View.OnClickListener {
    final GroupChatActivity this$0;

    GroupChatActivity$48(GroupChatActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            // The activity's own stop routine runs before the profile screen is launched.
            this.this$0.stopActivity();
            Intent intent = new Intent(this.this$0, FriendDataActivity.class);
            intent.putExtra("friendName", this.this$0.user);
            // The state is the fixed value 3 here, not computed from a name.
            intent.putExtra("friendState", 3);
            this.this$0.startActivity(intent);
        }
    }
}
