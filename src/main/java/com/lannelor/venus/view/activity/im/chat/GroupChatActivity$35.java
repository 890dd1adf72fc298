package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;
import java.util.Iterator;

class GroupChatActivity$35
        implements View.OnClickListener {
    final GroupChatActivity activity;

    GroupChatActivity$35(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Two modes. In delete mode, every checked message is removed and the list is reloaded.
     * Otherwise the group settings screen opens.
     */
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            if (activity.isDelete) {
                activity.deleteFlag = false;
                activity.isDelete = false;
                int num = activity.deleteMap.size();
                Tools.showInfo(activity, "删除的条数：" + activity.deleteMap.size());
                Iterator iterator = activity.deleteMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    View view = ((DeleteMessageData) activity.deleteMap.get(key)).getView();
                    int id = ((DeleteMessageData) activity.deleteMap.get(key)).getId();
                    int position = ((DeleteMessageData) activity.deleteMap.get(key)).getPosition();
                    // An id of -1 only removes the view. Other ids are also deleted from the group
                    // table by id and from the message table by position, which holds
                    // data.getMessageId().
                    if (id == -1) {
                        activity.linearLayout.removeView(view);
                    } else {
                        activity.linearLayout.removeView(view);
                        CRFApplication.dbService.deleteGroupOneMessageId(activity.roomname, CRFApplication.getCurrentUsername(), id);
                        CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), position);
                    }
                }
                // Reloads the same readNumber count so the window refills after deletion. An empty
                // result clears the layout, and null leaves it as it is.
                ArrayList arrayList = CRFApplication.dbService.findGroupNeedSomeMessage(activity.roomname, CRFApplication.getCurrentUsername(), activity.readNumber);
                if (arrayList != null) {
                    if (arrayList.size() == 0) {
                        LogUtil.i("MessageFragment", "数据库没有内容");
                        activity.linearLayout.removeAllViews();
                        activity.fristFlag = true;
                        LogUtil.i("MessageFragment_fristFlag", "" + activity.fristFlag);
                    } else {
                        activity.updateLinearLayout(arrayList);
                        activity.fristFlag = false;
                        LogUtil.i("FristFlag", "btnMore");
                    }
                }
                // Restores the normal more-button background after leaving delete mode.
                activity.btnMore.setBackgroundResource(R.drawable.main_more_nav_selector);
            } else {
                // stopActivity runs before leaving. roomname is passed as "roomId" and
                // roomnickname as "roomname".
                activity.stopActivity();
                Intent intent = new Intent(activity, GroupChatSetActivity.class);
                intent.putExtra("roomId", activity.roomname);
                intent.putExtra("roomname", activity.roomnickname);
                activity.startActivity(intent);
            }
        }
    }
}
