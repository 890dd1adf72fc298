/*
 * Shows one repayment record passed as the "consumption" extra: card, amount, transaction count
 * and numbers, date, and a header that depends on the record's status.
 */
package com.lannelor.venus.view.activity.set.inventory;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.view.activity.BaseActivity;

/**
 * 还款账单详情: a repayment record (type 2) passed as the "consumption" extra.
 */
public class RepayScheduleOfDealingItemDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_repay_money_step3);
		setNormalTitle("账单详情");
		setView();
	}

	private void setView() {
		Consumption c = (Consumption) getIntent().getSerializableExtra("consumption");
		// A null or empty transaction string gives zero transactions. "a,b,c" splits into three
		// items, so the count shows "3笔交易". The same string is shown with each comma turned into a
		// line break.
		String[] tranNums = c.tranNums == null || c.tranNums.isEmpty() ? new String[0] : c.tranNums.split(",");
		((TextView) findViewById(R.id.tv_repay_money_success_trade_card)).setText(c.getBankCardLabel());
		((TextView) findViewById(R.id.tv_repay_money_success_money)).setText(c.payments);
		((TextView) findViewById(R.id.tv_repay_money_success_trade_num)).setText(tranNums.length + "笔交易");
		((TextView) findViewById(R.id.tv_repay_success_consume_number)).setText(c.tranNums == null ? "" : c.tranNums.replaceAll(",", "\n"));
		((TextView) findViewById(R.id.tv_repay_money_success_trade_time)).setText(TimeUtils.parseDateChinese(c.repayDate) + "");
		((TextView) findViewById(R.id.tv_repay_success_allPay)).setText(c.payments);
		// Only status "0" shows the in-progress header. Any other status, null included, shows
		// success. The literal is compared first, so a null status does not throw.
		if ("0".equals(c.status)) {
			((TextView) findViewById(R.id.tv_repay_sucess_head_type)).setText("还款正在处理中");
			((TextView) findViewById(R.id.tv_repay_sucess_head_decribe)).setText("元钱很快将会归还。");
		} else {
			((TextView) findViewById(R.id.tv_repay_sucess_head_type)).setText("还款成功");
		}
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
