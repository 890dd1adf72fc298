/*
 * Shows one entry of the shared annualized-rates list as a page: rates and income before and after
 * acceleration, the purchase amount and date, and an acceleration button whose label and
 * clickability follow the entry's state. The position given at construction picks the entry, and
 * onCreateView looks it up again. onCreateView then inflates the layout, setView fills the widgets
 * and sets accFlag, and setListener wires the clicks. A tap on the page opens the fund's detail
 * activity. A tap on the button, only while accFlag is set, leads through a confirm dialog, a
 * pay-password dialog and a background request, and calls MoneyMakeMoneyUtil.moneyMakeMoneyUpdate
 * on success.
 */
package com.lannelor.venus.view.activity.mmm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.MoneyMakeMoneyUtil;
import com.lannelor.util.ShowUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.AnnualizedRatesData;
import com.lannelor.venus.model.PointData;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog.DialogType;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.TextCenterDialog;

public class MoneyMakeMoneyFragment extends Fragment {
	/**
	 * Position 400 skips the lookup in CRFApplication.annualizedRatesList and leaves
	 * annualizedRatesData null. Every later use checks position != 400 first. Any other value must
	 * be a valid index of that list, or get() throws here. The position is also kept in the
	 * arguments, for the no-argument constructor the system rebuilds the page with.
	 */
	public MoneyMakeMoneyFragment(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		setArguments(bundle);
		this.position = position;
		if (position != 400) {
			LogUtil.i("MoneyMakeMoneyFragment", "-----------------------"
					+ position + "---------------------");
			// The cast means list elements are expected to be AnnualizedRatesData; any other
			// element type throws ClassCastException here.
			annualizedRatesData = (AnnualizedRatesData) CRFApplication.annualizedRatesList.get(position);
			LogUtil.i("MoneyMakeMoneyFragment", "annualizedRatesData:"
					+ annualizedRatesData.toString());
		}
	}

	/**
	 * When the system rebuilds the page through this constructor, position comes back only in
	 * onCreate, and annualizedRatesData stays null until onCreateView looks it up.
	 */
	public MoneyMakeMoneyFragment() {
	}

