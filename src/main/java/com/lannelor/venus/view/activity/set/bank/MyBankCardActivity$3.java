package com.lannelor.venus.view.activity.set.bank;

import android.view.View;

/**
 * Tapping the retry panel runs the card-list fetch again.
 */
class MyBankCardActivity$3 implements View.OnClickListener {
    final MyBankCardActivity activity;

    MyBankCardActivity$3(MyBankCardActivity myBankCardActivity) {
        this.activity = myBankCardActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getBankCardList();
    }
}
