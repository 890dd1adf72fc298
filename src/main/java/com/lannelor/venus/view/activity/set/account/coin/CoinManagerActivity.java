/*
 * Lets the user move their coin balance to a bound bank card. onCreate first fills the views from
 * cached user info through setView. requestCoint then refreshes the card list and account on a
 * worker thread and posts RunnableFillData through CommonHandler to repaint them. The bankcard
 * field is shared: it starts as the default card, the refresh thread may reset it,
 * onActivityResult replaces it when the user picks a card, and FillViewInfo and the withdrawal
 * request read it. ShowCoinDrawPassword checks card, pay password and amount before a password
 * dialog submits CoinDraw on a background thread.
 */
package com.lannelor.venus.view.activity.set.account.coin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.BankUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.util.StringUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.set.bank.AddBankCardActivity;
import com.lannelor.venus.view.activity.set.bank.MyBankCardsChooseActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordFirstActivity;
import com.lannelor.venus.view.activity.wallet.WalletActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog.DialogType;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.viewUtils.DecimalUtil;

public class CoinManagerActivity extends BaseActivity {
	
	RelativeLayout rl_bank_icon;
	TextView tv_bank_name;
	TextView tv_bank_tail;
	TextView tv_money;
	EditText et_coin_manage_coin;
	
	RelativeLayout rl_title;
	RelativeLayout rl_coin_draw;
	RelativeLayout rl_dikou;
	ConfirmDialog confirmdialog;
    

	/**
	 * Index into the user's cards list, returned by the card chooser; -1 means no choice yet, so
	 * the default card is used.
	 */
	private int BankCardPlace = -1;
	BankCard bankcard;

	public Runnable RunnableFillData = new Runnable() {
		@Override
		public void run() {
			FillViewInfo();
		}
	};

	/**
	 * Any exception here, a null bankcard included, is caught and printed, which can leave the
	 * views partly filled.
	 */
	final void FillViewInfo() {
		try {
			if (GetSystemService().GetUserInfo().hasCard()) {
				rl_bank_icon.setBackgroundResource(BankUtil.getBankMIconDrawAbleId(bankcard.bankName));
				tv_bank_name.setText(bankcard.bankName);
				tv_bank_tail.setText("尾号"+bankcard.getLastFourDigits());
			} else {
				rl_bank_icon.setBackgroundResource(R.drawable.btn_add_bank_card);
				tv_bank_name.setText("您还未绑卡");
				tv_bank_tail.setText("点击绑卡后就可以提现");
			}
			// Appending "" turns the coin value into text for setText.
			tv_money.setText(GetSystemService().GetUserInfo().coin+"");
			et_coin_manage_coin.setHint("本次可转出金币为"+GetSystemService().GetUserInfo().coin+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ShowAddBankCard() {

		final ConfirmDialog dialog = new ConfirmDialog(this, "您必须先绑定银行卡，要绑定吗？");
		RecordDialog(dialog);
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CoinManagerActivity.this, AddBankCardActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	private void ShowPaymentPasswordSetDialog() {
		confirmdialog = new ConfirmDialog(this, "您必须先设置支付密码，要设置吗？");
		RecordDialog(confirmdialog);
		confirmdialog.show();
		confirmdialog.btn_dialog_confirm_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CoinManagerActivity.this, PaymentPasswordFirstActivity.class);
				startActivity(intent);
				confirmdialog.dismiss();
			}
		});
	}
	
	/**
	 * The card list is fetched before getDefaultCard is read, so the default comes from the
	 * refreshed list.
	 */
	private void requestCoint(){
		new Thread(){
			@Override
			public void run() {
				// Retry until the card list and account info have loaded
				while (!GetSystemService().GetCommunicationManager().getCardList()) {				}
				// The default is applied only while no card has been chosen, so a choice made in
				// onActivityResult is not overwritten.
				if (BankCardPlace == -1) {
					bankcard=GetSystemService().GetUserInfo().getDefaultCard();
				}
			while (!GetSystemService().GetCommunicationManager().accountInfo()) {				}
				// The views are updated only through the runnable posted to CommonHandler, not
				// from this thread.
				CommonHandler.post(RunnableFillData);
			};
		}.start();
		
	}
	private void setTitle() {
	}

