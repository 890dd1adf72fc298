/*
 * Shows the detail of one order whose id arrives as the "fundId" intent extra, and lets the user
 * request acceleration for it with the payment password. onCreate looks up the views and calls
 * GetFinancial, which queries the communication manager on a worker thread and posts message 0 or
 * 1 to the handler. The handler then either fills the views from the shared money-make-money info
 * object or switches to the offline layout. The fields state and stateFlag are written only by the
 * handler and gate the quicken button. Tapping the offline layout repeats the fetch.
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.MoneyMakeMoneyUtil;
import com.lannelor.util.ShowUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog.DialogType;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.text.SimpleDateFormat;

public class FinancialManagementDetailActivity extends BaseActivity {

	String fundId;// 订单id

	RelativeLayout rlLineLose;// 掉线情况
	ScrollView scrollView;// 详情
	RelativeLayout rlQuickenLast;// 近期加速
	RelativeLayout rlQuickenTop;// 未加速
	
	TextView tvDetailNumber;// 订单号
	TextView tvCorpus;// 本金
	TextView tvStartTime;
	TextView tvBenifit;
	TextView tvAllBenifit;
	TextView tvYield;// 收益率
	TextView tvSevenYield;
	TextView tvQuickenDay;
	TextView tvQuickenDate;
	TextView tvQuickenTop;
	TextView tvQuickenLast;
	TextView tvHint;
	private TextView tvUpdateTime;

	Button btnQuicken;// 加速
	/**
	 * Numeric state parsed from the loaded info. It stays 0 until the first successful load, and a
	 * value of 5 makes the quicken button ignore taps.
	 */
	int state;
	/**
	 * True only while the latest request succeeded. Message 1 clears it, including after a failed
	 * acceleration, so the button refuses to act until a reload.
	 */
	boolean stateFlag = false;

	ImageView ivYield;

	/**
	 * Built with the no-argument constructor on the activity's main thread, so it is bound to that
	 * looper and the worker threads post here to touch views. Message 0 means the detail fetch
	 * succeeded; message 1 means a request failed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stateFlag = true;
				tvDetailNumber.setText("订单号："
						+ GetSystemService().GetMoneyMakeMoneyInfo().orderNo);
				tvCorpus.setText(GetSystemService().GetMoneyMakeMoneyInfo().money);
				tvStartTime.setText(GetSystemService().GetMoneyMakeMoneyInfo().loanDate);
				tvBenifit.setText(GetSystemService().GetMoneyMakeMoneyInfo().dengesIncome + "元");
				tvAllBenifit
						.setText(GetSystemService().GetMoneyMakeMoneyInfo().totalIncome + "元");
				tvSevenYield
						.setText(GetSystemService().GetMoneyMakeMoneyInfo().sevenAvgRate);
				// Integer.parseInt throws NumberFormatException if state is not a plain integer,
				// and that exception escapes handleMessage.
				state = Integer.parseInt(GetSystemService()
						.GetMoneyMakeMoneyInfo().state);
				// States 1 and 4 show the hint, the icon, the red rate and the recent-acceleration
				// block. Every other state shows the rate block that pairs the current rate with
				// the planned rate.
				if (state == 1 || state == 4) {
					tvHint.setVisibility(View.VISIBLE);
					ivYield.setVisibility(View.VISIBLE);
					if (state == 4) {
						tvHint.setText("提示：续加速申请成功，预计生效日期"
								+ GetSystemService().GetMoneyMakeMoneyInfo().lookIncomeDate);
					} else {
						tvHint.setText("提示：为了保持您的收益递增，请在"
								+ GetSystemService().GetMoneyMakeMoneyInfo().accEndDate
								+ "日前3天续加速");
					}
					tvYield.setText(Html.fromHtml("<font color=red>"
							+ GetSystemService().GetMoneyMakeMoneyInfo().dengesRate
							+ "</font>"));
					rlQuickenLast.setVisibility(View.VISIBLE);
					tvQuickenDay.setText(GetSystemService()
							.GetMoneyMakeMoneyInfo().accDays);
					tvQuickenDate.setText("加速日期："
							+ GetSystemService().GetMoneyMakeMoneyInfo().accBeginDate + "-"
							+ GetSystemService().GetMoneyMakeMoneyInfo().accEndDate);
					
					// The button is disabled when accDays is below 25 or at least 28, and also
					// when state is 4 whatever the day count. For example, state 1 with accDays 26
					// leaves the button clickable, while accDays 24 or 28 disables it.
					if (Integer.parseInt(GetSystemService()
							.GetMoneyMakeMoneyInfo().accDays) < 25
							|| Integer.parseInt(GetSystemService()
									.GetMoneyMakeMoneyInfo().accDays) >= 28) {
						btnQuicken.setBackgroundResource(R.drawable.btn_helped);
						btnQuicken.setText("加速中");
						btnQuicken.setClickable(false);
					} else if (state == 4) {
						btnQuicken.setBackgroundResource(R.drawable.btn_helped);
						btnQuicken.setText("加速中");
						btnQuicken.setClickable(false);
					}
				} else {
					// Only state 2 changes the button here; other states leave it as laid out.
					if (state == 2) {
						btnQuicken.setBackgroundResource(R.drawable.btn_helped);
						btnQuicken.setText("加速申请中");
						btnQuicken.setClickable(false);
					}
					tvQuickenTop
							.setText(GetSystemService().GetMoneyMakeMoneyInfo().dengesRate);
					tvQuickenLast
							.setText(GetSystemService().GetMoneyMakeMoneyInfo().accdPlanRate);
					tvYield.setText(GetSystemService().GetMoneyMakeMoneyInfo().dengesRate);
					rlQuickenTop.setVisibility(View.VISIBLE);
				}
				rlLineLose.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				// Both messages dismiss the spinner shown in setView. The try/catch means an
				// exception there only prints a stack trace, and the view swap still stands.
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				stateFlag = false;
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Hides the detail and shows the offline layout, whose click listener retries
				// GetFinancial, then toasts the communication manager's last error.
				scrollView.setVisibility(View.GONE);
				rlLineLose.setVisibility(View.VISIBLE);
				ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
				break;
			}
		};
	};

	/**
	 * 获取该理财的详细信息
	 */
	final void GetFinancial() {
		// The boolean result only selects the message. The handler then reads the details from the
		// shared info object.
		new Thread() {
			@Override
			public void run() {
				if (GetSystemService().GetCommunicationManager().financialManagementDetail(
						fundId)) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	private void setListener() {
		rlLineLose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetFinancial();
			}
		});

		btnQuicken.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing in state 5. Otherwise a successful load and an existing payment
				// password are both required before the password dialog opens.
				if (state != 5) {
					if (!stateFlag) {
						Tools.showInfo(FinancialManagementDetailActivity.this,
								"获取订单信息失败");
						return;
					}
					// Without a payment password, the user is sent to set one through ShowUtil
					// instead of seeing the dialog.
					if (!CRFApplication.systemService.GetUserInfo().hasPayPassword()) {
						Toast.makeText(FinancialManagementDetailActivity.this,
								"请设置支付密码", Toast.LENGTH_SHORT).show();
						ShowUtil.ShowPaymentPassword(FinancialManagementDetailActivity.this);
						return;
					}
					// 输入支付密码对话框
					final InputPaypasswordDialog dialog = new InputPaypasswordDialog(
							FinancialManagementDetailActivity.this, "", "加速",
							DialogType.acceleration);
					dialog.show();
					dialog.btn_dialog_paypassword_input_submit
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Stays disabled until the request fails, so a second tap
									// cannot send a duplicate acceleration.
									dialog.btn_dialog_paypassword_input_submit
											.setClickable(false);
									MyProgressDialog.show(
											FinancialManagementDetailActivity.this,
											false, true);
									new Thread() {
										@Override
										public void run() {
											// Hides the soft keyboard using the submit button's
											// window token.
											InputMethodManager manager = (InputMethodManager) FinancialManagementDetailActivity.this
													.getSystemService(Context.INPUT_METHOD_SERVICE);
											manager.hideSoftInputFromWindow(dialog.btn_dialog_paypassword_input_submit
															.getWindowToken(), 0);
											// Sends the order id with the text of the dialog's
											// hidden password field. On success it refreshes
											// through MoneyMakeMoneyUtil, calls
											// FinishReadyActivity and finishes this activity, so
											// no reload happens here.
											if (CRFApplication.communicationManager
													.acceleration(
															fundId,
															dialog.et_dialog_paypassword_input_hiddenet
																	.getText()
																	.toString())) {
												Tools.showInfo(FinancialManagementDetailActivity.this,
														"加速成功");
												MoneyMakeMoneyUtil
														.moneyMakeMoneyUpdate();
												dialog.dismiss();
												CRFApplication.systemService.GetAcivitiesManager().FinishReadyActivity();
												finish();
											} else {
												dialog.dismiss();
												// Failure reuses message 1, so the detail is
												// replaced by the offline layout and stateFlag is
												// cleared until the user reloads.
												handler.sendEmptyMessage(1);
												dialog.btn_dialog_paypassword_input_submit
												.setClickable(true);
											}
											// Runs after either branch and closes the spinner
											// opened on submit.
											MyProgressDialog.Dissmiss();
										}
									}.start();
								}
							});
				}
			}
		});

	}

	private void setView() {
		// fundId must be read here, before GetFinancial runs at the end of this method. A missing
		// extra yields null.
		fundId = getIntent().getStringExtra("fundId");
		tvUpdateTime = (TextView) findViewById(R.id.tv_financial_detail_update_time);
		new SimpleDateFormat("yyyy-MM-dd");
		// This runs before the fetch started below completes, so it shows whatever currentDate the
		// shared info holds when the activity opens.
		if(GetSystemService().GetMoneyMakeMoneyInfo().currentDate != null){
			tvUpdateTime.setText("更新日期：" +GetSystemService().GetMoneyMakeMoneyInfo().currentDate);
		}
		rlLineLose = (RelativeLayout) findViewById(R.id.rl_my_financial_linelose);

		scrollView = (ScrollView) findViewById(R.id.sv_my_financial_detail);
		tvDetailNumber = (TextView) findViewById(R.id.tv_financial_detail_detail_number);
		tvCorpus = (TextView) findViewById(R.id.tv_financial_detail_corpus);
		tvStartTime = (TextView) findViewById(R.id.tv_financial_detail_start_time);
		tvBenifit = (TextView) findViewById(R.id.tv_financial_detail_benifit);
		tvAllBenifit = (TextView) findViewById(R.id.tv_financial_detail_all_benifit);
		tvYield = (TextView) findViewById(R.id.tv_financial_detail_yield);
		tvSevenYield = (TextView) findViewById(R.id.tv_financial_detail_seven_yield);

		rlQuickenLast = (RelativeLayout) findViewById(R.id.rl_financial_detial_quickenlast);
		tvQuickenDay = (TextView) findViewById(R.id.tv_financial_detail_quicken_day);
		tvQuickenDate = (TextView) findViewById(R.id.tv_financial_detail_quicken_date);

		rlQuickenTop = (RelativeLayout) findViewById(R.id.rl_financial_detial_quickentop);
		tvQuickenTop = (TextView) findViewById(R.id.tv_financial_detail_yield_top);
		tvQuickenLast = (TextView) findViewById(R.id.tv_financial_detail_yield_last);

		tvHint = (TextView) findViewById(R.id.tv_financial_detail_hint);

		btnQuicken = (Button) findViewById(R.id.btn_financial_detail_quicken);

		ivYield = (ImageView) findViewById(R.id.iv_financial_detail_yield);

		// The spinner stays up until the handler dismisses it on either message.
		MyProgressDialog.show(this, false, true, 15000, "正在获取中...");

		GetFinancial();
	}

	public void JumpToMyCreditorActivity(View v) {
		Intent intent = new Intent(this, MyCreditorActivity.class);
		// Passes the same order id on to the creditor screen.
		intent.putExtra("fundId", fundId);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.financial_management_detail_activity);
		setNormalTitle("详情");
		setView();
		// Listeners are attached after setView because they use the views it looks up.
		setListener();
	}
}
