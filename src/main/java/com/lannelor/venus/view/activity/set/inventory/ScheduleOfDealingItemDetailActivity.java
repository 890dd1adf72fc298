/*
 * Shows the details of one bill and lets the user go on to repay it. The bill arrives in the
 * launching Intent as a serialized Consumption under "consumption". onCreate requests a custom
 * title, sets the layout, then calls setView and only after that setListener. setView binds the
 * views, stores the bill in the consumption field and fills the screen. The header text and which
 * rows and button stay visible depend on handleResult, status, requiredPay and hasOverDue. The
 * repay button's handler later forwards that same stored bill.
 */
package com.lannelor.venus.view.activity.set.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.util.StringTransformerUtils;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.repaymoney.RepayActivity;

import java.util.ArrayList;

/*
 * 账单详情
 */
public class ScheduleOfDealingItemDetailActivity extends BaseActivity {

    /**
     * Views bound in setView; the ll_ containers let a whole label-and-value row be hidden at once
     * when a value does not apply.
     */
    private TextView tv_schedule_of_dealing_item_detail_consume_num;
    private TextView tv_schedule_of_dealing_item_detail_startTime;
    private TextView tv_schedule_of_dealing_item_detail_bankname;
    private TextView tv_schedule_of_dealing_item_detail_days;
    private TextView tv_schedule_of_dealing_item_detail_endTime;
    private TextView tv_schedule_of_dealing_item_detail_money;
    private TextView tv_schedule_of_dealing_item_detail_totle_fee;
    private TextView tv_schedule_of_dealing_item_detail_allPay;
    private TextView tv_schedule_of_dealing_item_detail_repayed;
    private LinearLayout ll_schedule_of_dealing_item_detail_unrepayed;// 剩余
    private TextView tv_schedule_of_dealing_item_detail_unrepayed;
    private Button btn_schedule_of_dealing_item_repay;
    private TextView tv_schedule_of_dealing_item_detail_head_type;
    private TextView tv_schedule_of_dealing_item_detail_head_money;
    private TextView tv_schedule_of_dealing_item_detail_head_describe;
    private TextView tv_schedule_of_dealing_item_detail_overdue;
    private ImageView iv_schedule_overdue;
    private LinearLayout lv_overdue;
    private LinearLayout ll_schedule_of_dealing_item_detail_consume_num;
    private LinearLayout ll_schedule_of_dealing_item_detail_days;
    private LinearLayout ll_schedule_of_dealing_item_detail_endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Android requires window features to be requested before setContentView adds content, so this
	// call has to stay ahead of the next line.
	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	this.setContentView(R.layout.activity_schedule_of_dealing_detial);
	this.setNormalTitle("账单详情");
	// setView must run first: it assigns btn_schedule_of_dealing_item_repay and consumption, which
	// setListener and its click handler use.
	this.setView();
	this.setListener();
    }

    /**
     * Bill shown on this screen, set in setView from the Intent and passed on to RepayActivity
     * when the repay button is tapped.
     */
    Consumption consumption;

    private void setListener() {
	btn_schedule_of_dealing_item_repay
		.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View arg0) {
			// The card list is refetched only when the cached one is empty. A failed fetch shows a
			// toast and the repay screen is not opened.
			if ((GetSystemService().GetUserInfo().cards.size()) == 0)
			    if (!GetSystemService().GetCommunicationManager()
				    .getCardList()) {
				ShowToastMessage("获取银行卡失败,无法还款");
				return;
			    }

			// The repay screen takes a list under "paylist", so the single bill is wrapped in a
			// one-element ArrayList.
			Intent i = new Intent(ScheduleOfDealingItemDetailActivity.this,
				RepayActivity.class);
			ArrayList<Consumption> pl = new ArrayList<Consumption>();
			pl.add(consumption);
			i.putExtra("paylist", pl);
			GetSystemService().GetAcivitiesManager().ReadyToFinish(
				ScheduleOfDealingItemDetailActivity.this);
			startActivity(i);
		    }
		});

    }

    private void setView() {

	tv_schedule_of_dealing_item_detail_consume_num = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_consume_num);
	tv_schedule_of_dealing_item_detail_startTime = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_startTime);
	tv_schedule_of_dealing_item_detail_bankname = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_bankname);
	tv_schedule_of_dealing_item_detail_days = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_days);
	tv_schedule_of_dealing_item_detail_endTime = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_endTime);
	tv_schedule_of_dealing_item_detail_money = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_money);
	tv_schedule_of_dealing_item_detail_totle_fee = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_totle_fee);
	tv_schedule_of_dealing_item_detail_allPay = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_allPay);
	tv_schedule_of_dealing_item_detail_repayed = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_repayed);
	ll_schedule_of_dealing_item_detail_unrepayed = (LinearLayout) this
		.findViewById(R.id.ll_schedule_of_dealing_item_detail_unrepayed);
	tv_schedule_of_dealing_item_detail_unrepayed = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_unrepayed);
	btn_schedule_of_dealing_item_repay = (Button) this
		.findViewById(R.id.btn_schedule_of_dealing_item_repay);
	tv_schedule_of_dealing_item_detail_head_type = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_head_type);
	tv_schedule_of_dealing_item_detail_head_money = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_head_money);
	tv_schedule_of_dealing_item_detail_head_describe = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_head_describe);
	iv_schedule_overdue = (ImageView) this
		.findViewById(R.id.iv_schedule_overdue);
	lv_overdue = (LinearLayout) this.findViewById(R.id.lv_overdue);
	ll_schedule_of_dealing_item_detail_consume_num = (LinearLayout) this
		.findViewById(R.id.ll_schedule_of_dealing_item_detail_consume_num);
	tv_schedule_of_dealing_item_detail_overdue = (TextView) this
		.findViewById(R.id.tv_schedule_of_dealing_item_detail_overdue);
	ll_schedule_of_dealing_item_detail_days = (LinearLayout) this
		.findViewById(R.id.ll_schedule_of_dealing_item_detail_days);
	ll_schedule_of_dealing_item_detail_endTime = (LinearLayout) this
		.findViewById(R.id.ll_schedule_of_dealing_item_detail_endTime);

	// Hides any open soft keyboard, using the button's window token because every view in the
	// activity shares the window's token.
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(btn_schedule_of_dealing_item_repay
		.getWindowToken(), 0);

	// There is no null check on the extra, so any caller must put a Consumption under
	// "consumption" before starting this screen.
	consumption = (Consumption) getIntent().getSerializableExtra(
		"consumption");
	// Example: a bill with handleResult "2", or with status "0", gets the in-process header and
	// hides its rows and button. A bill with handleResult "1" gets the failed header. Any other
	// bill only has its amount set, and its header type and description keep whatever the layout
	// provides.
	if ("2".equals(consumption.handleResult)
		| "0".equals(consumption.status)) {
	    tv_schedule_of_dealing_item_detail_head_type.setText("借款处理中");
	    tv_schedule_of_dealing_item_detail_head_describe.setText("元钱很快将会打到你的银行卡");
	    tv_schedule_of_dealing_item_detail_head_money.setText(consumption.money
		    + "");
	    // A bill still in process has no transaction number, term or due date to show, so those
	    // rows are hidden along with the repay button.
	    ll_schedule_of_dealing_item_detail_consume_num.setVisibility(View.GONE);
	    ll_schedule_of_dealing_item_detail_days.setVisibility(View.GONE);
	    ll_schedule_of_dealing_item_detail_endTime.setVisibility(View.GONE);
	    btn_schedule_of_dealing_item_repay.setVisibility(View.GONE);
	} else if ("1".equals(consumption.handleResult)) {
	    tv_schedule_of_dealing_item_detail_head_type.setText("借款失败");
	    tv_schedule_of_dealing_item_detail_head_describe.setText("");
	    tv_schedule_of_dealing_item_detail_head_money.setText(consumption.money
		    + "");
	    btn_schedule_of_dealing_item_repay.setVisibility(View.GONE);
	} else {
	    tv_schedule_of_dealing_item_detail_head_money.setText(consumption.money
		    + "");
	}

	// The detail rows are filled in every case, including rows the branch above hid, so hidden
	// rows still hold the bill's values.
	tv_schedule_of_dealing_item_detail_consume_num.setText(consumption
		.tranNum);
	tv_schedule_of_dealing_item_detail_startTime
		.setText(TimeUtils.parseDateChinese(consumption
			.borrowDate));
	tv_schedule_of_dealing_item_detail_days.setText(consumption
		.loanDays + "天");
	tv_schedule_of_dealing_item_detail_bankname.setText(consumption
		.getBankCardLabel());
	tv_schedule_of_dealing_item_detail_endTime
		.setText(TimeUtils.parseDateChinese(consumption.expiryDate));
	tv_schedule_of_dealing_item_detail_money.setText(consumption.money + "元");
	tv_schedule_of_dealing_item_detail_totle_fee.setText(consumption
		.loanCost + "元");
	tv_schedule_of_dealing_item_detail_allPay.setText(consumption.dueFee
		+ "元");
	tv_schedule_of_dealing_item_detail_repayed.setText(consumption.payupLoan
		+ "元");
	tv_schedule_of_dealing_item_detail_unrepayed
		.setText(consumption.requiredPay + "元");
	tv_schedule_of_dealing_item_detail_overdue.setText(consumption.overDue
		+ "元");

	tv_schedule_of_dealing_item_detail_money.setText(consumption.money
		+ "元");

	// This runs after the header branch and only ever hides. For example, a requiredPay of "0"
	// hides the remaining-amount row and the repay button even on a normal bill, and it never
	// re-shows a button hidden above.
	if ((StringTransformerUtils.StringToDouble(consumption.requiredPay)) <= 0) {
	    ll_schedule_of_dealing_item_detail_unrepayed.setVisibility(View.GONE);
	    btn_schedule_of_dealing_item_repay.setVisibility(View.GONE);
	}

	// The overdue icon and row are only made visible here and never hidden, so their visibility
	// otherwise comes from the layout.
	if (consumption.hasOverDue) {
	    iv_schedule_overdue.setVisibility(View.VISIBLE);
	    lv_overdue.setVisibility(View.VISIBLE);
	}

    }
}
