package com.lannelor.venus.view.activity.set.bank;

import android.view.View;
import android.widget.Toast;

import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.dialog.TwoChooseDialog;
import com.lannelor.venus.view.viewUtils.DefaultBankUtil;

/**
 * Set-default button: moves the borrow role from the current default card to the card at position.
 */
class MyBankCardActivity$5$2 implements View.OnClickListener {
    final MyBankCardActivity$5 itemListener;
    private final int position;
    private final TwoChooseDialog val$mTwoChooseDialog;

    MyBankCardActivity$5$2(MyBankCardActivity$5 myBankCardActivity$5, int i, TwoChooseDialog twoChooseDialog) {
        this.itemListener = myBankCardActivity$5;
        this.position = i;
        this.val$mTwoChooseDialog = twoChooseDialog;
    }

    @Override
    public void onClick(View v) {
        BankCard Card = DefaultBankUtil.getDefaultCard(this.itemListener.activity.list);
        // Choosing the card that is already the default only shows a message.
        if (((BankCard) this.itemListener.activity.list.get(this.position)).cardId == Card.cardId) {
            Toast.makeText(this.itemListener.activity, "此卡已经是借款卡", 0).show();
        } else if (Boolean.valueOf(this.itemListener.activity.GetSystemService().GetCommunicationManager().SetDefaultBorrowCard(new StringBuilder(String.valueOf(Card.cardId)).toString(), new StringBuilder(String.valueOf(((BankCard) this.itemListener.activity.list.get(this.position)).cardId)).toString())).booleanValue()) {
            Toast.makeText(this.itemListener.activity, "设置借款卡成功", 0).show();
            this.itemListener.activity.GetSystemService().GetCommunicationManager().getCardList();
            this.itemListener.activity.list = this.itemListener.activity.GetSystemService().GetUserInfo().cards;
            this.itemListener.activity.adapter.updateList(this.itemListener.activity.list);
            this.itemListener.activity.adapter.notifyDataSetChanged();
            // The list is refreshed again. Success or failure is reported, and the list is
            // reloaded only on success.
            if (Boolean.valueOf(this.itemListener.activity.GetSystemService().GetCommunicationManager().getCardList()).booleanValue()) {
                Toast.makeText(this.itemListener.activity, "更新银行卡列表成功", 0).show();
                this.itemListener.activity.list = this.itemListener.activity.GetSystemService().GetUserInfo().cards;
                this.itemListener.activity.adapter.updateList(this.itemListener.activity.list);
                this.itemListener.activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this.itemListener.activity, this.itemListener.activity.GetSystemService().GetCommunicationManager().lastError, 0).show();
            }
        } else {
            Toast.makeText(this.itemListener.activity, this.itemListener.activity.GetSystemService().GetCommunicationManager().lastError, 0).show();
        }
        // The dialog is closed on every path, including the "already default" one.
        this.val$mTwoChooseDialog.dismiss();
    }
}
