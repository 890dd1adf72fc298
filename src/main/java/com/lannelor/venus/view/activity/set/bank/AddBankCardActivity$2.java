package com.lannelor.venus.view.activity.set.bank;

/**
 * Fetches the profile off the UI thread and reports the outcome to the activity's handler as what
 * 1 or 2.
 */
class AddBankCardActivity$2 extends Thread {
    final AddBankCardActivity activity;

    AddBankCardActivity$2(AddBankCardActivity addbankcardactivity) {
        super();
        this.activity = addbankcardactivity;
    }

    @Override
    public void run() {
        Boolean.valueOf(this.activity.GetSystemService().GetUserInfo().hasNormalInfo());
        if (Boolean.valueOf(this.activity.GetSystemService().GetCommunicationManager().getNormalInfo())) {
            this.activity.handler.sendEmptyMessage(1);
        } else {
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
