package com.lannelor.venus.view.activity.set.bank;

/**
 * Runs getCardList off the UI thread and posts 1 on success or 2 on failure.
 */
class MyBankCardActivity$2 extends Thread {
    final MyBankCardActivity activity;

    MyBankCardActivity$2(MyBankCardActivity myBankCardActivity) {
        super();
        this.activity = myBankCardActivity;
    }

    @Override
    public void run() {
        if (this.activity.GetSystemService().GetCommunicationManager().getCardList()) {
            this.activity.handler.sendEmptyMessage(1);
        } else {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
