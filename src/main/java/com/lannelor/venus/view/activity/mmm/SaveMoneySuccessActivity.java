/*
 * Shows the outcome of a buy ("买入") or sell ("卖出") order as a step list. The labels, background
 * image and date hints all come from the "state", "moneyState" and "work_day" extras, and only a
 * failed order shows a resubmit button. onCreate builds the views, wires the button and binds
 * ShareService. The binder then arrives in WXServiceConnection and is stored in mWxInterface for
 * sharing. If a red packet is due, a dialog offers a share button. That button posts message 0 to
 * the handler, which calls shareSomething to start ShareService with the share link, text and
 * icon.
 */
package com.lannelor.venus.view.activity.mmm;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.IWXInterface;
import com.lannelor.venus.view.activity.ShareService;
import com.lannelor.venus.view.widget.GetRedPacketButtonDialog;

/**
 * 存钱订单提交成功页面
 * 
 */
public class SaveMoneySuccessActivity extends BaseActivity {
	private LinearLayout llSave, llDraw;// 存钱底部水平线性布局/取钱底部水平线性布局

	private RelativeLayout rlSaveState, rlDrawState;// 存钱中相对布局状态/取钱中相对布局状态

	private TextView tvSaveOne, tvSaveOneHint, tvSaveTwo, tvSaveTwoHint,
			tvSaveThree, tvSaveThreeHint, tvSaveFour, tvSaveFourHint;// 存钱一、二、三、四/存钱时间一、二、三、四

	private TextView tvDrawOne, tvDrawOneHint, tvDrawTwo, tvDrawTwoHint,
			tvDrawThree, tvDrawThreeHint;// 取钱一、二、三/取钱时间一、二、三

	/**
	 * Chooses the branch in setView: "买入" fills the save steps and "卖出" fills the draw steps. Any
	 * other value runs neither branch.
	 */
	private String moneyState;// 存钱/取钱状态
	/**
	 * Parsed from the "state" extra. 0 and 1 pick the in-progress or succeeded look, and 2 is
	 * failure. Any other value sets only the first step's text and the date hints.
	 */
	private int state;

	private Button btnSubmit;

	private TextView tvHint;

	/**
	 * Null until onServiceConnected runs and again after a disconnect. shareSomething checks it
	 * before every use.
	 */
	IWXInterface mWxInterface;

	private WXServiceConnection mWXServiceConnection = new WXServiceConnection(
			this);
	private Intent mToService;
	/**
	 * Built with the no-argument constructor, so it handles messages on the creating thread's
	 * looper, here the main thread. walletAmount and sendUrl are read when the message is handled,
	 * not when it is posted.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				shareSomething(CRFApplication.systemService
						.GetMoneyMakeMoneyInfo().sendUrl, "送你一个#"
						+ CRFApplication.systemService.GetMoneyMakeMoneyInfo().walletAmount
						+ "#元红包，快来领吧~", R.drawable.ic_launcher);
				break;
			}
		};
	};

	// 设置监听
	private void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only 1 or 2 leads anywhere. The field stays 0 unless setView reached a failure
				// case.
				switch (sendWhoActivity) {
				case 1:
					Intent intent = new Intent(SaveMoneySuccessActivity.this,
							SaveMoneyActivity.class);
					startActivity(intent);
					finish();
					break;
				case 2:
					String money = getIntent().getStringExtra("money");
					String fundId = getIntent().getStringExtra("fundId");
					// If either extra is missing, the click does nothing and this screen stays
					// open.
					if (money != null && fundId != null) {
						Intent intent2 = new Intent(
								SaveMoneySuccessActivity.this,
								DrawOutMoneyNextActivity.class);
						intent2.putExtra("money", money);
						intent2.putExtra("fundId", fundId);
						startActivity(intent2);
						finish();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Set to 1 on a failed buy and 2 on a failed sell. These are the same cases that make the
	 * submit button visible.
	 */
	int sendWhoActivity;

