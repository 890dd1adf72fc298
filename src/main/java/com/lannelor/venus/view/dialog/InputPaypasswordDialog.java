package com.lannelor.venus.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannelor.venus.R;

/**
 * Asks for the six-digit pay password before a payment. Submit gets no listener here: callers
 * attach one to the public button after show(), and read the password from payPassword, which
 * follows every change of the input.
 */
public class InputPaypasswordDialog extends BaseDialog {

	/** What the password pays for; it names the amount in the dialog. */
	public enum DialogType {
		acceleration, mmmSave, mmmDraw, drawMoney, repayMoney, coinDraw
	}

	private String title;
	private String money;
	private DialogType type;
	private String usedRedAmt;
	Button btn_dialog_paypassword_input_cancle;
	public Button btn_dialog_paypassword_input_submit;
	public EditText et_dialog_paypassword_input_hiddenet;
	public String payPassword = "";

	public InputPaypasswordDialog(Activity context, String title, String money, DialogType type) {
		super(context);
		this.title = title;
		this.money = money;
		this.type = type;
	}

	/**
	 * usedRedAmt is what is paid once the chosen red packet is taken off; null when none is used.
	 */
	public InputPaypasswordDialog(Activity context, String title, String money, DialogType type,
			String usedRedAmt) {
		this(context, title, money, type);
		this.usedRedAmt = usedRedAmt;
	}

	public String getPaypassword() {
		return et_dialog_paypassword_input_hiddenet.getText().toString();
	}

	private String describe() {
		switch (type) {
		case acceleration:
			return "收益加速";
		case mmmSave:
			return "买入金额：" + money + "元"
					+ (usedRedAmt == null ? "" : "\n使用红包后支付：" + usedRedAmt + "元");
		case mmmDraw:
			return "卖出金额：" + money + "元";
		case drawMoney:
			return "借款金额：" + money + "元";
		case repayMoney:
			return "还款金额：" + money + "元";
		default:
			return "金币提现：" + money + "元";
		}
	}

	public void SetView() {
		btn_dialog_paypassword_input_cancle = (Button) findViewById(R.id.btn_dialog_paypassword_input_cancle);
		btn_dialog_paypassword_input_submit = (Button) findViewById(R.id.btn_dialog_paypassword_input_submit);
		et_dialog_paypassword_input_hiddenet = (EditText) findViewById(R.id.et_dialog_paypassword_input_hiddenet);
		((TextView) findViewById(R.id.tv_dialog_paypassword_input_title))
				.setText(title == null || title.length() == 0 ? "请输入支付密码" : title);
		((TextView) findViewById(R.id.tv_dialog_paypassword_input_money)).setText(describe());
		et_dialog_paypassword_input_hiddenet.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				payPassword = s.toString();
			}
		});
		et_dialog_paypassword_input_hiddenet.requestFocus();
		btn_dialog_paypassword_input_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input_paypassword);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		SetView();
	}
}
