package com.lannelor.venus.view.activity.set.bank;

import android.view.View;

/**
 * Back button: closes the screen without saving.
 */
class AddBankCardActivity$5 implements View.OnClickListener {
    final AddBankCardActivity activity;

    AddBankCardActivity$5(AddBankCardActivity addbankcardactivity) {
        this.activity = addbankcardactivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
