package com.lannelor.venus.view.activity.set.bank;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.MyBankCardAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

/**
 * Lists the user's bank cards. From here a card can be unbound, made the borrow card, or a new
 * card added.
 */
public class MyBankCardActivity extends BaseActivity {
    MyBankCardAdapter adapter;
    private ListView bankList;
    RelativeLayout rlLineLose;
    private InputMethodManager imm;
    ArrayList list;
    private boolean refreshFlag = true;
    Handler handler = new MyBankCardActivity$1(this);
    RelativeLayout addBankCard;
    private TextView tvSupportBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 7 is the custom-title feature. It must be requested before setContentView, and setTitle
        // fills it in afterwards.
        requestWindowFeature(7);
        setContentView(R.layout.activity_my_banklist);
        setTitle();
    }

    @Override
    protected void onResume() {
        // Views, listeners and the card fetch are redone on every resume. This means a card added
        // on another screen shows up when the user returns.
        super.onResume();
        setView();
        setListener();
    }

    private void ShowHideAddButton() {
        // A user can hold at most three cards, so the add button is hidden at three or more.
        if (GetSystemService().GetUserInfo().cards.size() >= 3) {
            this.addBankCard.setVisibility(8);
        } else {
            this.addBankCard.setVisibility(0);
        }
    }

    final void setView() {
        this.imm = (InputMethodManager) getSystemService("input_method");
        this.bankList = (ListView) findViewById(R.id.lv_my_bank_list);
        this.rlLineLose = (RelativeLayout) findViewById(R.id.rl_lose_line);
        this.addBankCard = (RelativeLayout) findViewById(R.id.tv_myBank_addCard);
        this.list = new ArrayList();
        if (this.list.size() >= 3) {
            this.addBankCard.setVisibility(8);
        } else {
            this.addBankCard.setVisibility(0);
        }
        LogUtil.i("before", new StringBuilder(String.valueOf(this.list.size())).toString());
        LogUtil.i("list", this.list.toString());
        this.adapter = new MyBankCardAdapter(this, this.list);
        this.bankList.setAdapter(this.adapter);
        this.tvSupportBank = (TextView) findViewById(R.id.tv_my_bank_support);
        String SupportBankString = "";
        // Entry 0 of supportBanks is skipped. Each later name is followed by "、". For example, {x,
        // "A", "B"} gives "A、B、".
        if (GetSystemService().GetSystemInfo().sections.length > 1) {
            for (int i = 1; i < GetSystemService().GetSystemInfo().sections.length; i++) {
                SupportBankString = new StringBuilder(String.valueOf(SupportBankString)).append(GetSystemService().GetSystemInfo().sections[i]).append("、").toString();
            }
        } else {
            // With at most one entry, the comma list from the config is used instead. For example,
            // "A,B" gives "A、B".
            SupportBankString = UserConfig.GetSupportBanksConfig().replace(",", "、");
        }
        this.tvSupportBank.setText("目前仅支持" + SupportBankString + "暂不支持信用卡");
        getBankCardList();
    }

    /**
     * Shows the progress dialog, then fetches on a worker thread. MyBankCardActivity$1 dismisses
     * the dialog when the result arrives.
     */
    final void getBankCardList() {
        MyProgressDialog.show(this, true, true, 15000);
        new MyBankCardActivity$2(this).start();
    }

    private void setListener() {
        this.rlLineLose.setOnClickListener(new MyBankCardActivity$3(this));
        this.addBankCard.setOnClickListener(new MyBankCardActivity$4(this));
        this.bankList.setOnItemClickListener(new MyBankCardActivity$5(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN (0) on a focused window with a token hides the keyboard. The flag 2 is
        // HIDE_NOT_ALWAYS.
        if (event.getAction() != 0 || getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            return false;
        }
        this.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        return true;
    }

    private void setTitle() {
        getWindow().setFeatureInt(7, R.layout.layout_title);
        ((LinearLayout) findViewById(R.id.ll_title_left)).setOnClickListener(new MyBankCardActivity$6(this));
        ((TextView) findViewById(R.id.tv_title_title)).setText("我的银行卡");
    }
}
