/*
 * Loan-request screen: two seek bars choose a principal and a number of days, and each change
 * recomputes the repayment date, fees, total and per-day cost on screen. onResume builds the views
 * from cached user and system info, then a worker thread refreshes expense info and, on success,
 * the main-thread handler builds them again. Seek bar changes reach SetDynamicValues through
 * messages posted to the main looper, so money_Borrowed and borrowDays are updated on the UI
 * thread. The next button checks for a bank card, a payment password, a positive amount and no
 * overdue deal. It then fetches the card list on a worker thread and opens
 * DrawMoneySecondStepActivity with the amount, total, days and repayment date.
 */
package com.lannelor.venus.view.activity.drawmoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.util.BorrowCalculator;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.ShowTextActivity;
import com.lannelor.venus.view.activity.set.bank.AddBankCardActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordFirstActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.dialog.VenusAlertDialog;
import com.lannelor.venus.view.myviews.seekbar.SeekBarHint;
import com.lannelor.venus.view.viewUtils.DecimalUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 借款
 */
public class DrawMoneyActivity extends BaseActivity {

	/**
	 * Principal plus total fees from the last SetDynamicValues run, shown with two decimals in
	 * tv_drawMoney_all.
	 */
	private double money_All;
	/**
	 * Its text is what the next button parses as an integer and passes on as money, so it must
	 * hold only digits.
	 */
	TextView tv_drawMoney_money;//每次借款的金额
	TextView tv_drawMoney_all;
	private TextView tv_drawMoney_day_cost;
	private TextView tv_drawMoney_days;
	TextView tvRepayDay;
	SeekBarHint sbMoney = null;
	private SeekBarHint sbDay = null;
	/**
	 * setView and the money listener both set it as whole hundreds of progress plus minQuota, e.g.
	 * progress 1250 with minQuota 500 gives 1700.
	 */
	int money_Borrowed;// 借款金额
	/**
	 * Day seek bar progress plus one, so it runs from 1 to limitDays; SetDynamicValues divides by
	 * it.
	 */
	int borrowDays;// 借款天数

