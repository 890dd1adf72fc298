package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;

class GroupChatActivity$4
        implements View.OnClickListener {
    final GroupChatActivity activity;

    GroupChatActivity$4(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Seeds DrawPictureActivity with the face_001 bitmap through its static image field, then
     * opens it. The result returns with request code 9527.
     */
    public void onClick(View view) {
        DrawPictureActivity.image = PictureUtil.ResourceToBitmap(activity, R.drawable.face_001);
        Intent intent = new Intent(activity, DrawPictureActivity.class);
        activity.startActivityForResult(intent, 9527);
    }
}