	private void setListener() {
		et_coin_manage_coin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String contents = et_coin_manage_coin.getText().toString();
				// 若字符串含有小数点，并计算字符串的长度
				if(contents.contains(".")){
			    	// The length limit keeps at most two digits after the point: for "123.4" the
			    	// index is 3, so the limit is 6. With no point, or a point after 12 digits,
			    	// the limit is 15.
			    	int index = contents.indexOf(".");
			    	if(index<=12){
			    		int length = index+3;
				    	et_coin_manage_coin.setFilters(new InputFilter[]{
				        		new InputFilter.LengthFilter(length)});
				    	
			    	}else{
			    		et_coin_manage_coin.setFilters(new InputFilter[]{
			        		new InputFilter.LengthFilter(15)});
			    	}
			    	
			    }else{
			    	et_coin_manage_coin.setFilters(new InputFilter[]{
		        		new InputFilter.LengthFilter(15)});
			    }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void setView() {
		bankcard = GetSystemService().GetUserInfo().getDefaultCard();
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_tail = (TextView) findViewById(R.id.tv_bank_tail);
		tv_money=(TextView) findViewById(R.id.tv_money);
		rl_bank_icon = (RelativeLayout) findViewById(R.id.rl_bank_icon);
		rl_coin_draw = (RelativeLayout) findViewById(R.id.rl_coin_draw);
		rl_dikou = (RelativeLayout) findViewById(R.id.rl_dikou);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		et_coin_manage_coin=(EditText) findViewById(R.id.et_coin_manage_coin);
		FillViewInfo();
	}

	public void ChooseBankCard(View v) {
		MyProgressDialog.show(this, false, true, 3000);
		// Request code 1 is matched by case 1 in onActivityResult.
		startActivityForResult(new Intent(CoinManagerActivity.this, MyBankCardsChooseActivity.class), 1);
	}

	public void JumpToWalletActivity(View v) {
		Intent intent = new Intent("com.lannelor.current.tab");
		intent.putExtra("index", "2");
		// Sends a broadcast carrying tab index "2" and sets WalletActivity's static ShowRepayList
		// flag before closing this screen.
		CRFApplication.instance.sendBroadcast(intent);
		WalletActivity.ShowRepayList = true;
		finish();
	}

	/**
	 * Checks run in this order: bound card, pay password, empty input, balance, then the minimum
	 * of 50.
	 */
	public void ShowCoinDrawPassword(View v) {
		if (!GetSystemService().GetUserInfo().hasCard()) {
			ShowAddBankCard();
		} else {
			if (!GetSystemService().GetUserInfo().hasPayPassword()) {
				ShowPaymentPasswordSetDialog();
			} else {
				// This rounded value is the one compared with the balance, shown in the password
				// dialog and sent to CoinDraw.
				final double decimalMaxPayment = DecimalUtil.decimalAfterTwo(StringTransformerUtils.StringToDouble(et_coin_manage_coin.getText().toString()));
				// Empty input skips the balance check and falls through to the empty-input message
				// below.
				if(!StringUtil.isNullOrNothing(et_coin_manage_coin.getText().toString()) && GetSystemService().GetUserInfo().coin<decimalMaxPayment){
					ShowToastMessage("您暂时没有那么多金币");
				}else{
					if (StringUtil.isNullOrNothing(et_coin_manage_coin.getText().toString())) {
						ShowToastMessage("请输入取现金额.");
					} else if (50>StringTransformerUtils.StringToDouble(et_coin_manage_coin.getText().toString())) {
						LogUtil.println("金币不足50元");
						ShowToastMessage("金额小于最低取现额");
					} else {
						final InputPaypasswordDialog dialog = new InputPaypasswordDialog(CoinManagerActivity.this,
								"", String.valueOf(decimalMaxPayment), DialogType.coinDraw);
						dialog.show();
						dialog.btn_dialog_paypassword_input_submit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Stops repeat taps from starting a second request. It is
								// re-enabled when CoinDraw returns false or throws.
								dialog.btn_dialog_paypassword_input_submit.setClickable(false);
								initHandler();
								MyProgressDialog.show(CoinManagerActivity.this, false, true);
								new Thread() {
									public void run() {
										try {
											// The card id is read from bankcard at submit time, so
											// a card picked through the chooser is the one used.
											if (GetSystemService().GetCommunicationManager().CoinDraw(bankcard.cardId + "",
													dialog.payPassword, decimalMaxPayment+"")) {
												Intent intent =new Intent(CoinManagerActivity.this,CoinDrawSuccessActivity.class);
												// The success screen receives the raw input text
												// rather than decimalMaxPayment.
												intent.putExtra("money",et_coin_manage_coin.getText().toString());
												startActivity(intent);
												dialog.dismiss();
												finish();
											} else {
												dialog.dismiss();
												dialog.btn_dialog_paypassword_input_submit.setClickable(true);
												ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
											}
										} catch (Exception e) {
											dialog.dismiss();
											dialog.btn_dialog_paypassword_input_submit.setClickable(true);
											ShowToastMessage("提现失败");
											e.printStackTrace();
										}
										// Reached after the success path, the false result and the
										// exception alike, so the progress dialog is closed on
										// each.
										MyProgressDialog.Dissmiss();
									}
								}.start();
							}
						});
					}
				}
				
			}
		}

	}

	/**
	 * Shows the withdrawal panel and removes the other panel from layout with GONE.
	 */
	public void SwitchToCoinDraw(View view) {
		rl_title.setBackgroundResource(R.drawable.btn_switch_to_left);
		rl_coin_draw.setVisibility(View.VISIBLE);
		rl_dikou.setVisibility(View.GONE);
	}

	/**
	 * The withdrawal panel is hidden with INVISIBLE, so it keeps its layout space, unlike the GONE
	 * used in SwitchToCoinDraw.
	 */
	public void SwitchToDiKou(View view) {
		rl_title.setBackgroundResource(R.drawable.btn_switch_to_right);
		rl_dikou.setVisibility(View.VISIBLE);
		rl_coin_draw.setVisibility(View.INVISIBLE);
		rl_coin_draw.setVisibility(View.INVISIBLE);
		rl_coin_draw.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// BankCardPlace changes only on RESULT_OK; on cancel the earlier choice, if any, is
			// applied again below.
			if (resultCode == RESULT_OK) {
				BankCardPlace = data.getIntExtra("cardPlace", -1);
			}
			if (BankCardPlace != -1) {
				try {
					// An index outside cards throws into the catch below, leaving bankcard and the
					// views unchanged.
					bankcard = (BankCard) GetSystemService().GetUserInfo().cards.get(BankCardPlace);
					FillViewInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_coin_manager);
		setNormalTitle("金币");
		initHandler();
		// The views show cached user info before requestCoint starts its refresh.
		setView();
		setListener();
		// The loading thread's results reach the views only through the posted RunnableFillData.
		requestCoint();
	}
	@Override
	protected void onDestroy() {
		// Only the pay-password dialog is kept in a field, so it is the only one dismissed here.
		if(confirmdialog!=null){
			confirmdialog.dismiss();
		}
		super.onDestroy();
	}

}
