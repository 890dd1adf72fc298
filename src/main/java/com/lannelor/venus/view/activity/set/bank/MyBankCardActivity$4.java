package com.lannelor.venus.view.activity.set.bank;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;

/**
 * Opens the add-card screen, but only after a successful profile fetch.
 */
class MyBankCardActivity$4 implements View.OnClickListener {
    final MyBankCardActivity activity;

    MyBankCardActivity$4(MyBankCardActivity myBankCardActivity) {
        this.activity = myBankCardActivity;
    }

    @Override
    public void onClick(View v) {
        // Taps that come within 1000 ms of the previous one are ignored.
        if (!ClickUtil.isFastDoubleClick(1000)) {
            Boolean.valueOf(this.activity.GetSystemService().GetUserInfo().hasNormalInfo());
            if (Boolean.valueOf(this.activity.GetSystemService().GetCommunicationManager().getNormalInfo()).booleanValue()) {
                Intent i = new Intent(this.activity, AddBankCardActivity.class);
                this.activity.startActivity(i);
                return;
            }
            // On failure the error comes from UserInfo, not from CommunicationManager.
            Toast.makeText(this.activity, this.activity.GetSystemService().GetUserInfo().lastError, 0).show();
        }
    }
}