	private TextView tv_draw_money_first_credit;
	private TextView tv_draw_money_last_credit;
	private TextView tv_draw_money_maxDay;
	private Button btnNext;
	private Button btn_draw_money_cosumelist;
	private Button btn_draw_money_help;
	/**
	 * Both flags are read again from user info on every next-button click.
	 */
	boolean payPasswordFlag;
	boolean addBankCardFlag;
	Handler RequestHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_draw_money);

		setNormalTitle("借款");
	}

	/**
	 * Message code that requestInfo sends to the onResume handler on success.
	 */
	private static final int handler_operation_requestInfo_OK=9527;
	
	
	/**
	 * Called from the worker thread started by the next button; its result alone decides whether
	 * the second step opens.
	 */
	final boolean ReadyToJumpToSecondStep()
	{
		return GetSystemService().GetCommunicationManager().getCardList();
	}
	
	/**
	 * Only the confirm button gets a listener here: it opens AddBankCardActivity and closes the
	 * dialog, while other dismissal is left to ConfirmDialog.
	 */
	final void ShowAddBankCard()
	{
		final ConfirmDialog dialog =new ConfirmDialog(DrawMoneyActivity.this, "您必须先绑定银行卡，要绑定吗？");
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrawMoneyActivity.this,
						AddBankCardActivity.class);
				startActivity(intent);
				dialog.dismiss();
				
			}
		});
	}
	
	/**
	 * Same pattern as ShowAddBankCard, leading to PaymentPasswordFirstActivity.
	 */
	final void ShowPaymentPassword()
	{
		final ConfirmDialog dialog =new ConfirmDialog(DrawMoneyActivity.this, "您必须先设置支付密码，要设置吗？");
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(
						DrawMoneyActivity.this,
						PaymentPasswordFirstActivity.class);
				startActivity(intent);
				dialog.dismiss();
				
			}
		});
	}
	
	
	
	/**
	 * Runs on the worker thread started in onResume, so it reports back through handler or a
	 * posted Runnable instead of touching views. On failure the communication manager's lastError
	 * goes into the inherited Message field before RunnableShowMessage is posted. The progress
	 * dialog from onResume is closed on both outcomes.
	 */
	final void requestInfo() {
		boolean result=GetSystemService().GetCommunicationManager().expenseInfo();
		if(result)
		{
			Message msg=new Message();
			msg.what=handler_operation_requestInfo_OK;
			handler.sendMessage(msg);			
		}
		else
		{
			Message=GetSystemService().GetCommunicationManager().lastError;
			handler.post(RunnableShowMessage);
		}
		MyProgressDialog.Dissmiss();
	}

	/**
	 * Called again after each successful refresh; setOnClickListener replaces the earlier listener
	 * rather than adding a second one.
	 */
	final void setListener() {
		btn_draw_money_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// isFastDoubleClick drops rapid repeat taps so one press opens one screen.
				if (!ClickUtil.isFastDoubleClick()) {
					intent = new Intent(DrawMoneyActivity.this,
							ShowTextActivity.class);
					intent.putExtra("title", "帮助中心");
					startActivity(intent);
				}
			}
		});
		btn_draw_money_cosumelist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				if (!ClickUtil.isFastDoubleClick()) {
					intent = new Intent(DrawMoneyActivity.this,
							ScheduleOfDealingActivity.class);
					startActivity(intent);
				}
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order (bank card, payment password, positive amount, no overdue
				// deal), and only the first failing one is reported.
				if (!ClickUtil.isFastDoubleClick(500)) {
					addBankCardFlag = GetSystemService().GetUserInfo()
							.hasCard();
					payPasswordFlag = GetSystemService().GetUserInfo()
							.hasPayPassword();
					// 判断用户是否已经设置了银行卡和支付密码
					if (!addBankCardFlag) {

						// Duration 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(DrawMoneyActivity.this, "请设置银行卡",
								0).show();
						ShowAddBankCard();

					} else if (!payPasswordFlag) {

						Toast.makeText(DrawMoneyActivity.this, "请设置支付密码",
								0).show();
						ShowPaymentPassword();
						

					} else {
						// The amount is read back from the displayed text that SetDynamicValues
						// fills from money_Borrowed; it reads 0 if money_Borrowed was never set.
						if(Integer.parseInt(tv_drawMoney_money.getText().toString())<=0)
						{
							Toast.makeText(DrawMoneyActivity.this, "金额错误",0).show();
						}
						else if (GetSystemService().GetUserInfo().isOverDue()) {

							Toast.makeText(DrawMoneyActivity.this,
									"您有交易已逾期，无法再借款", 0).show();

						} else {

							MyProgressDialog.show(DrawMoneyActivity.this, false,
									true, 1000 * 10, "正在获取");

							// The card-list request and the screen switch run off the UI thread;
							// the progress dialog is closed whether or not the request succeeds.
							new Thread() {
								public void run() {

									if(ReadyToJumpToSecondStep())
									{
										// 将到下一步页面共有的数据传过去
										Intent intent = new Intent(DrawMoneyActivity.this,
												DrawMoneySecondStepActivity.class);
										intent.putExtra("money", tv_drawMoney_money.getText()
												.toString());
										// The total is passed without its 元 suffix, leaving a
										// plain decimal string.
										intent.putExtra("repayMoney", tv_drawMoney_all.getText()
												.toString().replace("元", ""));
										intent.putExtra("day", borrowDays + "");
										// After SetDynamicValues this text has the year年month月day日
										// form, not the dash form setView writes first.
										intent.putExtra("returnDate",
												tvRepayDay.getText().toString());
										startActivity(intent);
										// Once the next screen is started, this one is handed to
										// the activities manager's ReadyToFinish.
										GetSystemService().GetAcivitiesManager().ReadyToFinish(DrawMoneyActivity.this);
									}
									else
									{
										ShowToastMessage("获取您的借款相关信息失败。请稍后再试");
									}
									MyProgressDialog.Dissmiss();
								}

							}.start();

						}
					}
				}
			}
		});
	}

	/**
	 * Available credit as read in setView; it decides whether the money bar is usable and whether
	 * SetDynamicValues computes fees.
	 */
	private double surplusMoney;

	/**
	 * Runs from onResume and again after each refresh, so every call puts both seek bars back to
	 * their starting positions.
	 */
	final void setView() {
		tv_drawMoney_money = (TextView) findViewById(R.id.tv_drawMoney_money);
		tv_drawMoney_day_cost = (TextView) findViewById(R.id.tv_drawMoney_day_cost);
		sbMoney = (SeekBarHint) findViewById(R.id.sb_drawMoney_money);
		tv_drawMoney_days = (TextView) findViewById(R.id.tv_drawMoney_days);
		sbDay = (SeekBarHint) findViewById(R.id.sb_drawMoney_day);
		tv_draw_money_first_credit = (TextView) findViewById(R.id.tv_draw_money_first_credit);
		tv_draw_money_last_credit = (TextView) findViewById(R.id.tv_draw_money_last_credit);
		tv_draw_money_maxDay = (TextView) findViewById(R.id.tv_draw_money_maxDay);
		tvRepayDay = (TextView) findViewById(R.id.tv_drawMoney_returnDay);
		tv_drawMoney_all = (TextView) findViewById(R.id.tv_drawMoney_all);
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		tvRepayDay.setText(year + "-" + (month + 1) + "-" + day);

		btnNext = (Button) findViewById(R.id.btnNext);
		btn_draw_money_cosumelist = (Button) findViewById(R.id.btn_draw_money_cosumelist);
		btn_draw_money_help = (Button) findViewById(R.id.btn_draw_money_help);

		// borrowDays still holds its previous value here (0 on the first call); SetDynamicValues
		// rewrites this text after borrowDays is recomputed below.
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, borrowDays);
		int tempYear = c.get(Calendar.YEAR);
		int tempMonth = c.get(Calendar.MONTH);
		int tempDay = c.get(Calendar.DAY_OF_MONTH);
		tvRepayDay.setText(tempYear + "-" + (tempMonth + 1) + "-" + tempDay);

		tv_draw_money_last_credit.setText(GetSystemService().GetUserInfo().availableCredit
				+ "");
		tv_draw_money_maxDay
				.setText(GetSystemService().GetUserInfo().limitDays + "");

		accrual = GetSystemService().GetSystemInfo().accrualPayDay;

		surplusMoney = GetSystemService().GetUserInfo().availableCredit;

		// Pattern 0 formats minQuota without decimals, rounding it to a whole number before it is
		// parsed.
		DecimalFormat df = new DecimalFormat("0");
		minQuota = Integer.parseInt(df.format(GetSystemService().GetSystemInfo().minQuota));
		tv_draw_money_first_credit.setText(minQuota + "");

		LogUtil.i("surplusMoney", surplusMoney + "");
		// The bar counts upward from minQuota, so its range is maxMoney - minQuota; credit 3000.5
		// with minQuota 500 gives maxMoney 3000 and max 2500.
		if (surplusMoney >= minQuota) {
			maxMoney = (int) Math.floor(surplusMoney);
			// Credit equal to minQuota leaves a one-step bar instead of a zero range.
			if (maxMoney == minQuota) {
				sbMoney.setMax(1);
				sbMoney.setEnabled(false);
			} else {
				sbMoney.setMax(maxMoney - minQuota);
			}
			// The listener is attached before setProgress, so the starting position also posts a
			// money update to SetDynamicValues.
			sbMoney.setOnSeekBarChangeListener(seekBarMoneyListener);
			// Traced: credit 3000 with minQuota 500 is a multiple of 200, giving progress 1500 and
			// money_Borrowed 1500/100*100+500 = 2000; credit 2900 gives (2900-500)/2 = 1200, so
			// 1700.
			if ((surplusMoney % 200) == 0) {
				sbMoney.setProgress(maxMoney / 2);
			} else {
				sbMoney.setProgress((maxMoney - minQuota) / 2);
			}

			// Credit within 0.1 of minQuota moves the thumb to the end of the bar.
			if (Math.abs(surplusMoney-minQuota)<0.1) {
				sbMoney.setProgress(sbMoney.getMax());
			}
			money_Borrowed = (sbMoney.getProgress() / 100) * 100 + minQuota;

			sbMoney.setEnabled(true);
		} else {
			// Credit below minQuota leaves nothing to borrow, so both bars and the next button are
			// disabled and the button greyed.
			sbMoney.setEnabled(false);
			sbDay.setEnabled(false);
			btnNext.setEnabled(false);
			btnNext.setBackgroundResource(R.drawable.btn_grey);
		}
		// Max limitDays - 1 plus the +1 in borrowDays gives 1 to limitDays days; limitDays 30
		// starts at progress 15, which is 16 days.
		sbDay.setMax(GetSystemService().GetUserInfo().limitDays - 1);
		sbDay.setOnSeekBarChangeListener(seekBarDayListener);
		sbDay.setProgress(GetSystemService().GetUserInfo().limitDays/2);
		borrowDays = sbDay.getProgress() + 1;

		SetDynamicValues();
	}

	

	/**
	 * Each change is sent as a message to a new main-looper handler, so money_Borrowed and the
	 * recomputed texts are applied after the current callback returns.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarMoneyListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Looper mainloop = Looper.getMainLooper();
			// A handler of its own for each change, so the handler field keeps the onResume one.
			Handler handler = new Handler(mainloop) {
				@Override
				public void handleMessage(Message msg) {
					// Messages without obj are ignored here.
					if (msg.obj != null) {
						money_Borrowed = (Integer) msg.obj;
						SetDynamicValues();
					}

				}
			};
			// 按百取整后加上最小额度
			int startmoney = (progress / 100) * 100
					+ minQuota;
			Message message = handler.obtainMessage(0, startmoney);
			handler.sendMessage(message);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			LogUtil.println("start: => " + (seekBar.getProgress() + 1) * 100);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			LogUtil.println("stop: > " + (seekBar.getProgress() + 1) * 100);
			// Releasing the thumb snaps progress to the nearest hundred, e.g. 1250 becomes 1300
			// and 1240 becomes 1200; setProgress clamps values past max and fires
			// onProgressChanged again.
			sbMoney.setProgress((int) (Math.round(seekBar.getProgress() / 100.0) * 100L));
		}
	};

	/**
	 * Created in onResume on the main thread and assigned before the worker thread starts, so
	 * requestInfo's success message reaches it from that thread.
	 */
	Handler handler;
	private SeekBar.OnSeekBarChangeListener seekBarDayListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			Looper mainloop = Looper.getMainLooper();
			Handler handler = new Handler(mainloop) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.obj != null) {
						borrowDays = (Integer) msg.obj;
						SetDynamicValues();
					}

				}
			};
			// Progress 0 means one day, so days are posted as progress + 1.
			Message msg = handler.obtainMessage(0, (progress + 1));
			handler.sendMessage(msg);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			LogUtil.println("start: => " + (seekBar.getProgress()) + "5");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			LogUtil.println("stop: > " + (seekBar.getProgress()) + "5");
		}
	};

	private Double accrual;
	private int maxMoney;
	int minQuota;//最小限制额度
	/**
	 * Refreshes everything derived from money_Borrowed and borrowDays: seek bar titles, repayment
	 * date (today plus borrowDays), the principal text and the cost texts.
	 */
	void SetDynamicValues() {
		sbMoney.title =  money_Borrowed + "元";
		sbDay.title = (borrowDays) + "天";

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, borrowDays);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		tvRepayDay.setText(year + "年" + (month + 1) + "月" + day + "日");

		tv_drawMoney_money.setText(money_Borrowed + "");

		// Below 100 of credit the fee, total and daily-cost texts are left as they were.
		if (surplusMoney < 100) {
			return;
		}

		// The total fee comes from BorrowCalculator with system parameters read fresh on each
		// call.
		double finalAccrual = BorrowCalculator.CalculatorTotleAccrual(money_Borrowed, GetSystemService().GetSystemInfo().accrualPayDay, GetSystemService().GetSystemInfo().accountManagementCharge, borrowDays, GetSystemService().GetSystemInfo().factorAge, GetSystemService().GetSystemInfo().interestHoliday, GetSystemService().GetSystemInfo().riskCostReimbursement, GetSystemService().GetSystemInfo().certificationCost);

		money_All = finalAccrual + money_Borrowed;
		tv_drawMoney_days.setText(Double.toString(DecimalUtil
				.decimalAfterTwo(finalAccrual)) + "元");
		tv_drawMoney_all
				.setText(Double.toString(DecimalUtil.decimalAfterTwo(money_All))
						+ "元");

		// Daily cost spreads the total fee evenly over the term; borrowDays is at least 1 since
		// both setters add 1 to the progress, e.g. a fee of 48 over 16 days gives 3 per day.
		double dayRate = finalAccrual / borrowDays;
		tv_drawMoney_day_cost.setText(DecimalUtil.decimalAfterTwo(dayRate)
				+ "元");
	}

	/**
	 * Public with a View parameter, the shape of a click handler; it opens an alert explaining how
	 * the repayment total is built.
	 */
	public void ShwoIntroduceDialog(View v) {
		new VenusAlertDialog(this, "需还金额=借款金额+借款费用（手续费+利率×借款天数×本金）").show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
	    // Views are first filled from cached info; the worker thread below refreshes it and the
	    // handler builds them again on success.
	    super.onResume();
	    
	    setView();//页面控件初始化
	    setListener();
	    
	    // Receives the requestInfo result.
	    handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case handler_operation_requestInfo_OK:
					setView();//再次设置
					setListener();
					break;

				default:
					break;
				}
			}
		};
	    
        // The dialog stays until requestInfo dismisses it on either outcome.
        MyProgressDialog.show(DrawMoneyActivity.this, false, true);
        new Thread() {
			public void run() {
				try {
					// An interrupt during the 100 ms pause skips requestInfo and only prints the
					// stack trace.
					Thread.sleep(100);
					requestInfo();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
        
	}
	
	
}
