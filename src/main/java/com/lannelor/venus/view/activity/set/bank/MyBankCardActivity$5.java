package com.lannelor.venus.view.activity.set.bank;

import android.view.View;
import android.widget.AdapterView;

import com.lannelor.venus.view.dialog.TwoChooseDialog;

/**
 * Tapping a card opens a two-choice dialog: choice 1 unbinds the card and choice 2 makes it the
 * default borrow card.
 */
class MyBankCardActivity$5 implements AdapterView.OnItemClickListener {
    final MyBankCardActivity activity;

    MyBankCardActivity$5(MyBankCardActivity myBankCardActivity) {
        this.activity = myBankCardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TwoChooseDialog mTwoChooseDialog = new TwoChooseDialog(this.activity, "解除绑定", "设为默认");
        mTwoChooseDialog.show();
        // Both handlers capture position as an index into the list as it was when the card was
        // tapped.
        mTwoChooseDialog.btn_dialog_choose1.setOnClickListener(new MyBankCardActivity$5$1(this, position, mTwoChooseDialog));
        mTwoChooseDialog.btn_dialog_choose2.setOnClickListener(new MyBankCardActivity$5$2(this, position, mTwoChooseDialog));
    }
}