	private RelativeLayout rlAll;
	private TextView tvDate, tv_actualRatesState, tv_accRatesState,
			tv_actualRates_expecAannualRate, tv_accRates_expecAannualRate,
			tv_actualRates_annualRate, tv_accRates_annualRate,
			tv_actualRates_income, tv_accRates_income, tvAccDays, tvMoney;
	private Button btnAcc;
	private PointData accRatesData;
	private PointData actualRatesData;
	/**
	 * Set true only by setView, for state 0 or for state 1 with a rate type from 25 to 27. The
	 * button's listener does nothing while it is false, so a button left clickable in any other
	 * state has no effect.
	 */
	boolean accFlag = false;
	int position;
	AnnualizedRatesData annualizedRatesData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads position back from the arguments. This covers both the constructor that set them
		// and a rebuild, since the system carries saved arguments over to the new instance.
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each new view looks the rates up again, so a page the system rebuilt from its position
		// shows them too, once the list holds them.
		if (position != 400 && position < CRFApplication.annualizedRatesList.size()) {
			annualizedRatesData = (AnnualizedRatesData) CRFApplication.annualizedRatesList.get(position);
		}
		// If position is past the list's end, the field keeps what the constructor left, which is
		// null after a rebuild. The null is then caught inside setView, and the layout keeps its
		// default texts.
		final View mView = inflater.inflate(R.layout.fragment_moneymakemoney,
				null);
		// setView must run before setListener, because setListener attaches listeners to rlAll and
		// btnAcc, which only setView looks up.
		setView(mView);
		setListener();
		return mView;
	}

	private void setListener() {

		// Opens the detail page only for a bought entry, that is one with a non-zero fundId. The
		// id goes in as a string extra, so fundId 1234 becomes "1234". The catch keeps a null
		// annualizedRatesData from crashing the tap.
		rlAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (position != 400) {
						if (annualizedRatesData.getFundId() != 0) {
							Intent intent = new Intent(getActivity(),
									FinancialManagementDetailActivity.class);
							intent.putExtra("fundId",
									annualizedRatesData.getFundId() + "");
							getActivity().startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnAcc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accFlag) {
					// State 5 does nothing. Every other state with accFlag set goes on to the
					// confirm dialog, and before that, state 0 records click 20 and state 1
					// records click 19 through dbService.
					if (annualizedRatesData.getState() == 5) {
					} else {
						// 0可加速，1已加速，2加速已申请，3不可加速，4加速中
						if (annualizedRatesData.getState() == 0) {

							CRFApplication.dbService.saveUserClick(20);
						} else
							if (annualizedRatesData.getState() == 1) {
							CRFApplication.dbService.saveUserClick(19);
						}

						final Dialog dialog = new TextCenterDialog(
								getActivity(), R.style.dialog_alert);
						dialog.show();
						Window window = dialog.getWindow();
						WindowManager.LayoutParams params = window
								.getAttributes();
						// An alpha of 0.9 makes the whole dialog window slightly translucent.
						params.alpha = ((float) 0.9);
						window.setAttributes(params);

						TextView tv_content = (TextView) window
								.findViewById(R.id.tv_tip_content);

						// The predicted rate is appended exactly as getPredictRate returns it,
						// with no formatting.
						tv_content
								.setText("加速后未来28天预期收益率提升至"
										+ annualizedRatesData.getPredictRate());

						((RelativeLayout) window.findViewById(R.id.dialog_re_left))
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// A dismiss tap that ClickUtil.isFastDoubleClick reports
										// as a rapid repeat is ignored, and the dialog stays open.
										if (!ClickUtil.isFastDoubleClick())
											dialog.dismiss();
									}
								});

						((RelativeLayout) window
								.findViewById(R.id.dialog_re_right))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The confirm dialog closes first. If the user has a pay
										// password, the password dialog opens; otherwise a toast
										// is shown and ShowUtil.ShowPaymentPassword is called.
										dialog.dismiss();
										if (CRFApplication.systemService
												.GetUserInfo().hasPayPassword()) {
											// This local dialog shadows the outer confirm dialog,
											// so every dialog reference inside the listeners below
											// is the password dialog.
											final InputPaypasswordDialog dialog = new InputPaypasswordDialog(
													getActivity(), "", "加速",
													DialogType.acceleration);
											dialog.show();
											dialog.btn_dialog_paypassword_input_submit
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// Submit is disabled before the thread starts, so a
															// second tap cannot send a second request. It is
															// re-enabled only on failure; on success the dialog
															// closes.
															dialog.btn_dialog_paypassword_input_submit
																	.setClickable(false);
															MyProgressDialog
																	.show(getActivity(),
																			false,
																			true);
															// The request runs off the main thread. acceleration
															// receives the fund id as a string and the typed
															// password from the hidden edit text, and returns a
															// boolean. The progress dialog is dismissed after
															// either branch.
															new Thread() {
																public void run() {
																	InputMethodManager imm = (InputMethodManager) getActivity()
																			.getSystemService(
																					Context.INPUT_METHOD_SERVICE);
																	imm.hideSoftInputFromWindow(
																			dialog.btn_dialog_paypassword_input_submit
																					.getWindowToken(),
																			0);

																	if (CRFApplication.communicationManager.acceleration(
																			annualizedRatesData
																					.getFundId()
																					+ "",
																			dialog.et_dialog_paypassword_input_hiddenet
																					.getText()
																					.toString())) {

																		Tools.showInfo(
																				getActivity(),
																				"加速成功");
																		dialog.dismiss();
																		MoneyMakeMoneyUtil
																				.moneyMakeMoneyUpdate();
																	} else {
																		dialog.dismiss();
																		// On failure, the message shown is the communication
																		// manager's lastError from this request.
																		Tools.showInfo(
																				getActivity(),
																				CRFApplication.systemService
																						.GetCommunicationManager().lastError);
																		dialog.btn_dialog_paypassword_input_submit
																				.setClickable(true);
																	}
																	MyProgressDialog
																			.Dissmiss();
																};
															}.start();
														}
													});
										} else {
											Toast.makeText(getActivity(),
													"请设置支付密码",
													Toast.LENGTH_SHORT).show();
											ShowUtil.ShowPaymentPassword(getActivity());
										}
									}
								});
					}
				}
			}
		});
	}

	/**
	 * Looks up every widget and then, for positions other than 400, fills them from the first
	 * point of each rate array. Both branches read index 0 of getAccRatesArray and
	 * getActualRatesArray. An empty array throws, and the catch leaves every later widget as laid
	 * out.
	 */
	private void setView(View mview) {
		rlAll = (RelativeLayout) mview.findViewById(R.id.rl_all);
		tvDate = (TextView) mview.findViewById(R.id.tv_date);
		tvAccDays = (TextView) mview.findViewById(R.id.tv_accDays);
		btnAcc = (Button) mview.findViewById(R.id.btn_acc);
		tvMoney = (TextView) mview.findViewById(R.id.tv_touzijine);
		tv_actualRatesState = (TextView) mview
				.findViewById(R.id.tv_actualRatesState);
		tv_accRatesState = (TextView) mview.findViewById(R.id.tv_accRatesState);
		tv_actualRates_annualRate = (TextView) mview
				.findViewById(R.id.tv_actualRates_annualRate);
		tv_accRates_annualRate = (TextView) mview
				.findViewById(R.id.tv_accRates_annualRate);
		tv_actualRates_expecAannualRate = (TextView) mview
				.findViewById(R.id.tv_actualRates_expecAannualRate);
		tv_accRates_expecAannualRate = (TextView) mview
				.findViewById(R.id.tv_accRates_expecAannualRate);
		tv_actualRates_income = (TextView) mview
				.findViewById(R.id.tv_actualRates_income);
		tv_accRates_income = (TextView) mview
				.findViewById(R.id.tv_accRates_income);
		LogUtil.i("MoneyMakeMoneyFragment-setView", "-----------------------"
				+ position + "---------------------");
		if (position != 400) {

			try {
				// A fundless entry fills only the six rate and income fields. The button, date and
				// amount stay as laid out, and accFlag stays false.
				if (annualizedRatesData.getFundId() == 0) {
					// 没买入基金
					accRatesData = (PointData) annualizedRatesData.getAccRatesArray()
							.get(0);
					actualRatesData = (PointData) annualizedRatesData.getActualRatesArray()
							.get(0);
					LogUtil.i("MoneyMakeMoneyFragment-fundId-没买入信息", ""
							+ annualizedRatesData.getFundId());
					tv_accRates_annualRate
							.setText(accRatesData.getAnnualRate());
					tv_accRates_expecAannualRate.setText(accRatesData
							.getExpectedAnnualRate());
					tv_accRates_income.setText(accRatesData.getIncome());

					tv_actualRates_annualRate.setText(actualRatesData
							.getAnnualRate());
					tv_actualRates_expecAannualRate.setText(actualRatesData
							.getExpectedAnnualRate());
					tv_actualRates_income.setText(actualRatesData.getIncome());
				} else {
					// 有买入信息
					accRatesData = (PointData) annualizedRatesData.getAccRatesArray()
							.get(0);
					actualRatesData = (PointData) annualizedRatesData.getActualRatesArray()
							.get(0);
					LogUtil.i("MoneyMakeMoneyFragment-fundId-有买入信息", ""
							+ annualizedRatesData.getFundId());
					LogUtil.i("MoneyMakeMoneyFragment-setView",
							"-----------------------" + position
									+ "---------------------"
									+ annualizedRatesData.getLoanDate());
					// The button is shown only for a bought entry. The state switch below then
					// decides its label and whether it reacts.
					btnAcc.setVisibility(View.VISIBLE);
					tvDate.setText(annualizedRatesData.getLoanDate());

					tv_accRates_annualRate
							.setText(accRatesData.getAnnualRate());
					tv_accRates_expecAannualRate.setText(accRatesData
							.getExpectedAnnualRate());
					tv_accRates_income.setText(accRatesData.getIncome());

					tv_actualRates_annualRate.setText(actualRatesData
							.getAnnualRate());
					tv_actualRates_expecAannualRate.setText(actualRatesData
							.getExpectedAnnualRate());
					tv_actualRates_income.setText(actualRatesData.getIncome());

					// For example, getMoney 5000 yields the text 买入5000元.
					tvMoney.setText("买入" + annualizedRatesData.getMoney() + "元");
					// 0可加速，1已加速，2加速已申请，3不可加速，4加速中
					switch (annualizedRatesData.getState()) {
					case 0:
						btnAcc.setText("我要加速");
						accFlag = true;
						break;
					case 1:
						// State 1 greys the accelerated column with #787878, shows the actual
						// column in red, relabels the accelerated header and shows the day
						// counter.
						tv_accRates_annualRate.setText(Html
								.fromHtml("<font color=#787878>"
										+ accRatesData.getAnnualRate()
										+ "</font>"));
						tv_accRates_expecAannualRate
								.setText(Html.fromHtml("<font color=#787878>"
										+ accRatesData
												.getExpectedAnnualRate()
										+ "</font>"));
						tv_accRates_income.setText(Html
								.fromHtml("<font color=#787878>"
										+ accRatesData.getIncome() + "</font>"));

						tv_actualRates_annualRate
								.setText(Html.fromHtml("<font color=red>"
										+ actualRatesData.getAnnualRate()
										+ "</font>"));
						tv_actualRates_expecAannualRate
								.setText(Html.fromHtml("<font color=red>"
										+ actualRatesData
												.getExpectedAnnualRate()
										+ "</font>"));
						tv_actualRates_income.setText(Html
								.fromHtml("<font color=red>"
										+ actualRatesData.getIncome()
										+ "</font>"));
						tv_accRatesState.setText("加速前");
						tvAccDays.setVisibility(View.VISIBLE);
						// The range is 25 inclusive to 28 exclusive. A rate type of 26 shows day
						// 26 in red and leaves the button active. A rate type of 24 or 28 shows
						// the same counter but disables the button. The break here leaves the
						// switch just as the one after the else does.
						if (annualizedRatesData.getRateType() >= 25
								&& annualizedRatesData.getRateType() < 28) {
							LogUtil.i("tvAccDays", ""
									+ annualizedRatesData.getRateType());
							tvAccDays
									.setText(Html
											.fromHtml("<font color=#787878>加速第</font><font color=red>"
													+ annualizedRatesData
															.getRateType()
													+ "</font><font color=#787878>天</font>"));
							btnAcc.setText("我要加速");
							accFlag = true;
							break;
						} else {
							tvAccDays
									.setText(Html
											.fromHtml("<font color=#787878>加速第</font><font color=red>"
													+ annualizedRatesData
															.getRateType()
													+ "</font><font color=#787878>天</font>"));
							btnAcc.setText("加速中");
							btnAcc.setBackgroundResource(R.drawable.y8);
							btnAcc.setClickable(false);

						}
						break;
					case 2:

						btnAcc.setText("加速申请中");
						btnAcc.setBackgroundResource(R.drawable.y8);
						btnAcc.setClickable(false);
						break;
					case 3:
						// State 3 hides the button entirely, although its label, background and
						// clickability are still set.
						btnAcc.setVisibility(View.GONE);
						btnAcc.setText("没可加速记录");
						btnAcc.setBackgroundResource(R.drawable.y8);
						btnAcc.setClickable(false);
						break;
					case 4:
						// State 4 shows the same day counter as state 1 but leaves the rate
						// colours unchanged.
						btnAcc.setText("加速中");
						tvAccDays.setVisibility(View.VISIBLE);
						tvAccDays
								.setText(Html
										.fromHtml("<font color=#787878>加速第</font><font color=red>"
												+ annualizedRatesData
														.getRateType()
												+ "</font><font color=#787878>天</font>"));

						btnAcc.setBackgroundResource(R.drawable.y8);
						btnAcc.setClickable(false);
						break;
					// With an unknown state, accFlag stays false, so taps on the button do
					// nothing.
					default:
						break;
					}
				}
			} catch (Exception e) {
				// This catch covers a null annualizedRatesData and empty rate arrays. Widgets
				// filled before the throw keep their values.
				e.printStackTrace();
			}
		}
	}
}
