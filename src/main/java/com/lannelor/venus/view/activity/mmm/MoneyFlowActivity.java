/*
 * Shows where a purchase's money goes and submits that purchase once, on a background thread.
 * Card, amount, speed-up flag, red packet, pay password and number all come from the launching
 * intent. On success it starts the follow-up expense fetch, opens the result page and closes the
 * screens queued to finish. In every outcome it dismisses the progress dialog and closes itself.
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lannelor.util.MoneyMakeMoneyUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

/**
 * 资金流向：支付密码核对后，把买入金额从所选银行卡转入钱生钱，成功后打开订单状态页。
 */
public class MoneyFlowActivity extends BaseActivity {

	int money;
	BankCard bankcard;
	boolean isSpeedUp;
	String redPacketMoney;
	String payPassword;
	/**
	 * A value of -1 means the intent had no "number" extra. It is then sent to the server as an
	 * empty string.
	 */
	int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which the window requires for a custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_show_text);
		setNormalTitle("资金流向");
		initHandler();
		Intent intent = getIntent();
		money = intent.getIntExtra("money", 0);
		bankcard = (BankCard) intent.getSerializableExtra("bankcard");
		isSpeedUp = intent.getBooleanExtra("isSpeedUp", false);
		redPacketMoney = intent.getStringExtra("redPacketMoney");
		payPassword = intent.getStringExtra("payPassword");
		number = intent.getIntExtra("number", -1);
		((TextView) findViewById(R.id.tv_show_text)).setText(bankcard.bankName + "（尾号"
				+ bankcard.getLastFourDigits() + "）→ 钱生钱：" + money + "元"
				+ (redPacketMoney == null ? "" : "\n使用红包：" + redPacketMoney + "元")
				+ (isSpeedUp ? "\n买入即加速" : ""));
		// The purchase is submitted only on first creation. A screen recreated with saved state,
		// for example after rotation, does not send the same order again.
		if (savedInstanceState == null) {
			save();
		}
	}

	private void save() {
		MyProgressDialog.show(this, false, true);
		new Thread() {
			public void run() {
				// Every value is sent as a string. A number of 3 is sent as "3", and -1 is sent as
				// "". The flag goes through BooleanToString.
				if (GetSystemService().GetCommunicationManager().storeMoneyAndWallet(bankcard.cardId + "",
						"" + money, StringTransformerUtils.BooleanToString(isSpeedUp), payPassword,
						number < 0 ? "" : number + "")) {
					// The expense fetch runs on its own thread, so the success page opens without
					// waiting for it.
					new Thread() {
						public void run() {
							GetSystemService().GetCommunicationManager().expenseInfo();
						}
					}.start();
					Intent in = new Intent(MoneyFlowActivity.this, SaveMoneySuccessActivity.class);
					in.putExtra("moneyState", "买入");
					in.putExtra("state", "0");
					in.putExtra("hasRed", true);
					in.putExtra("work_day", GetSystemService().GetMoneyMakeMoneyInfo().workDay);
					startActivity(in);
					MoneyMakeMoneyUtil.moneyMakeMoneyUpdate();
					// Closes the screens that earlier steps queued to finish, so the purchase flow
					// is gone once the result page is up.
					GetSystemService().GetAcivitiesManager().FinishReadyActivity();
				} else {
					ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
				}
				// Runs after both branches, so the dialog is closed and this screen finishes
				// whether or not the purchase worked.
				MyProgressDialog.Dissmiss();
				finish();
			}
		}.start();
	}
}
