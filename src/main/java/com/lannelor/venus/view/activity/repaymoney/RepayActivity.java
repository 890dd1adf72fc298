/*
 * Screen for repaying one or more consumption items that arrive in the "paylist" intent extra; the
 * user picks a bank card, an amount and a number of coins to deduct. onCreate builds the views and
 * totals in setView, attaches click handlers in setListener, and starts a background account
 * refresh whose result re-runs FillViewInfo. HuanKuanMoney, coinUse, MostCoinUse, BankCardPlace
 * and cardID are shared state: the dialogs and the card picker write them, FillViewInfo derives
 * the shown totals from them, and the submit handler checks coins against them before calling
 * Repay on a worker thread. A successful repayment opens RepaySuccessActivity, sets refresh flags
 * on other screens and finishes this one.
 */
package com.lannelor.venus.view.activity.repaymoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.MathUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.result.HttpResult;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.set.bank.MyBankCardsChooseActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingActivity;
import com.lannelor.venus.view.activity.wallet.WalletActivity;
import com.lannelor.venus.view.dialog.InputDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog.DialogType;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

/**
 * 还款页面 控件功能说明：
 * <ol>
 * <li>TextView tv_repay_money_secondstep_money//还款金额
 * <li>RelativeLayout rl_repay_money_secondstep_money//还款金额——仅单项还款时可点击弹出对话框处理输入
 * <li>TextView tv_repay_money_secondstep_coin//钱币
 * <li>RelativeLayout rl_repay_money_secondstep_coin//钱币——点击弹出对话框处理输入
 * <li>TextView tv_repay_money_secondstep_bankcard//银行卡
 * <li>RelativeLayout rl_repay_money_secondstep_bankcard//银行卡-点击去选择银行卡
 * <li>TextView tv_repay_money_secondstep_total_coin//钱币
 * <li>TextView tv_repay_money_secondstep_availiable_dikou//钱币——最多可抵扣
 * <li>Button btn_repay_money_secondstep_submit//下一步
 * </ol>
 */
public class RepayActivity extends BaseActivity {
    /**
     * 本次所还款的项目总额
     */
    double HuanKuanMoney;
    /**
     * 本次最多使用的金币
     */
    protected double MostCoinUse;
    /**
     * 当前用户还款选项中的总额
     */
    private double NeedRepayMoney;
    /**
     * 本次抵扣的金币
     */
    double coinUse;
    /**
     * 本次还款总额
     */
    double AllMoney;
    /**
     * 是否为多选还款
     */
    private boolean MultiFlag = false;
    /**
     * 选中的指定银行卡，如果不是处于-1就是有值
     */
    int BankCardPlace;
    /**
     * 当前银行卡的ID号
     */
    int cardID;
    /**
     * 全局handler
     */
    private Handler handler;
    private String money;
    /**
     * 还款金额、银行卡、金币
     */
    TextView tv_repay_money_secondstep_money, tv_repay_money_secondstep_bankcard, tv_repay_money_secondstep_coin;
    /**
     * Top部还款总额
     */
    private TextView tv_money_top_total;
    /**
     * 账户中总金币
     */
    private TextView tv_repay_money_secondstep_total_coin;
    /**
     * 金币最多可抵扣总数
     */
    private TextView tv_repay_money_secondstep_availiable_dikou;
    /**
     * 下一步按钮
     */
    private Button btn_repay_money_secondstep_submit;
    /**
     * 银行卡布局，点击选择银行卡
     */
    private RelativeLayout rl_repay_money_secondstep_bankcard;
    /**
     * 金额布局，修改还款金额
     */
    private RelativeLayout rl_repay_money_secondstep_money;
    /**
     * 金币布局，修改金币
     */
    private RelativeLayout rl_repay_money_secondstep_coin;
    /**
     * 选择银行卡的请求码
     */
    private static final int MY_BANKCARDS_CHOOSE = 1;
    /**
     * 还款的各消费项交易号
     */
    int[] idList;
    /**
     * 还款的一系列消费项
     */
    ArrayList list;

    /**
     * 发送请求，获取用户信息
     */
    private void requestData() {
        // Calls accountInfo() again and again with no delay until it returns true, then posts
        // RunnableFillData through CommonHandler so the coin labels use the refreshed account;
        // while the call keeps returning false the thread keeps looping.
        Thread thread = new Thread() {
            public void run() {
                while (!(GetSystemService().GetCommunicationManager().accountInfo()))
                    ;
                CommonHandler.post(RunnableFillData);
            }
        };
        thread.start();
    }

    /**
     * 获取到数据后刷新界面
     */
    public Runnable RunnableFillData = new Runnable() {

        @Override
        public void run() {
            // Re-derives AllMoney and the coin labels from the account data that requestData
            // loaded.
            FillViewInfo();
        }
    };

