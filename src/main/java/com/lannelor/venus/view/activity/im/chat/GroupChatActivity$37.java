package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.chat.GroupChatBiz;

class GroupChatActivity$37
        implements View.OnClickListener {
    final GroupChatActivity activity;

    GroupChatActivity$37(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the input text when contentFlag is set. Clearing the box then resets contentFlag
     * through the text watcher. With an empty box, the same button hides the keyboard and shows
     * the other panel.
     */
    public void onClick(View view) {
        if (!ClickUtil.isFastDoubleClick()) {
            if (activity.contentFlag) {
                String content = activity.etBody.getText().toString();
                GroupChatBiz bizs = new GroupChatBiz();
                LogUtil.i("message", "到达用户:" + activity.roomname);
                bizs.sendTextMessage(content, activity.roomname);
                activity.etBody.setText("");
                activity.timeshow();
                activity.ScrollView();
            } else {
                activity.imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                activity.showOther();
                LogUtil.i("PrivateChat_othershow", "该弹其他窗口了");
            }
        }
    }
}
