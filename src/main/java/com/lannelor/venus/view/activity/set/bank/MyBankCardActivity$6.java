package com.lannelor.venus.view.activity.set.bank;

import android.view.View;

/**
 * Title back button: closes the screen.
 */
class MyBankCardActivity$6 implements View.OnClickListener {
    final MyBankCardActivity activity;

    MyBankCardActivity$6(MyBankCardActivity myBankCardActivity) {
        this.activity = myBankCardActivity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.finish();
    }
}