	// 设置布局
	private void setView() {
		// The "state" extra must be a decimal string such as "2", or Integer.parseInt throws and
		// onCreate fails.
		state = Integer.parseInt(getIntent().getStringExtra("state"));
		moneyState = getIntent().getStringExtra("moneyState");
		llSave = (LinearLayout) findViewById(R.id.ll_save);
		rlSaveState = (RelativeLayout) findViewById(R.id.rl_save_state);
		tvSaveOne = (TextView) findViewById(R.id.tv_save_one);
		tvSaveOneHint = (TextView) findViewById(R.id.tv_save_one_hint);
		tvSaveTwo = (TextView) findViewById(R.id.tv_save_two);
		tvSaveTwoHint = (TextView) findViewById(R.id.tv_save_two_hint);
		tvSaveThree = (TextView) findViewById(R.id.tv_save_three);
		tvSaveThreeHint = (TextView) findViewById(R.id.tv_save_three_hint);
		tvSaveFour = (TextView) findViewById(R.id.tv_save_four);
		tvSaveFourHint = (TextView) findViewById(R.id.tv_save_four_hint);
		llDraw = (LinearLayout) findViewById(R.id.ll_draw);
		rlDrawState = (RelativeLayout) findViewById(R.id.rl_draw_state);
		tvDrawOne = (TextView) findViewById(R.id.tv_draw_one);
		tvDrawOneHint = (TextView) findViewById(R.id.tv_draw_one_hint);
		tvDrawTwo = (TextView) findViewById(R.id.tv_draw_two);
		tvDrawTwoHint = (TextView) findViewById(R.id.tv_draw_two_hint);
		tvDrawThree = (TextView) findViewById(R.id.tv_draw_three);
		tvDrawThreeHint = (TextView) findViewById(R.id.tv_draw_three_hint);
		tvHint = (TextView) findViewById(R.id.tv_hint);

		/**
		 * 底部提交按钮，当出现错误时显示重新提交
		 */
		btnSubmit = (Button) findViewById(R.id.btn_save_money_submit);

		// A missing "work_day" becomes empty. Splitting "" gives one empty element that matches no
		// key, so every hint keeps its layout text.
		String s = getIntent().getStringExtra("work_day");
		if (null == s)
			s = "";
		LogUtil.i("SaveMoneySuccess", s);

		if (moneyState.equals("买入")) {// 存钱

			tvHint.setVisibility(View.VISIBLE);
			// work_day is a comma-separated list of key-value pairs; the text after the key's dash
			// is kept, so "bankDate-2014-05-01" shows "2014-05-01". A literal "null" value leaves
			// the layout's default hint in place.
			String[] t = s.split(",");
			String ss;
			for (int i = 0; i < t.length; i++) {

				// Keys are found with contains, not startsWith, so " applyDate-x" with a leading
				// space still matches. The kept text always begins after the element's first dash.
				if (t[i].contains("applyDate-")) {
					ss = t[i].substring(t[i].indexOf("-") + 1);
					if (!ss.equals("null")) {
						tvSaveOneHint.setText(ss);
					}
				} else if (t[i].contains("bankDate-")) {
					ss = t[i].substring(t[i].indexOf("-") + 1);
					if (!ss.equals("null")) {
						tvSaveTwoHint.setText(ss);
					}
				} else if (t[i].contains("earnDateTime-")) {
					ss = t[i].substring(t[i].indexOf("-") + 1);
					if (!ss.equals("null")) {
						tvSaveThreeHint.setText(ss);
					}
				} else if (t[i].contains("earnNextDateTime-")) {
					ss = t[i].substring(t[i].indexOf("-") + 1);
					if (!ss.equals("null")) {
						tvSaveFourHint.setText(ss);
					}
				}
			}

			llSave.setVisibility(View.VISIBLE);
			tvSaveOne.setText("买入申请成功");
			// States 0 and 1 differ only in the background drawable and the second step's text.
			switch (state) {
			case 0:
				rlSaveState.setBackgroundResource(R.drawable.question_0);
				tvSaveTwo.setText("银行处理中");
				tvSaveThree.setText("开始计算收益");
				tvSaveFour.setText("查看收益");
				break;
			case 1:
				rlSaveState.setBackgroundResource(R.drawable.question_1);
				tvSaveTwo.setText("银行处理成功");
				tvSaveThree.setText("开始计算收益");
				tvSaveFour.setText("查看收益");
				break;
			case 2:// 失败
				// The submit button is shown only here and in the sell failure case below.
				btnSubmit.setVisibility(View.VISIBLE);// 当出现错误时显示重新提交
				sendWhoActivity = 1;
				rlSaveState.setBackgroundResource(R.drawable.question_2);
				tvSaveTwo.setText("银行处理失败");
				tvSaveThree.setText("开始计算收益");
				tvSaveFour.setText("查看收益");
				break;

			default:
				break;
			}
		} else if (moneyState.equals("卖出")) {// 取钱
			String[] t = s.split(",");
			String ss;
			for (int i = 0; i < t.length; i++) {
				if (t[i].contains("applyDate-")) {
					ss = t[i].substring(t[i].indexOf("-") + 1);
					if (!ss.equals("null")) {
						tvDrawOneHint.setText(ss);
					}
				} else if (t[i].contains("bankDate-")) {
					ss = t[i].substring(t[i].indexOf("-") + 1);
					if (!ss.equals("null")) {
						tvDrawTwoHint.setText(ss);
					}
				} else if (t[i].contains("accountDate-")) {
					ss = t[i].substring(t[i].indexOf("-") + 1);
					if (!ss.equals("null")) {
						tvDrawThreeHint.setText(ss);
					}
				}
			}
			llDraw.setVisibility(View.VISIBLE);
			tvDrawOne.setText("申请卖出成功");
			// States 0 and 1 show identical texts for a sale. Only the gray background drawable
			// differs.
			switch (state) {
			case 0:
				rlDrawState.setBackgroundResource(R.drawable.question_0_gray);
				tvDrawTwo.setText("银行处理中");
				tvDrawThree.setText("已到账");
				break;
			case 1:
				rlDrawState.setBackgroundResource(R.drawable.question_1_gray);
				tvDrawTwo.setText("银行处理中");
				tvDrawThree.setText("已到账");
				break;
			case 2:// 失败
				btnSubmit.setVisibility(View.VISIBLE);// 当出现错误时显示重新提交
				sendWhoActivity = 2;
				rlDrawState.setBackgroundResource(R.drawable.question_2_gray);
				tvDrawTwo.setText("银行处理失败");
				tvDrawThree.setText("已到账");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Checks run in order: a null interface gives "微信分享失败", and hasWXApp() false gives "请安装微信".
	 * Otherwise an intent goes to ShareService, leaving out an empty address, an empty text or a
	 * non-positive icon id. Any exception, including a failed remote call, falls back to the
	 * failure toast.
	 */
	final void shareSomething(String address, String strContent, int resid) {
		try {
			if (mWxInterface != null) {
				if (mWxInterface.hasWXApp()) {
					// setClass fixes the target component. The action string still travels with
					// the intent for the service to read.
					Intent it = new Intent("com.lannelor.venus.view.shared");
					it.setClass(this, ShareService.class);

					if (!TextUtils.isEmpty(address)) {
						it.putExtra("key_address", address);
					}
					if (!TextUtils.isEmpty(strContent)) {
						it.putExtra("key_title", strContent);
					}
					if (resid > 0) {
						it.putExtra("key_icon", resid);
					}
					startService(it);
				} else {
					Toast.makeText(this, "请安装微信", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "微信分享失败", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "微信分享失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The money text is inserted as given. For example, "5" shows "恭喜你获得5元红包".
	 */
	private void showRedPacketDialog(String money) {
		final Dialog dialog = new GetRedPacketButtonDialog(this,
				R.style.LoadingDialog);
		dialog.show();
		// The attributes are changed after show(), when the dialog window exists. alpha 0.9 leaves
		// it slightly see-through.
		Window dialogWindwow = dialog.getWindow();
		WindowManager.LayoutParams dialogLayoutParams = dialogWindwow
				.getAttributes();
		dialogLayoutParams.alpha = 0.9f;
		dialogWindwow.setAttributes(dialogLayoutParams);

		TextView textView = (TextView) dialogWindwow
				.findViewById(R.id.txt_money);
		textView.setText("恭喜你获得" + money + "元红包");
		RelativeLayout relativeLayout_get = (RelativeLayout) dialogWindwow
				.findViewById(R.id.rl_getRedPacket_dialog);
		relativeLayout_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick swallows a quick second tap, so one gesture dismisses only
				// once.
				if (!ClickUtil.isFastDoubleClick()) {
					dialog.dismiss();
				}
			}
		});

		RelativeLayout relativeLayout_share = (RelativeLayout) dialogWindwow
				.findViewById(R.id.rl_share_myRedPacket);
		relativeLayout_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// The share happens on a later handler pass, after this click returns and the
					// dialog is dismissed.
					handler.sendEmptyMessage(0);
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_save_money_success);
		setNormalTitle("订单详情");
		// setView must run first because it assigns btnSubmit and sendWhoActivity, which
		// setListener uses.
		setView();
		setListener();
		mToService = new Intent(this, ShareService.class);
		// Binding is asynchronous. A share attempted before onServiceConnected sees a null
		// mWxInterface and shows the failure toast.
		bindService(mToService, mWXServiceConnection, Context.BIND_AUTO_CREATE);
		// The dialog needs walletAmount to be non-null and not exactly "0", and "hasRed" to be
		// true. A value like "0.00" would still pass this check.
		if (CRFApplication.systemService.GetMoneyMakeMoneyInfo().walletAmount != null
				&& !CRFApplication.systemService.GetMoneyMakeMoneyInfo().walletAmount
						.equals("0")) {
			if (getIntent().getBooleanExtra("hasRed", false)) {
				showRedPacketDialog(CRFApplication.systemService
						.GetMoneyMakeMoneyInfo().walletAmount);
			}
		}
	}

	// 清楚微信
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the single binding made in onCreate.
		unbindService(mWXServiceConnection);
	}

	//微信服务连接
	public static class WXServiceConnection implements ServiceConnection {

		/**
		 * The activity whose mWxInterface field this connection sets and clears.
		 */
		final SaveMoneySuccessActivity activity;

		public WXServiceConnection(SaveMoneySuccessActivity a) {
			activity = a;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the object we can use to
			// interact with the service . We are communicating with our
			// service through an IDL interface, so get a client-side
			// representation of that from the raw service object.
			activity.mWxInterface = IWXInterface.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			activity.mWxInterface = null;
		}

	}
}
