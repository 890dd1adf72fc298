/*
 * Confirms the sale of a holding to a bank card: it works out the amount, shows the card, then
 * takes a pay password and sends the sell request. onCreate calls setView, which takes the amount
 * either from a money and fundId pair in the intent or from a holding position, and then starts
 * background fetches of the card list and account data. Those fetches end by refreshing the card
 * row on the main thread. setListener wires the protocol checkbox, the protocol link and the
 * submit button. Submit checks the rules in order, then opens the password dialog, whose own
 * button runs fetch on a worker thread and, on success, opens the success screen and closes this
 * one.
 */
package com.lannelor.venus.view.activity.mmm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.BankUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.MoneyMakeMoneyUtil;
import com.lannelor.util.ShowUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.fund.FundHolding;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.set.bank.MyBankCardsChooseActivity;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 类功能说明:卖出申请时，输入完卖出金额后，要输入支付密码的界面
 */
public class DrawOutMoneyNextActivity extends BaseActivity {

	/**
	 * Index into the user's card list returned by MyBankCardsChooseActivity; -1 means nothing was
	 * picked, so requestCoint falls back to the default card.
	 */
	private int BankCardPlace = -1;// 银行卡的位置
	TextView tv_bank_name;// 银行名字
	TextView tv_bank_tail;// 尾号
	TextView tv_money;// 金额 金额文本框不能填写 只能显示
	TextView tv_benifit;// 预期收益
	/**
	 * Card that the sale is paid to: the default card from setView, again from requestCoint if
	 * none was picked, or the picked card from onActivityResult; submit refuses to continue while
	 * it is null.
	 */
	BankCard bankcard;// 卖出的卡的信息
	RelativeLayout rl_bank_icon;// 银行图标

	private Button btnSubmit;// 提交按钮
	private CheckBox cbProtocol;// 卖出协议勾选框
	private TextView tvProtocol;// 《卖出协议》文字
	/**
	 * Hidden when the amount comes from the intent.
	 */
	private LinearLayout ll_alert2;



	/** intent消息  begin*/
	private String money;//从理财师界面带过来的卖出金额;
	private String fundId;//从理财师界面带过来的资金ID;
	/**
	 * Read with getIntExtra defaulting to 0, and used only when money or fundId is missing from
	 * the intent.
	 */
	private int position;//从"资金账户"无需理财师界面中,打开DrawOutMoneyNextActivity界面带过来的卖出基金的位置； 
	private ArrayList list = new ArrayList();
	/**
	 * Holding at position, set only on the isFrist path; its fundId is sent with fetch mode 1.
	 */
	FundHolding invite;
	private double sum;
	/**
	 * Amount shown in the password dialog and sent to fetch: either the intent's money string as
	 * given, or the rounded total of the holding.
	 */
	String allMoney;
	/** intent消息  end*/

	/** 是否同意mmm协议 为真表示同意 默认同意 */
	boolean protocolFlag = true;

	/**
	 * 是否从"资金账户"进入（未从理财师界面带入金额和资金ID）
	 */
	boolean isFrist = true;

