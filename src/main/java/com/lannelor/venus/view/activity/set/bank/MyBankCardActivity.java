/*
 * Shows the user's bound bank cards, the list of supported banks, and actions to add, unbind or
 * pick the borrow card. onResume calls setView, which rebuilds the adapter and starts a fetch on a
 * worker thread. Worker threads never touch views: they post integer codes to CardListHandler,
 * which updates the adapter, the add-card row, the retry row and toasts on the UI thread. The card
 * data lives in the service's UserInfo. The activity's list field is pointed at it after fetches,
 * and dialog positions index into that field. Each listener is a static nested class holding a
 * reference to the activity.
 */
package com.lannelor.venus.view.activity.set.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.MyBankCardAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.dialog.TwoChooseDialog;
import com.lannelor.venus.view.viewUtils.DefaultBankUtil;

import java.util.ArrayList;

public class MyBankCardActivity extends BaseActivity {
    MyBankCardAdapter adapter;
    private ListView bankList;
    RelativeLayout rlLineLose;
    private InputMethodManager imm;
    /**
     * Raw list of BankCard. setView leaves it empty until message 1 or 3 points it at the UserInfo
     * cards, so a tap before that has no card at the tapped position to look up.
     */
    ArrayList list;
    private boolean refreshFlag = true;
    /**
     * CardListHandler calls the no-argument Handler constructor, so it binds to the looper of the
     * thread that builds the activity, which is the UI thread. Every worker thread below posts
     * here instead of touching views.
     */
    Handler handler = new CardListHandler(this);
    RelativeLayout addBankCard;
    private TextView tvSupportBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. setTitle then supplies the
        // layout for the same feature number.
        requestWindowFeature(7);
        setContentView(R.layout.activity_my_banklist);
        setTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setView and setListener run on every resume, so coming back from the add-card screen
        // refetches the cards and reattaches listeners to the freshly looked-up views.
        setView();
        setListener();
    }

    /**
     * Three cards is the cap. With 2 cards in UserInfo the add row shows; with 3 or more it is
     * hidden.
     */
    private void ShowHideAddButton() {
        if (GetSystemService().GetUserInfo().cards.size() >= 3) {
            this.addBankCard.setVisibility(View.GONE);
        } else {
            this.addBankCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the views, attaches an adapter over a new empty list, fills in the supported-bank
     * text and starts the card fetch. It also runs again from message 4, after an unbind.
     */
    final void setView() {
        this.imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        this.bankList = (ListView) findViewById(R.id.lv_my_bank_list);
        this.rlLineLose = (RelativeLayout) findViewById(R.id.rl_lose_line);
        this.addBankCard = (RelativeLayout) findViewById(R.id.tv_myBank_addCard);
        // The new list is always empty, so the size check below always shows the add row until a
        // fetch result applies the real cap.
        this.list = new ArrayList();
        if (this.list.size() >= 3) {
            this.addBankCard.setVisibility(View.GONE);
        } else {
            this.addBankCard.setVisibility(View.VISIBLE);
        }
        LogUtil.i("before", String.valueOf(this.list.size()));
        LogUtil.i("list", this.list.toString());
        this.adapter = new MyBankCardAdapter(this, this.list);
        this.bankList.setAdapter(this.adapter);
        this.tvSupportBank = (TextView) findViewById(R.id.tv_my_bank_support);
        String SupportBankString = "";
        // Index 0 of sections is skipped. With sections {a, b, c} the loop gives "b、c、". With one
        // section or none, the config string is used instead, and its commas become "、", so "x,y"
        // gives "x、y".
        if (GetSystemService().GetSystemInfo().sections.length > 1) {
            for (int i = 1; i < GetSystemService().GetSystemInfo().sections.length; i++) {
                SupportBankString = SupportBankString + GetSystemService().GetSystemInfo().sections[i] + "、";
            }
        } else {
            SupportBankString = UserConfig.GetSupportBanksConfig().replace(",", "、");
        }
        this.tvSupportBank.setText("目前仅支持" + SupportBankString + "暂不支持信用卡");
        getBankCardList();
    }

    /**
     * Shows the progress dialog, then fetches on a worker thread. CardListHandler dismisses
     * the dialog when the result arrives.
     */
    final void getBankCardList() {
        MyProgressDialog.show(this, true, true, 15000);
        new CardListThread(this).start();
    }

    /**
     * Listeners capture the activity, so they survive until the views are looked up again on the
     * next resume.
     */
    private void setListener() {
        this.rlLineLose.setOnClickListener(new RetryClickListener(this));
        this.addBankCard.setOnClickListener(new AddCardClickListener(this));
        this.bankList.setOnItemClickListener(new CardItemClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an event with action code 0, while a view has focus and that view has a window
        // token, hides the soft keyboard and is consumed. Every other touch returns false.
        if (event.getAction() != 0 || getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            return false;
        }
        this.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        return true;
    }

    private void setTitle() {
        // Installs the title layout first, so the back area and title text found below come from
        // it.
        getWindow().setFeatureInt(7, R.layout.layout_title);
        ((LinearLayout) findViewById(R.id.ll_title_left)).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.tv_title_title)).setText("我的银行卡");
    }

    /**
     * Applies the card-list fetch result on the UI thread: what 1 means success and what 2 means
     * failure. What 3 shows the cards again after a set-default, 4 after an unbind, 5 opens the
     * add-card screen once the profile is fetched, and 6 shows the toast text it carries.
     */
    static class CardListHandler extends Handler {
        final MyBankCardActivity activity;

        CardListHandler(MyBankCardActivity myBankCardActivity) {
            super();
            this.activity = myBankCardActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            // An exception in any branch is printed and that message's work is dropped; the
            // handler keeps running.
            try {
                switch (msg.what) {
                    case 1:
                        // The list field now refers to the UserInfo card list itself, so the item
                        // dialogs read the same cards the adapter shows.
                        this.activity.list = this.activity.GetSystemService().GetUserInfo().cards;
                        this.activity.adapter.updateList(this.activity.list);
                        if (this.activity.list.size() >= 3) {
                            this.activity.addBankCard.setVisibility(View.GONE);
                        } else {
                            this.activity.addBankCard.setVisibility(View.VISIBLE);
                        }
                        // Dismissal is guarded on its own, so a failed dismiss still lets the
                        // retry row be hidden below.
                        try {
                            MyProgressDialog.Dissmiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.activity.rlLineLose.setVisibility(View.GONE);
                        return;
                    case 2:
                        try {
                            MyProgressDialog.Dissmiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On failure the retry row appears and the add row is hidden, so cards
                        // cannot be added while the list is unknown. The toast shows the
                        // communication manager's lastError.
                        this.activity.rlLineLose.setVisibility(View.VISIBLE);
                        this.activity.addBankCard.setVisibility(View.GONE);
                        this.activity.ShowToastMessage(this.activity.GetSystemService().GetCommunicationManager().lastError);
                        return;
                    case 4:
                        // setView starts a fresh card-list fetch and rebuilds the adapter; then as 3.
                        this.activity.setView();
                    case 3:
                        this.activity.list = this.activity.GetSystemService().GetUserInfo().cards;
                        this.activity.adapter.updateList(this.activity.list);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    case 5:
                        this.activity.startActivity(new Intent(this.activity, AddBankCardActivity.class));
                        return;
                    case 6:
                        // msg.obj must be a String. Any other type throws ClassCastException,
                        // which the outer catch swallows, and no toast appears.
                        Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Worker for getBankCardList. It maps the boolean from getCardList to message 1 or 2, so the
     * dialog shown before it starts is dismissed either way.
     */
    static class CardListThread extends Thread {
        final MyBankCardActivity activity;

        CardListThread(MyBankCardActivity myBankCardActivity) {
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

    /**
     * The retry row reruns the same fetch, progress dialog included.
     */
    static class RetryClickListener implements View.OnClickListener {
        final MyBankCardActivity activity;

        RetryClickListener(MyBankCardActivity myBankCardActivity) {
            this.activity = myBankCardActivity;
        }

        @Override
        public void onClick(View v) {
            this.activity.getBankCardList();
        }
    }

    /**
     * Opens the add-card screen, but only after a successful profile fetch, which runs on a worker
     * thread.
     */
    static class AddCardClickListener implements View.OnClickListener {
        final MyBankCardActivity activity;

        AddCardClickListener(MyBankCardActivity myBankCardActivity) {
            this.activity = myBankCardActivity;
        }

        @Override
        public void onClick(View v) {
            // When ClickUtil reports a fast double click for 1000, the tap does nothing, so
            // repeated taps do not start several profile fetches.
            if (!ClickUtil.isFastDoubleClick(1000)) {
                this.activity.GetSystemService().GetUserInfo().hasNormalInfo();
                new Thread() {
                    public void run() {
                        if (activity.GetSystemService().GetCommunicationManager().getNormalInfo()) {
                            activity.handler.sendEmptyMessage(5);
                            return;
                        }
                        // On failure, message 6 carries the lastError read on this worker thread,
                        // and the add-card screen is not opened.
                        activity.handler.obtainMessage(6, activity.GetSystemService().GetCommunicationManager().lastError).sendToTarget();
                    }
                }.start();
            }
        }
    }

    /**
     * Each tap opens a fresh two-button dialog. The first button unbinds and the second sets the
     * default. Both receive the tapped position and the dialog so they can close it.
     */
    static class CardItemClickListener implements AdapterView.OnItemClickListener {
        final MyBankCardActivity activity;

        CardItemClickListener(MyBankCardActivity myBankCardActivity) {
            this.activity = myBankCardActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            TwoChooseDialog mTwoChooseDialog = new TwoChooseDialog(this.activity, "解除绑定", "设为默认");
            mTwoChooseDialog.show();
            mTwoChooseDialog.btn_dialog_choose1.setOnClickListener(new UnbindClickListener(this, position, mTwoChooseDialog));
            mTwoChooseDialog.btn_dialog_choose2.setOnClickListener(new SetDefaultClickListener(this, position, mTwoChooseDialog));
        }
    }

    /**
     * Unbind button: removes the card at position from the server on a worker thread, then reloads
     * the list.
     */
    static class UnbindClickListener implements View.OnClickListener {
        final CardItemClickListener itemListener;
        private final int position;
        private final TwoChooseDialog mTwoChooseDialog;

        UnbindClickListener(CardItemClickListener itemListener, int position, TwoChooseDialog twoChooseDialog) {
            this.itemListener = itemListener;
            this.position = position;
            this.mTwoChooseDialog = twoChooseDialog;
        }

        @Override
        public void onClick(View v) {
            try {
                BankCard BorrowCard = this.itemListener.activity.GetSystemService().GetUserInfo().getDefaultCard();
                // the current borrow card may not be unbound
                if (BorrowCard != null && ((BankCard) this.itemListener.activity.list.get(this.position)).cardId == BorrowCard.cardId) {
                    Toast.makeText(this.itemListener.activity, "非常抱歉，暂时不允许解绑该银行卡", Toast.LENGTH_SHORT).show();
                } else {
                    // The id is captured as a string before the thread starts, so the worker does
                    // not read the list again after it changes.
                    final String cardId = String.valueOf(((BankCard) this.itemListener.activity.list.get(this.position)).cardId);
                    new Thread() {
                        public void run() {
                            if (itemListener.activity.GetSystemService().GetCommunicationManager().DelBankCard(cardId)) {
                                // Both messages go to the same handler in this order, so the
                                // success toast is queued before message 4 reloads the list.
                                itemListener.activity.handler.obtainMessage(6, "解绑成功").sendToTarget();
                                // Message 4 runs setView and reloads the list.
                                itemListener.activity.handler.sendEmptyMessage(4);
                            } else {
                                itemListener.activity.handler.obtainMessage(6, itemListener.activity.GetSystemService().GetCommunicationManager().lastError).sendToTarget();
                            }
                        }
                    }.start();
                }
                // The list is reloaded from UserInfo at once, whether or not unbinding succeeds.
                this.itemListener.activity.list = this.itemListener.activity.GetSystemService().GetUserInfo().cards;
                LogUtil.i("after", String.valueOf(this.itemListener.activity.list.size()));
                this.itemListener.activity.adapter.updateList(this.itemListener.activity.list);
                this.itemListener.activity.adapter.notifyDataSetChanged();
                // The dialog closes in both the refused and the started paths. It stays open only
                // if an exception is thrown first.
                this.mTwoChooseDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set-default button: moves the borrow role from the current default card to the card at
     * position. The server calls run on a worker thread.
     */
    static class SetDefaultClickListener implements View.OnClickListener {
        final CardItemClickListener itemListener;
        private final int position;
        private final TwoChooseDialog mTwoChooseDialog;

        SetDefaultClickListener(CardItemClickListener itemListener, int position, TwoChooseDialog twoChooseDialog) {
            this.itemListener = itemListener;
            this.position = position;
            this.mTwoChooseDialog = twoChooseDialog;
        }

        @Override
        public void onClick(View v) {
            // The current default is found in the activity's list through DefaultBankUtil, not in
            // UserInfo as the unbind path does.
            final BankCard Card = DefaultBankUtil.getDefaultCard(this.itemListener.activity.list);
            if (((BankCard) this.itemListener.activity.list.get(this.position)).cardId == Card.cardId) {
                Toast.makeText(this.itemListener.activity, "此卡已经是借款卡", Toast.LENGTH_SHORT).show();
            } else {
                final String newCardId = String.valueOf(((BankCard) this.itemListener.activity.list.get(this.position)).cardId);
                new Thread() {
                    public void run() {
                        // The server receives the old default id first and the new card id second.
                        if (itemListener.activity.GetSystemService().GetCommunicationManager().SetDefaultBorrowCard(String.valueOf(Card.cardId), newCardId)) {
                            itemListener.activity.handler.obtainMessage(6, "设置借款卡成功").sendToTarget();
                            // After a successful switch, the cards are fetched and shown through
                            // message 3 without checking that fetch's result. Then they are
                            // fetched again, and that second result chooses between a success
                            // toast plus another message 3 and the lastError toast.
                            itemListener.activity.GetSystemService().GetCommunicationManager().getCardList();
                            // Message 3 shows the cards of UserInfo.
                            itemListener.activity.handler.sendEmptyMessage(3);
                            if (itemListener.activity.GetSystemService().GetCommunicationManager().getCardList()) {
                                itemListener.activity.handler.obtainMessage(6, "更新银行卡列表成功").sendToTarget();
                                itemListener.activity.handler.sendEmptyMessage(3);
                            } else {
                                itemListener.activity.handler.obtainMessage(6, itemListener.activity.GetSystemService().GetCommunicationManager().lastError).sendToTarget();
                            }
                        } else {
                            itemListener.activity.handler.obtainMessage(6, itemListener.activity.GetSystemService().GetCommunicationManager().lastError).sendToTarget();
                        }
                    }
                }.start();
            }
            // Dismissed at once on the UI thread, before the worker's server calls finish. Results
            // arrive later only as toasts and list refreshes.
            this.mTwoChooseDialog.dismiss();
        }
    }

    /**
     * Back area in the title bar. It finishes the activity and takes no other action.
     */
    static class BackClickListener implements View.OnClickListener {
        final MyBankCardActivity activity;

        BackClickListener(MyBankCardActivity myBankCardActivity) {
            this.activity = myBankCardActivity;
        }

        @Override
        public void onClick(View arg0) {
            this.activity.finish();
        }
    }
}
