package com.lannelor.venus.view.activity.set.bank;

import android.view.View;
import android.widget.Toast;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.dialog.TwoChooseDialog;

/**
 * Unbind button: removes the card at position from the server, then reloads the list.
 */
class MyBankCardActivity$5$1 implements View.OnClickListener {
    final MyBankCardActivity$5 itemListener;
    private final int position;
    private final TwoChooseDialog val$mTwoChooseDialog;

    MyBankCardActivity$5$1(MyBankCardActivity$5 myBankCardActivity$5, int i, TwoChooseDialog twoChooseDialog) {
        this.itemListener = myBankCardActivity$5;
        this.position = i;
        this.val$mTwoChooseDialog = twoChooseDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            BankCard BorrowCard = this.itemListener.activity.GetSystemService().GetUserInfo().getDefaultCard();
            // the current borrow card may not be unbound
            if (((BankCard) this.itemListener.activity.list.get(this.position)).cardId == BorrowCard.cardId) {
                Toast.makeText(this.itemListener.activity, "非常抱歉，暂时不允许解绑该银行卡", 0).show();
            } else {
                if (Boolean.valueOf(this.itemListener.activity.GetSystemService().GetCommunicationManager().DelBankCard(new StringBuilder(String.valueOf(((BankCard) this.itemListener.activity.list.get(this.position)).cardId)).toString())).booleanValue()) {
                    Toast.makeText(this.itemListener.activity, "解绑成功", 0).show();
                    // setView starts a fresh card-list fetch and rebuilds the adapter.
                    this.itemListener.activity.setView();
                } else {
                    Toast.makeText(this.itemListener.activity, this.itemListener.activity.GetSystemService().GetCommunicationManager().lastError, 0).show();
                }
            }
            // The list is reloaded from UserInfo whether or not unbinding succeeded.
            this.itemListener.activity.list = this.itemListener.activity.GetSystemService().GetUserInfo().cards;
            LogUtil.i("after", new StringBuilder(String.valueOf(this.itemListener.activity.list.size())).toString());
            this.itemListener.activity.adapter.updateList(this.itemListener.activity.list);
            this.itemListener.activity.adapter.notifyDataSetChanged();
            this.val$mTwoChooseDialog.dismiss();
        } catch (Exception e) {
            // Any exception skips the dismissal, so the dialog stays open.
            e.printStackTrace();
        }
    }
}
