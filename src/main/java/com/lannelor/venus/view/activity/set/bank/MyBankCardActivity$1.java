package com.lannelor.venus.view.activity.set.bank;

import android.os.Handler;
import android.os.Message;

import com.lannelor.venus.view.dialog.MyProgressDialog;

/**
 * Applies the card-list fetch result on the UI thread: what 1 means success and what 2 means
 * failure.
 */
class MyBankCardActivity$1 extends Handler {
    final MyBankCardActivity activity;

    MyBankCardActivity$1(MyBankCardActivity myBankCardActivity) {
        super();
        this.activity = myBankCardActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    // The activity then shares UserInfo's bankCards list itself, so later fetches
                    // that update it are seen here too.
                    this.activity.list = this.activity.GetSystemService().GetUserInfo().cards;
                    this.activity.adapter.updateList(this.activity.list);
                    if (this.activity.list.size() >= 3) {
                        this.activity.addBankCard.setVisibility(8);
                    } else {
                        this.activity.addBankCard.setVisibility(0);
                    }
                    // Dismissal is guarded separately so a failure there still lets the panel and
                    // button visibility be updated.
                    try {
                        MyProgressDialog.Dissmiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.activity.rlLineLose.setVisibility(8);
                    this.activity.addBankCard.setVisibility(0);
                    return;
                case 2:
                    try {
                        MyProgressDialog.Dissmiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shows the retry panel and hides the add button until a fetch succeeds.
                    this.activity.rlLineLose.setVisibility(0);
                    this.activity.addBankCard.setVisibility(8);
                    this.activity.ShowToastMessage(this.activity.GetSystemService().GetCommunicationManager().lastError);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
