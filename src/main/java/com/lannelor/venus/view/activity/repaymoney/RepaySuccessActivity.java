/*
 * Shows the outcome of a repayment from the first entry of the user info's consumptions list: card
 * label, amount, transaction numbers, date and total, plus the item count RepayActivity passes as
 * the tradeNum extra. When that entry's status is "0" the heading switches to an in-progress
 * message. If the consumptions list is empty, each label keeps its layout text. The close button
 * calls FinishReadyActivity before finishing this screen.
 */
package com.lannelor.venus.view.activity.repaymoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.view.activity.BaseActivity;

/**
 * 还款成功页面<br>
 * 控件说明：<ol>
 * <li>TextView tv_repay_money_success_trade_card//使用的银行卡
 * <li>TextView tv_repay_money_success_money//使用的钱数
 * <li>TextView tv_repay_money_success_trade_num//交易笔数
 * <li>TextView tv_repay_success_consume_number//交易的消费单号
 * <li>TextView tv_repay_money_success_trade_time//交易时间
 * <li>TextView tv_repay_success_allPay//交易总额
 * <li>TextView tv_repay_sucess_head_type//标题类型
 * <li>TextView tv_repay_sucess_head_decribe//标题类型附带描述
 * <li>Button btn_close //关闭按钮
 * </ol>
 */
public class RepaySuccessActivity extends BaseActivity {

    private TextView tv_repay_money_success_trade_card, tv_repay_money_success_money,
            tv_repay_money_success_trade_num, tv_repay_success_consume_number,
            tv_repay_money_success_trade_time, tv_repay_success_allPay, tv_repay_sucess_head_type,
            tv_repay_sucess_head_decribe;
    private Button btn_close;

    private void setListener() {
        btn_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // RepayActivity registers itself with ReadyToFinish before opening this screen,
                // and this call goes through the same activities manager.
                GetSystemService().GetAcivitiesManager().FinishReadyActivity();
                finish();
            }
        });
    }

    private void setView() {
        tv_repay_money_success_trade_card = (TextView) findViewById(R.id.tv_repay_money_success_trade_card);
        tv_repay_money_success_money = (TextView) findViewById(R.id.tv_repay_money_success_money);
        tv_repay_money_success_trade_num = (TextView) findViewById(R.id.tv_repay_money_success_trade_num);
        tv_repay_success_consume_number = (TextView) findViewById(R.id.tv_repay_success_consume_number);
        tv_repay_money_success_trade_time = (TextView) findViewById(R.id.tv_repay_money_success_trade_time);
        tv_repay_success_allPay = (TextView) findViewById(R.id.tv_repay_success_allPay);
        tv_repay_sucess_head_type = (TextView) findViewById(R.id.tv_repay_sucess_head_type);
        tv_repay_sucess_head_decribe = (TextView) findViewById(R.id.tv_repay_sucess_head_decribe);
        btn_close = (Button) findViewById(R.id.btn_close);
        Intent intent = getIntent();
        if (GetSystemService().GetUserInfo().consumptions.size() > 0) {
            Consumption c = (Consumption) GetSystemService().GetUserInfo().consumptions.get(0);
            tv_repay_money_success_trade_card.setText(c.getBankCardLabel());
            tv_repay_money_success_money.setText(c.payments);
            // tradeNum is the count of items RepayActivity sent, so "2" shows "2笔交易".
            tv_repay_money_success_trade_num.setText(intent.getStringExtra("tradeNum") + "笔交易");
            // tranNums is comma-separated; each number goes on its own line, so "A,B" shows as two
            // lines.
            tv_repay_success_consume_number.setText(c.tranNums.replaceAll(",", "\n"));
            // The parsed date is turned into a string with + "" before being shown.
            tv_repay_money_success_trade_time.setText(TimeUtils.parseDateChinese(c.repayDate) + "");
            tv_repay_success_allPay.setText(c.payments);
            // Only status "0" changes the heading; any other status keeps the layout's heading
            // text.
            if ("0".equals(c.status)) {
                tv_repay_sucess_head_type.setText("还款正在处理中");
                tv_repay_sucess_head_decribe.setText("元钱很快将会归还。");
                tv_repay_money_success_money.setText(c.payments);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as in RepayActivity.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_repay_money_step3);
        setNormalTitle("账单详情");
        setView();
        setListener();
    }
}
