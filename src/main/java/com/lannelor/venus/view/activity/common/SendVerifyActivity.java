/*
 * Sends an SMS verification code to a phone number as soon as the screen opens and runs a
 * 60-second resend countdown. Once at least six characters are typed, it submits the code for one
 * of three flows chosen by the "function" extra: binding a bank card, recovering the pay password,
 * or withdrawing money. Each network call runs on a new thread and reports back by sending a
 * numbered message to the handler built in setView. That handler closes the progress dialog, shows
 * errors and moves to the next screen. setView must run before setListener and GetShortMessage,
 * because both use the views and the handler it assigns.
 */
package com.lannelor.venus.view.activity.common;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingItemDetailActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordVerifyinfoActivity;
import com.lannelor.venus.view.activity.wallet.WalletActivity;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog.DialogType;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.io.Serializable;

public class SendVerifyActivity extends BaseActivity {

	EditText et_send_verify_captcha;
	Button btn_send_verify_captcha, btn_send_verify_submit;
	TextView tv_send_verify_phone;
	protected boolean pressFlag;
	protected boolean getSuccess;
	String phoneNum;
	/**
	 * True when the code field holds at least six characters; it gates both the submit button's
	 * look and its click handler.
	 */
	boolean verifyFlag;
	/**
	 * Passed unchanged to the SMS request and to checkVerify, so sending and checking use the same
	 * type.
	 */
	String verifyType;
	/**
	 * Receives results from worker threads: 0 is a countdown tick, 1 and 2 mean the card was bound
	 * or not, 3 and 4 mean the pay-password code was accepted or not, 5 and 6 mean the withdrawal
	 * code was accepted or not, and 7 means the SMS send failed.
	 */
	Handler handler;
	private Resources resource;
	private boolean showFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_send_verify);
		initHandler();
		// 设置标题
		setTitle();
		// Must come before setListener and GetShortMessage, since it assigns the views and handler
		// they use.
		setView();
		// 设置监听器
		setListener();
		// 发送验证短信
		GetShortMessage();
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.head_normal_title);
		LinearLayout l_back = (LinearLayout) findViewById(R.id.btn_normal_title_back);
		l_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) findViewById(R.id.tv_normal_title_title);
		tv_title.setText("输入短信验证码");
	}

	private void setView() {
		// Used only for the prompt text here; setListener reassigns phoneNum, falling back to the
		// user's stored number when no extra is present.
		phoneNum = getIntent().getStringExtra("phoneNum");
		tv_send_verify_phone = (TextView) findViewById(R.id.tv_send_verify_phone);
		tv_send_verify_phone.setText("请输入手机" + phoneNum + "收到的短信验证码");
		resource = getBaseContext().getResources();
		btn_send_verify_captcha = (Button) findViewById(R.id.btn_send_verify_captcha);
		btn_send_verify_submit = (Button) findViewById(R.id.btn_send_verify_submit);
		et_send_verify_captcha = (EditText) findViewById(R.id.et_send_verify_captcha);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 发送短信后的倒计时
				case 0:
					// obj counts from 60 down to 0; at 0 the resend button is enabled again,
					// otherwise it shows the seconds left, e.g. 45 gives "45秒获取".
					int num = (Integer) msg.obj;
					if (num == 0) {
						btn_send_verify_captcha.setClickable(true);
						btn_send_verify_captcha
								.setBackgroundResource(R.color.captcha_button_enabled);
						btn_send_verify_captcha.setText("短信获取");
					} else {
						btn_send_verify_captcha.setText((Integer) msg.obj
								+ "秒获取");
					}
					break;
				// Card bound: closes the activities queued in the activities manager, then this
				// one.
				case 1:
					try {
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GetSystemService().GetAcivitiesManager()
							.FinishReadyActivity();
					finish();
					break;
				// Cases 2, 4 and 6 follow the same pattern: close the progress dialog, then toast
				// the communication manager's lastError.
				case 2:
					try {
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
					break;
				// Pay-password recovery code accepted: opens the next verification step with the
				// stored user phone number and closes this screen.
				case 3:
					try {
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(SendVerifyActivity.this,
							PaymentPasswordVerifyinfoActivity.class);
					intent.putExtra("phoneNum", GetSystemService()
							.GetUserInfo().phoneNum);
					startActivity(intent);
					finish();
					break;
				case 4:
					try {
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
					break;
				// Withdrawal code accepted: asks for the pay password in a dialog that shows the
				// "money" extra; the dialog's submit button performs the actual withdrawal.
				case 5:
					try {
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					final InputPaypasswordDialog dialog = new InputPaypasswordDialog(
							SendVerifyActivity.this, "", getIntent()
									.getStringExtra("money"),
							DialogType.drawMoney);
					dialog.show();
					dialog.btn_dialog_paypassword_input_submit
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Disabled so a second tap cannot start a second withdrawal
									// while one runs; it is enabled again only on failure.
									dialog.btn_dialog_paypassword_input_submit
											.setClickable(false);
									final String verify = et_send_verify_captcha
											.getText().toString();
									String bankCardPlace = getIntent()
											.getStringExtra("BankCardPlace");
									// BankCardPlace is a string index into the user's card list;
									// parseInt throws NumberFormatException for a non-numeric
									// value.
									final int cardId = ((BankCard) GetSystemService().GetUserInfo().cards
											.get(Integer.parseInt(bankCardPlace))).cardId;
									initHandler();
									MyProgressDialog.show(
											SendVerifyActivity.this, false,
											true, 80000);
									new Thread() {
										@Override
										public void run() {
											InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
											manager.hideSoftInputFromWindow(
													dialog.btn_dialog_paypassword_input_submit
															.getWindowToken(),
													0);
											manager.hideSoftInputFromWindow(
													btn_send_verify_captcha
															.getWindowToken(),
													0);

											// Sends the card id as a string, the dialog's pay
											// password, the SMS code, and the "money" and "days"
											// extras.
											boolean success = GetSystemService()
													.GetCommunicationManager()
													.drawMoney(
															"" + cardId,
															dialog.payPassword,
															verify,
															getIntent()
																	.getStringExtra(
																			"money"),
															getIntent()
																	.getStringExtra(
																			"days"));
											if (success) {
												// Refreshes expense data on its own thread; the
												// detail screen gets the first entry of consumptions
												// as it stands at this moment.
												new Thread() {
													public void run() {
														GetSystemService()
																.GetCommunicationManager()
																.expenseInfo();
													}
												}.start();
												Intent intent = new Intent(
														SendVerifyActivity.this,
														ScheduleOfDealingItemDetailActivity.class);
												intent.putExtra(
														"consumption",
														(Serializable) GetSystemService()
																.GetUserInfo().consumptions
																.get(0));
												startActivity(intent);
												// Tells the wallet screen to reload when it is shown
												// again.
												WalletActivity.RefreshFlag = true;
												dialog.dismiss();
												GetSystemService()
														.GetAcivitiesManager()
														.FinishReadyActivity();
												finish();

											} else {
												dialog.dismiss();
												ShowToastMessage(GetSystemService()
														.GetCommunicationManager().lastError);
												dialog.btn_dialog_paypassword_input_submit
														.setClickable(true);
											}
											MyProgressDialog.Dissmiss();
										}
									}.start();

								}
							});
					break;
				case 6:
					try {
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
					break;
				// SMS send failure: no progress dialog is shown for the send request, so none is
				// dismissed here.
				case 7:
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
					break;
				}
			}
		};
	}

	private void setListener() {
		// 获取验证类型
		verifyType = getIntent().getStringExtra("verifyType");

		// 获取电话号码
		phoneNum = GetSystemService().GetUserInfo().phoneNum;
		// An explicit phoneNum extra takes precedence over the stored number.
		if (getIntent().hasExtra("phoneNum")) {
			phoneNum = getIntent().getStringExtra("phoneNum");
		}
		btn_send_verify_captcha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GetShortMessage();
			}
		});

		et_send_verify_captcha.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Six characters is the minimum and longer input is still accepted; e.g. 5
				// characters disable submit and 6 enable it.
				if (et_send_verify_captcha.getText().length() >= 6) {
					verifyFlag = true;
				} else {
					verifyFlag = false;
				}
				SetClickNextSurface();

			}
		});
		// Its value selects addBankCard, findPayPassword or drawMoney below; any other value makes
		// submit do nothing but hide the keyboard.
		final String function = getIntent().getStringExtra("function");
		btn_send_verify_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a tap that ClickUtil reports as a repeat within 2500, before any flow
				// starts.
				if (ClickUtil.isFastDoubleClick(2500))
					return;
				if (verifyFlag) {
					if (function.equals("addBankCard")) {
						addBankCard();
					}
					if (function.equals("findPayPassword")) {
						findPayPassword();
					}

					if (function.equals("drawMoney")) {
						drawMoney();
					}
					HideKeyBoard(et_send_verify_captcha);
				}
			}
		});
	}

	/**
	 * Mirrors verifyFlag onto the submit button's clickability and background.
	 */
	final void SetClickNextSurface() {

		if (verifyFlag) {
			btn_send_verify_submit.setClickable(true);
			btn_send_verify_submit.setBackgroundResource(R.drawable.btnselector);
		} else {
			btn_send_verify_submit.setClickable(false);
			btn_send_verify_submit
					.setBackgroundResource(R.drawable.default_btn);
		}
	}

	/**
	 * Runnable,发送验证短信一分钟之后进行获取
	 */
	protected Runnable RunnableStartCountDown = new Runnable() {
		// Locks the resend button and starts a thread that sends 61 ticks, 60 down to 0, one
		// second apart; tick 0 unlocks the button in the handler.
		@Override
		public void run() {
			// On first launch verifyFlag is false, so submit starts out disabled.
			SetClickNextSurface();
			btn_send_verify_captcha.setClickable(false);
			btn_send_verify_captcha.setBackgroundResource(R.drawable.default_btn);
			new Thread() {
				public void run() {
					try {
						for (int i = 60; i >= 0; i--) {
							Message msg = new Message();
							msg.obj = i;
							msg.what = 0;
							handler.sendMessage(msg);
							sleep(1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	};

	/**
	 * Starts the countdown right away without waiting for the send result; on failure, message 7
	 * shows a toast while the countdown keeps running.
	 */
	protected void GetShortMessage() {
		new Thread() {
			public void run() {
				if (!GetSystemService().GetCommunicationManager()
						.GetVerifyShortMessage(phoneNum, verifyType)) {
					getSuccess = false;
					handler.sendEmptyMessage(7);
				}
			};
		}.start();
		CommonHandler.post(RunnableStartCountDown);
	}

	/**
	 * 绑定银行卡
	 */
	public void addBankCard() {
		// Card details come from the launching screen's extras; this local phoneNum hides the
		// field and holds only the extra's value.
		final String userName = getIntent().getStringExtra("userName");
		final String ID = getIntent().getStringExtra("ID");
		final String cardNum = getIntent().getStringExtra("cardNum");
		final String phoneNum = getIntent().getStringExtra("phoneNum");
		final String bankName = getIntent().getStringExtra("bankName");
		final String verify = et_send_verify_captcha.getText().toString();
		MyProgressDialog.show(this, false, true, 8000);
		new Thread() {
			public void run() {
				if (GetSystemService()
						.GetCommunicationManager()
						.AddCard(userName, ID, cardNum, phoneNum, verify,
								bankName)) {
					handler.sendEmptyMessage(1);
					// After a successful bind, fetches account info if the user has none yet;
					// message 1 is sent first, so the screen can close without waiting for it.
					if (!GetSystemService().GetUserInfo().hasAccountInfo()) {
						GetSystemService().GetCommunicationManager()
								.accountInfo();
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	/**
	 * Only checks the SMS code; the withdrawal itself waits for the pay-password dialog shown by
	 * message 5.
	 */
	protected void drawMoney() {

		final String verify = et_send_verify_captcha.getText().toString();

		try {
			MyProgressDialog.show(this, false, true, 8000);
			new Thread() {
				public void run() {
					if (GetSystemService().GetCommunicationManager()
							.checkVerify(phoneNum, verify, verifyType)) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(6);
					}
				};
			}.start();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Checks the code against the phoneNum extra rather than the field, then reports 3 or 4.
	 */
	protected void findPayPassword() {
		final String phoneNum = getIntent().getStringExtra("phoneNum");
		final String verify = et_send_verify_captcha.getText().toString();
		MyProgressDialog.show(this, false, true, 8000);
		new Thread() {
			public void run() {
				if (GetSystemService().GetCommunicationManager()
						.checkVerify(phoneNum, verify, verifyType)) {
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(4);
				}
			};
		}.start();
	}
}