	/**
	 * 改变界面显示的handler
	 */
	Handler handler = new Handler()
	{
		// The Handler is created with the activity, so messages are handled on the main thread,
		// where views may be touched.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Message 0 comes from requestCoint once card and account data have arrived; it
				// closes the progress dialog shown in setView and redraws the card row.
				case 0:
					try
					{
						// Dismissing can throw if the dialog is already gone; it is caught so the
						// redraw still runs.
						MyProgressDialog.Dissmiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					FillViewInfo();
					break;
			}
		}
	};

	/**
	 * 填充数据
	 */
	public Runnable RunnableFillData = new Runnable()
	{

		@Override
		public void run()
		{
			FillViewInfo();
		}
	};

	/**
	 * 填充数据
	 */
	final void FillViewInfo()
	{

		// 当前用户信息
		try
		{
			// If bankcard is still null here, the first access throws, the catch prints it, and
			// the row keeps its earlier content.
			if (GetSystemService().GetUserInfo().hasCard())
			{
				rl_bank_icon.setBackgroundResource(BankUtil
						.getBankMIconDrawAbleId(bankcard.bankName));
				tv_bank_name.setText(bankcard.bankName);
				tv_bank_tail.setText("尾号" + bankcard.getLastFourDigits());
			}
			else
			{
				rl_bank_icon.setBackgroundResource(R.drawable.icon_add);
				tv_bank_name.setText("您还未绑卡");
				tv_bank_tail.setText("点击绑卡后就可以卖出");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 从网络端获取数据
	 */
	final void requestCoint()
	{

		// Each loop calls its request again at once, with no delay or limit, until it returns
		// true.
		new Thread()
		{
			public void run()
			{
				// 获取绑定银行卡信息
				while (!GetSystemService().GetCommunicationManager().getCardList())
				{

				}
				// The default card is used only if the user has not picked one in
				// onActivityResult.
				if (BankCardPlace == -1)
				{
					// Keeps a card picked in onActivityResult from being overwritten by the
					// default.
					bankcard = GetSystemService().GetUserInfo().getDefaultCard();
				}
				// 获取用户资产信息
				while (!GetSystemService().GetCommunicationManager().accountInfo())
				{

				}
				// 填充数据
				CommonHandler.post(RunnableFillData);
				// Both the posted runnable and this message call FillViewInfo, so the row is
				// redrawn twice; only the message also closes the progress dialog.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * 给组件设置监听事件
	 */
	private void setListener()
	{
		// 勾选框的状态改变监听事件
		cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// protocolFlag follows the checkbox; it starts as true, matching the default of
				// agreeing.
				if (isChecked)
				{
					protocolFlag = true;
				}
				else
				{
					protocolFlag = false;
				}
			}
		});
		// 点击协议文字
		tvProtocol.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 跳转至《卖出服务协议》
				Intent intent = new Intent(DrawOutMoneyNextActivity.this,
						MMMServiceProtocolActivity.class);
				startActivity(intent);
			}
		});
		// 点击提交按钮
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 是否已绑定银行卡
				boolean hasBankCard = GetSystemService().GetUserInfo().hasCard();
				// 是否已设置支付密码
				boolean hasPayPassword = GetSystemService().GetUserInfo().hasPayPassword();
				// Checks run in a fixed order (protocol, bound card, pay password, loaded card),
				// and only the first failure is reported.
				if (!protocolFlag)
				{
					Toast.makeText(DrawOutMoneyNextActivity.this, "请阅读并同意协议",
							Toast.LENGTH_SHORT).show();
				}
				else if (!hasBankCard)
				{
					Toast.makeText(DrawOutMoneyNextActivity.this, "请设置银行卡",
							Toast.LENGTH_SHORT).show();
					ShowUtil
							.ShowAddBankCard(DrawOutMoneyNextActivity.this);
				}
				else if (!hasPayPassword)
				{
					Toast.makeText(DrawOutMoneyNextActivity.this, "请设置支付密码",
							Toast.LENGTH_SHORT).show();
					ShowUtil.ShowPaymentPassword(DrawOutMoneyNextActivity.this);
				}
				else if (bankcard == null)
				{
					Toast.makeText(DrawOutMoneyNextActivity.this, "获取银行卡信息失败",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// 弹出支付密码输入框
					final InputPaypasswordDialog dialog = new InputPaypasswordDialog(
							DrawOutMoneyNextActivity.this, "",allMoney,InputPaypasswordDialog.DialogType.mmmDraw);
					dialog.show();
					// Listener is attached after show(), replacing whatever the dialog set on its
					// own submit button.
					dialog.btn_dialog_paypassword_input_submit
					.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Blocks repeat taps while the request is in flight; it is clickable
							// again only after a failed fetch.
							dialog.btn_dialog_paypassword_input_submit
							.setClickable(false);
							initHandler();
							MyProgressDialog
									.show(DrawOutMoneyNextActivity.this,
											false, true);
							// The network call runs off the main thread, so the UI stays
							// responsive while the progress dialog is shown.
							new Thread()
							{
								public void run()
								{
									// 隐藏并关闭软键盘
									InputMethodManager imm = (InputMethodManager) DrawOutMoneyNextActivity.this 
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											dialog.btn_dialog_paypassword_input_submit
													.getWindowToken(), 0);
									imm.hideSoftInputFromWindow(
											tv_bank_name.getWindowToken(), 0);

									// isFrist true means the amount came from the holding list:
									// fetch gets invite.fundId and mode 1; otherwise it gets the
									// intent's fundId and mode 2. The card id becomes a string by
									// joining it with "".
									if (isFrist)
									{
										if (GetSystemService()
												.GetCommunicationManager()
												.fetch(bankcard.cardId + "",
														allMoney,invite.fundId,
														dialog.et_dialog_paypassword_input_hiddenet
																.getText()
																.toString(),1))
										{
											// Expense data is refreshed in its own thread; nothing
											// waits for it.
											new Thread()
											{
												public void run()
												{
													GetSystemService()
															.GetCommunicationManager()
															.expenseInfo();
												}
											}.start();
											Tools.showInfo(DrawOutMoneyNextActivity.this, "取出成功");
											Intent intent = new Intent(
													DrawOutMoneyNextActivity.this,
													SaveMoneySuccessActivity.class);
											intent.putExtra("moneyState", "卖出");
											intent.putExtra("state", "0");
											
											try
											{
												// workDay can throw if the fund info is not loaded;
												// it is caught so the success screen still opens,
												// just without that extra.
												intent.putExtra("work_day",CRFApplication.systemService.GetMoneyMakeMoneyInfo().workDay);
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
											startActivity(intent);
											// After the success screen starts, cached fund data is
											// updated, the dialog closed, the activities waiting
											// on this flow finished, and this screen finished.
											MoneyMakeMoneyUtil.moneyMakeMoneyUpdate();
											
											dialog.dismiss();
											GetSystemService()
													.GetAcivitiesManager()
													.FinishReadyActivity();
											finish();
										}
										else
										{
											dialog.dismiss();
											// On failure the server's last error is shown and the
											// submit button is enabled again for another try.
											ShowToastMessage(GetSystemService()
													.GetCommunicationManager()
													.lastError);
											dialog.btn_dialog_paypassword_input_submit
													.setClickable(true);
										}

									}
									else
									{
										if (GetSystemService()
												.GetCommunicationManager()
												.fetch(bankcard.cardId + "",
														allMoney,
														fundId,
														dialog.et_dialog_paypassword_input_hiddenet
																.getText()
																.toString(),2))
										{
											new Thread()
											{
												public void run()
												{
													GetSystemService()
															.GetCommunicationManager()
															.expenseInfo();
												}
											}.start();
											Intent intent = new Intent(
													DrawOutMoneyNextActivity.this,
													SaveMoneySuccessActivity.class);
											intent.putExtra("moneyState", "卖出");
											intent.putExtra("state", "0");
											try
											{
												intent.putExtra("work_day",CRFApplication.systemService.GetMoneyMakeMoneyInfo().workDay);
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
											startActivity(intent);
											MoneyMakeMoneyUtil.moneyMakeMoneyUpdate();
											dialog.dismiss();
											GetSystemService()
													.GetAcivitiesManager()
													.FinishReadyActivity();
											finish();
										}
										else
										{
											dialog.dismiss();
											ShowToastMessage(GetSystemService()
													.GetCommunicationManager()
													.lastError);
											dialog.btn_dialog_paypassword_input_submit
													.setClickable(true);
										}
									}
									// Runs after success and failure alike, so the progress dialog
									// never stays up.
									MyProgressDialog.Dissmiss();
								}
							}.start();

						}
					});
				}
			}
		});

	}

	/**
	 * 设置数据
	 */
	private void setView()
	{
		// 当前用户信息
		bankcard = GetSystemService().GetUserInfo().getDefaultCard();
		tv_bank_name = (TextView) findViewById(R.id.tv_kink_allfund_account_status);
		tv_bank_tail = (TextView) findViewById(R.id.tv_kink_allfund_cardnum);
		tv_money = (TextView) findViewById(R.id.txt_money);
		tv_benifit = (TextView) findViewById(R.id.txt_benifit);
		rl_bank_icon = (RelativeLayout) findViewById(R.id.rl_part1);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		/** 《卖出服务协议》勾选框 */
		cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
		/** 《卖出服务协议》 */
		tvProtocol = (TextView) findViewById(R.id.tv_protocol);
		/** 警告语 */
		ll_alert2 = (LinearLayout) findViewById(R.id.ll_alert2);
		
		
		
		/** 持有的理财列表 */
		list = GetSystemService().GetMoneyMakeMoneyInfo().getHoldingList();
		
		
		money = getIntent().getStringExtra("money");//从理财师界面带过来的卖出金额
		fundId = getIntent().getStringExtra("fundId");//从理财师界面带过来的资金ID
		
		
		// Both extras must be present for the amount to be taken as given; if either is missing
		// the amount is computed from the holding at position.
		if (money != null&&fundId!=null) {
			ll_alert2.setVisibility(View.GONE);
			tv_money.setText(money);
			isFrist = false;
			allMoney = money;
		}else {
			position = getIntent().getIntExtra("position",0);//从"资金帐户"进来时带过来的基金信息
			invite = (FundHolding)list.get(position);
			
			// Thousands separators are removed before parsing; this double total is only logged.
			sum = Double.parseDouble(invite.money.replace(",", ""))+Double.parseDouble(invite.totalIncome.replace(",", ""))+Double.parseDouble(invite.dengesIncome.replace(",", ""));
			LogUtil.i("DrawOutMoneyNextActivity", "sum"+sum);
			// Sum of principal, total income and pending income, rounded half up to 2 places:
			// "1,000.00", "12.345", "0.50" give 1012.845, then 1012.85; going through doubleValue
			// drops trailing zeros, so 100.00+0+0 becomes "100.0".
			allMoney = String.valueOf( new BigDecimal(invite.money.replace(",", "")).add(new BigDecimal(invite.totalIncome.replace(",", ""))).add(new BigDecimal(invite.dengesIncome.replace(",", ""))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			tv_money.setText(allMoney);
			// Shows only the pending income part of the total.
			tv_benifit.setText(""+invite.dengesIncome);
			LogUtil.i("DrawOutMoneyNextActivity", "allMoney"+allMoney);
		}
		// First draw uses the default card, before any network data has arrived.
		FillViewInfo();
		MyProgressDialog.show(DrawOutMoneyNextActivity.this, true, true, 10000,
				"正在获取中...");
		// This thread only calls requestCoint, which starts its own worker thread.
		new Thread()
		{
			public void run()
			{

				// 获取数据
				requestCoint();
				// requestCoint sends message 0 from its own thread once card and account data
				// have arrived.
			}
		}.start();

	}

	/**
	 * 选择银行卡后的回调开启组件
	 * 
	 * @param v
	 */
	public void ChooseBankCard(View v)
	{
		MyProgressDialog.show(DrawOutMoneyNextActivity.this, false, true,
				3000);
		// 调用银行卡选择界面并对结果进行处理
		Intent i = new Intent(DrawOutMoneyNextActivity.this,
				MyBankCardsChooseActivity.class);
		// Request code 1 is the one handled in onActivityResult.
		startActivityForResult(i, 1);
	}

	/**
	 * 异步调用回调数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Only the card picker result (code 1) is handled; any other request code is ignored.
			case 1:
				if (resultCode == Activity.RESULT_OK)
				{
					// 获取银行卡信息
					BankCardPlace = data.getIntExtra("cardPlace", -1);
				}
				// BankCardPlace changes only on RESULT_OK and starts at -1. A cancelled pick
				// therefore re-applies the last chosen index, or changes nothing the first time.
				if (BankCardPlace != -1)
				{
					try
					{
						// An index outside the card list throws; the catch keeps the earlier card
						// and display.
						bankcard = (BankCard) GetSystemService().GetUserInfo()
								.cards.get(BankCardPlace);
						FillViewInfo();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
		}

	}

	/**
	 * requestWindowFeature must come before setContentView, and setView must run before
	 * setListener because the listeners use the views that setView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.act_draw_out_money_next);
		setNormalTitle("卖出");
		initHandler();
		setView();
		setListener();
	}
}