    /**
     * 设置各控件的点击事件
     */
    private void setListener() {
        rl_repay_money_secondstep_bankcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepayActivity.this, MyBankCardsChooseActivity.class);
                // The static type is set before the chooser starts so it can be read there; the
                // chosen index returns in onActivityResult under MY_BANKCARDS_CHOOSE.
                MyBankCardsChooseActivity.type = 2;
                startActivityForResult(intent, MY_BANKCARDS_CHOOSE);
            }
        });
        // 在只有一个项目的情况下，才能对还款金额进行修改
        if (list.size() == 1) {
            // Edits HuanKuanMoney through a decimal input dialog that stays open when the new
            // amount is rejected.
            rl_repay_money_secondstep_money.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InputDialog dialog = new InputDialog(RepayActivity.this,
                            InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    dialog.show();
                    // 唤起键盘
                    dialog.et_dialog_input.requestFocus();
                    dialog.btn_dialog_input_submit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Kept so the label and HuanKuanMoney can be rolled back if the new
                            // amount is rejected below.
                            String oldMoney = tv_repay_money_secondstep_money.getText().toString();
                            tv_repay_money_secondstep_money.setText(dialog.et_dialog_input
                                    .getText().toString());
                            HuanKuanMoney = StringTransformerUtils
                                    .StringToDouble(tv_repay_money_secondstep_money.getText()
                                            .toString());
                            // Zero or negative input is shown as "0" in the label.
                            if (HuanKuanMoney <= 0) {
                                tv_repay_money_secondstep_money.setText("0");
                            }
                            // Recomputes AllMoney = HuanKuanMoney + coinUse before the check below
                            // reads it.
                            FillViewInfo();
                            // Rejects when amount plus coins exceeds what the single item
                            // requires: with requiredPay "100" and coinUse 20, entering 90 gives
                            // AllMoney 110 and is rolled back, while 80 gives exactly 100 and is
                            // accepted.
                            if (StringTransformerUtils.StringToDouble(((Consumption) list.get(0)).requiredPay) < AllMoney) {
                                ShowToastMessage("您想还很多钱，小星很感动哦^_^");
                                tv_repay_money_secondstep_money.setText(oldMoney);
                                HuanKuanMoney = StringTransformerUtils.StringToDouble(oldMoney);
                                FillViewInfo();
                            } else {
                                // Only an accepted amount closes the dialog, so the user can retry
                                // after a rejection.
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
        rl_repay_money_secondstep_coin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputDialog dialog = new InputDialog(RepayActivity.this,
                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
                dialog.show();
                // 唤起键盘
                dialog.et_dialog_input.requestFocus();
                dialog.btn_dialog_input_submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any value is taken here; the limits MostCoinUse and the account's coin
                        // balance are enforced only at submit.
                        tv_repay_money_secondstep_coin.setText(dialog.et_dialog_input.getText()
                                .toString());
                        coinUse = StringTransformerUtils
                                .StringToDouble(tv_repay_money_secondstep_coin.getText().toString());
                        if (coinUse <= 0) {
                            tv_repay_money_secondstep_coin.setText("0");
                        }
                        FillViewInfo();
                        dialog.dismiss();
                    }
                });
            }
        });
        btn_repay_money_secondstep_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // BankCardPlace indexes GetUserInfo().cards. Any card status other than "1"
                // blocks submission with a toast before the password dialog is built.
                if (!"1".equals(((BankCard) GetSystemService().GetUserInfo().cards.get(BankCardPlace)).status)) {
                    ShowToastMessage("您的银行卡还处于非生效状态，无法直接扣钱。请晚点再试或选择另一张银行卡");
                } else {
                    // The password dialog is built before the coin checks but shown only if both
                    // of them pass.
                    final InputPaypasswordDialog dialog = new InputPaypasswordDialog(
                            RepayActivity.this, "", tv_repay_money_secondstep_money.getText()
                            .toString(), DialogType.repayMoney);
                    // The amount and coin strings are captured from the labels at click time and
                    // sent to Repay as they are.
                    final String payMoney = tv_repay_money_secondstep_money.getText().toString(), repayCoin = tv_repay_money_secondstep_coin
                            .getText().toString();
                    // coinUse may exceed neither MostCoinUse (the sum of surplusLoanCost over the
                    // items) nor the account's coin balance; with MostCoinUse 8 and coin 5,
                    // entering 6 passes the first test and fails the second.
                    if (coinUse > MostCoinUse) {
                        ShowToastMessage("本次金币最多使用" + MostCoinUse + "元哦");
                    } else if (coinUse > GetSystemService().GetUserInfo().coin) {
                        // 金币不足判断
                        ShowToastMessage("您没有那么多金币哦");
                    } else {
                        dialog.show();
                        dialog.btn_dialog_paypassword_input_submit
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        // A final local cannot be reassigned from the worker
                                        // thread, so this HttpResult acts as a mutable flag:
                                        // resultBody starts at "0" and the failure branch sets it
                                        // to "1".
                                        final HttpResult clearPassword = new HttpResult();
                                        clearPassword.resultBody = "0";
                                        // Submit is disabled so a second Repay cannot start while
                                        // one is running. The failure branch and a caught
                                        // exception enable it again.
                                        dialog.btn_dialog_paypassword_input_submit
                                                .setClickable(false);
                                        initHandler();
                                        MyProgressDialog.show(RepayActivity.this, false, true,
                                                30000, "正在处理中...");
                                        Thread thread = new Thread() {
                                            public void run() {
                                                try {
                                                    // Repay runs as a blocking call on this worker
                                                    // thread; cardID is sent as a string and idList
                                                    // carries the transaction IDs in list order.
                                                    if (GetSystemService()
                                                            .GetCommunicationManager()
                                                            .Repay(idList, cardID + "",
                                                                    dialog.payPassword, payMoney,
                                                                    repayCoin)) {
                                                        // Expense data is refreshed on its own thread, so
                                                        // opening the success screen does not wait for it.
                                                        Thread thread = new Thread() {
                                                            public void run() {
                                                                GetSystemService()
                                                                        .GetCommunicationManager()
                                                                        .expenseInfo();
                                                            };
                                                        };
                                                        thread.start();
                                                        Intent intent = new Intent(
                                                                RepayActivity.this,
                                                                RepaySuccessActivity.class);
                                                        intent.putExtra("money", payMoney);
                                                        intent.putExtra("card", tv_repay_money_secondstep_bankcard.getText().toString());
                                                        // tradeNum is the number of items repaid, which the
                                                        // success screen shows as the trade count.
                                                        intent.putExtra("tradeNum",
                                                                list.size() + "");
                                                        startActivity(intent);
                                                        // These static flags are set only after a successful
                                                        // Repay, marking those screens for refresh.
                                                        WalletActivity.RefreshFlag = true;
                                                        dialog.dismiss();
                                                        // FinishReadyActivity runs before this activity
                                                        // registers itself with ReadyToFinish; the success
                                                        // screen's close button calls FinishReadyActivity
                                                        // again.
                                                        GetSystemService().GetAcivitiesManager()
                                                                .FinishReadyActivity();
                                                        GetSystemService().GetAcivitiesManager()
                                                                .ReadyToFinish(RepayActivity.this);
                                                        ScheduleOfDealingActivity.RefreshFlag = true;
                                                        RepayActivity.this.finish();
                                                    } else {
                                                        // On failure the dialog closes, submit is enabled
                                                        // again, the flag is set and the server's lastError
                                                        // text is shown.
                                                        dialog.dismiss();
                                                        dialog.btn_dialog_paypassword_input_submit
                                                                .setClickable(true);
                                                        clearPassword.resultBody = "1";
                                                        ShowToastMessage(GetSystemService()
                                                                .GetCommunicationManager().lastError);
                                                    }
                                                } catch (Exception e) {
                                                    // A caught exception also enables submit again so
                                                    // the user can retry.
                                                    dialog.btn_dialog_paypassword_input_submit
                                                            .setClickable(true);
                                                    ShowToastMessage("发生小错误");
                                                    e.printStackTrace();
                                                }
                                                // Reached after the success path, the failure path
                                                // and a caught exception alike.
                                                MyProgressDialog.Dissmiss();
                                            };
                                        };
                                        thread.start();
                                        // Runs on the click thread right after start(), clearing
                                        // the hidden password field when the flag reads "1".
                                        if (clearPassword.resultBody.equals("1")) {
                                            dialog.et_dialog_paypassword_input_hiddenet.setText("");
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * 初始化界面信息
     */
    private void setView() {
        tv_repay_money_secondstep_money = (TextView) findViewById(R.id.tv_repay_money_secondstep_money);
        tv_repay_money_secondstep_bankcard = (TextView) findViewById(R.id.tv_repay_money_secondstep_bankcard);
        tv_repay_money_secondstep_coin = (TextView) findViewById(R.id.tv_repay_money_secondstep_coin);
        tv_money_top_total = (TextView) findViewById(R.id.tv_money_top_total);
        tv_repay_money_secondstep_total_coin = (TextView) findViewById(R.id.tv_repay_money_secondstep_total_coin);
        tv_repay_money_secondstep_availiable_dikou = (TextView) findViewById(R.id.tv_repay_money_secondstep_availiable_dikou);
        btn_repay_money_secondstep_submit = (Button) findViewById(R.id.btn_repay_money_secondstep_submit);
        rl_repay_money_secondstep_bankcard = (RelativeLayout) findViewById(R.id.rl_repay_money_secondstep_bankcard);
        rl_repay_money_secondstep_money = (RelativeLayout) findViewById(R.id.rl_repay_money_secondstep_money);
        rl_repay_money_secondstep_coin = (RelativeLayout) findViewById(R.id.rl_repay_money_secondstep_coin);
        // The caller passes the selected Consumption items as a serializable ArrayList under
        // "paylist"; the list is used raw and each element is cast.
        list = (ArrayList) getIntent().getSerializableExtra("paylist");
        // With more than one item only the total is repayable; the amount editor in setListener is
        // attached only when there is exactly one.
        if (list.size() > 1) {
            MultiFlag = true;
        }
        // Sums requiredPay into HuanKuanMoney and surplusLoanCost into MostCoinUse: items with
        // requiredPay "100" and "50" and surplusLoanCost 5 and 3 give 150 and 8. NeedRepayMoney
        // copies the running total and is not changed later, so the top label keeps the original
        // sum after the amount is edited.
        HuanKuanMoney = 0;
        for (Consumption c : (ArrayList<Consumption>) list) {
            HuanKuanMoney = MathUtil.addDouble(HuanKuanMoney,
                    StringTransformerUtils.StringToDouble(c.requiredPay));
            NeedRepayMoney = HuanKuanMoney;
            // 可抵扣累计
            MostCoinUse = MathUtil.addDouble(MostCoinUse, c.surplusLoanCost);
        }
        tv_repay_money_secondstep_money.setText(HuanKuanMoney + "");
        // The default card fills the label and cardID; BankCardPlace is its index in cards, which
        // the submit handler uses to look up the card's status.
        tv_repay_money_secondstep_bankcard.setText(GetSystemService().GetUserInfo().getDefaultCard()
                .getDisplayName());
        cardID = GetSystemService().GetUserInfo().getDefaultCard().cardId;
        BankCardPlace = GetSystemService().GetUserInfo().cards.indexOf(GetSystemService().GetUserInfo().getDefaultCard());
        // 设置交易号组
        idList = new int[list.size()];
        // idList holds each item's tranId in list order for the Repay call.
        for (int i = 0; i < list.size(); i++) {
            idList[i] = ((Consumption) list.get(i)).tranId;
        }
        FillViewInfo();
    }

    /**
     * 填充View的信息，主要用于变更状态后将相应的部分修改
     */
    void FillViewInfo() {
        // 设置顶部应还款总额
        AllMoney=MathUtil.addDouble(HuanKuanMoney, coinUse);
        // AllMoney is read by the amount editor's check against requiredPay; the top label shows
        // NeedRepayMoney, not AllMoney.
        tv_money_top_total.setText(NeedRepayMoney + "");
        // 设置账户中钱币
        tv_repay_money_secondstep_total_coin.setText(GetSystemService().GetUserInfo().coin + "");
        // Shows the smaller of the coin balance and MostCoinUse: with coin 5 and MostCoinUse 8 it
        // shows 5; when they are equal the balance is shown, which is the same value.
        if (GetSystemService().GetUserInfo().coin > MostCoinUse) {
            tv_repay_money_secondstep_availiable_dikou.setText(MostCoinUse + "");
        } else {
            tv_repay_money_secondstep_availiable_dikou.setText(GetSystemService().GetUserInfo().coin
                    + "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MY_BANKCARDS_CHOOSE:
                // Only RESULT_OK replaces BankCardPlace; a missing cardPlace extra yields -1.
                if (resultCode == RESULT_OK) {
                    BankCardPlace = data.getIntExtra("cardPlace", -1);
                }
                // The label and cardID change only for an index other than -1; otherwise the
                // previous card stays displayed.
                if (BankCardPlace != -1) {
                    tv_repay_money_secondstep_bankcard.setText(((BankCard) GetSystemService().GetUserInfo().cards
                            .get(BankCardPlace)).getDisplayName());
                    cardID = ((BankCard) GetSystemService().GetUserInfo().cards.get(BankCardPlace)).cardId;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView adds content.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        initHandler();
        setContentView(R.layout.activity_repay_money_step2);
        setNormalTitle("还款");
        // setView must run before setListener, which reads list and the views setView assigns;
        // requestData comes last so its later FillViewInfo works on set-up fields.
        setView();
        setListener();
        requestData();
    }
}
