package com.lannelor.venus.view.activity.set.bank;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannelor.util.StringUtil;
import com.lannelor.venus.view.dialog.MyProgressDialog;

/**
 * Receives the result of the profile fetch started from AddBankCardActivity$2. what 1 means the
 * fetch succeeded and what 2 means it failed; any other value is ignored.
 */
class AddBankCardActivity$1 extends Handler {
    final AddBankCardActivity activity;

    AddBankCardActivity$1(AddBankCardActivity addbankcardactivity) {
        super();
        this.activity = addbankcardactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                MyProgressDialog.Dissmiss();
                // prefill and lock the owner fields when the user's identity is already known
                if (this.activity.GetSystemService().GetUserInfo().hasNormalInfo() && !StringUtil.isNullOrNothing(this.activity.GetSystemService().GetUserInfo().idNumber)) {
                    this.activity.fet_add_bank_masterName.setText(this.activity.GetSystemService().GetUserInfo().name);
                    // Shows only the first six characters of the ID followed by a fixed mask.
                    // substring throws if idNumber is shorter than six characters.
                    this.activity.fet_add_bank_id.setText(new StringBuilder(String.valueOf(this.activity.GetSystemService().GetUserInfo().idNumber.substring(0, 6))).append("************").toString());
                    // Locks both fields. On submit, the stored idNumber replaces the masked text.
                    this.activity.fet_add_bank_masterName.setEnabled(false);
                    this.activity.fet_add_bank_id.setEnabled(false);
                    return;
                }
                return;
            case 2:
                MyProgressDialog.Dissmiss();
                // Shows UserInfo's lastError as the failure message.
                Toast.makeText(this.activity, this.activity.GetSystemService().GetUserInfo().lastError, 0).show();
                return;
            default:
                return;
        }
    }
}
