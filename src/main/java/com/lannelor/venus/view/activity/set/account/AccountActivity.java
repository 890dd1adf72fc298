/*
 * Shows the signed-in user's account summary (nickname, masked phone, coin, integral, recommend
 * figures and rank icons) from the cached user info, and offers click handlers that open related
 * screens. onCreate builds the title bar and views, sets the invitation badge, starts a background
 * account refresh and registers a receiver. The receiver and the approval-code flow meet through
 * the handler: broadcasts without an "index" extra re-read the invitation flag from the database
 * and update the badge, while broadcasts carrying "index" close the screen. The receiver is
 * registered in onCreate and must be unregistered in onDestroy.
 */
package com.lannelor.venus.view.activity.set.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.StringUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.util.RankManager;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.InputActivity;
import com.lannelor.venus.view.activity.set.account.coin.CoinManagerActivity;
import com.lannelor.venus.view.activity.set.bank.AddBankCardActivity;
import com.lannelor.venus.view.activity.set.data.MyDataActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;

public class AccountActivity extends BaseActivity {
	private TextView tv_nickname;
	private TextView tv_phoneNum;
	TextView tv_coin;
	TextView tv_integral;
	TextView tv_recommendquota;
	TextView tv_recommendInstall;

	private ImageView iv_level_icon;
	private ImageView iv_coin_icon;

	// 是否有邀请标签
	private ImageView iv_set_account_recommend;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	private AccountReceiver receiver;

	/**
	 * Created on the UI thread, so badge updates and finish calls requested by the receiver run
	 * there; what 0 refreshes the badge, what 1 closes the screen, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				recommendShow();
				break;
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The confirm button opens the bank card screen and dismisses the dialog; no cancel handler is
	 * set here.
	 */
	private void ShowAddBankCard() {
		final ConfirmDialog dialog = new ConfirmDialog(AccountActivity.this,
				"您必须先绑定银行卡，要绑定吗？");
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountActivity.this,
						AddBankCardActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reads the stored invitation flag for the current user: "1" shows the badge, "0" or null
	 * hides it, and any other value leaves the badge as it was.
	 */
	final void recommendShow() {
		if (CRFApplication.dbService
				.findRecommend(CRFApplication.getCurrentUsername()) != null) {
			if (CRFApplication.dbService.findRecommend(
					CRFApplication.getCurrentUsername()).equals("1")) {
				LogUtil.i("Account", "有邀请-未读");
				iv_set_account_recommend.setVisibility(View.VISIBLE);
			} else if (CRFApplication.dbService.findRecommend(
					CRFApplication.getCurrentUsername()).equals("0")) {
				LogUtil.i("Account", "有邀请-已读");
				iv_set_account_recommend.setVisibility(View.GONE);
			}
		} else {
			LogUtil.i("Account", "没邀请");
			iv_set_account_recommend.setVisibility(View.GONE);
		}
	}

	private void setListener() {
	}

	private void setTitle() {
		// Runs after setContentView, since the custom title requested in onCreate can only be set
		// once content exists.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.widget_title);
		((LinearLayout) findViewById(R.id.btn_exit))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.tv_title)).setText("账户信息");
	}

	private void setView() {
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_phoneNum = (TextView) findViewById(R.id.tv_phone);
		tv_coin = (TextView) findViewById(R.id.tv_coin);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_recommendquota = (TextView) findViewById(R.id.tv_recommend_quota);
		tv_recommendInstall = (TextView) findViewById(R.id.tv_recommend_install);

		iv_set_account_recommend = (ImageView) findViewById(R.id.iv_set_account_recommend);

		iv_level_icon = (ImageView) findViewById(R.id.iv_level_icon);
		iv_coin_icon = (ImageView) findViewById(R.id.iv_coin_icon);

		// Every value comes from the cached user info; the same rank picks both the level icon and
		// the coin icon.
		tv_nickname.setText(GetSystemService().GetUserInfo().nickname);
		tv_phoneNum
				.setText("("
						+ StringUtil.PhoneNumHideMiddle(GetSystemService()
								.GetUserInfo().phoneNum) + ")");
		tv_coin.setText("￥"
				+ GetSystemService().GetUserInfo().coin);
		tv_integral.setText(GetSystemService().GetUserInfo().integral);
		tv_recommendquota
				.setText(GetSystemService().GetUserInfo().recommendQuota);

		tv_recommendInstall
				.setText(GetSystemService().GetUserInfo().recommendInstall);

		iv_level_icon
				.setBackgroundResource(RankManager
						.getLevelDrawAbleLevel(GetSystemService()
								.GetUserInfo().rank));

		iv_coin_icon.setBackgroundResource(RankManager
				.getCoinDrawAbleLevel(GetSystemService().GetUserInfo().rank));
	}

	public void JumpToCoinManagerActivity(View v) {
		// The fast-double-click guard keeps a double tap from opening the screen twice.
		if (!ClickUtil.isFastDoubleClick()) {
			// With no cached cards a card list fetch is attempted; a failed fetch only shows a
			// toast, and the coin screen opens in either case.
			if (GetSystemService().GetUserInfo().cards.size() == 0)

			{
				if (GetSystemService().GetCommunicationManager()
						.getCardList()) {
				} else {
					ShowToastMessage("获取银行卡失败,无法还款");
				}
			}

			startActivity(new Intent(this, CoinManagerActivity.class));
		}
	}

	public void JumpToHuaXinRankActivity(View v) {
		if (!ClickUtil.isFastDoubleClick()) {
			startActivity(new Intent(this, HuaXinRankActivity.class));
		}
	}

	public void JumpToInputActivity(View v) {
		if (!ClickUtil.isFastDoubleClick()) {
			// Users without a card get the binding prompt instead of the input screen.
			if (!GetSystemService().GetUserInfo().hasCard()) {
				ShowAddBankCard();
			} else {
				// 数据库状态更新
				if (CRFApplication.dbService
						.findRecommend(CRFApplication.getCurrentUsername()) != null) {
					// Marks the invitation as read; the broadcast below also reaches this
					// activity's own receiver, which then hides the badge because the flag is now
					// "0".
					CRFApplication.dbService.updateRecommend(
							CRFApplication.getCurrentUsername(), "0");
				}
				// 用以清除小红点
				Intent intent = new Intent("com.lannelor.xmpp.grouplistFragment");
				CRFApplication.instance.sendBroadcast(intent);

				Intent intent2 = new Intent(AccountActivity.this,
						InputActivity.class);
				intent2.putExtra("title", "输入批准码");
				intent2.putExtra("buttonText", "下一步");
				intent2.putExtra("InputType", 9520);
				startActivity(intent2);
			}
		}
	}

	public void JumpToMyDataActivity(View v) {
		if (!ClickUtil.isFastDoubleClick()) {
			startActivity(new Intent(this, MyDataActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_account);

		setTitle();

		setView();

		recommendShow();

		setListener();

		// Runs the account info request on its own thread so it cannot block the UI thread.
		new Thread() {
			@Override
			public void run() {
				CRFApplication.communicationManager.accountInfo();
				super.run();
			}
		}.start();

		receiver = new AccountReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lannelor.xmpp.grouplistFragment");
		filter.addAction("com.lannelor.current.tab");
		filter.addAction("com.lannelor.unread");
		this.registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	class AccountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts carrying an "index" extra close this screen; any other registered action
			// refreshes the badge.
			if (intent.getStringExtra("index") != null) {
				handler.sendEmptyMessage(1);
			} else {
				LogUtil.i("Account", "接收广播");
				handler.sendEmptyMessage(0);
			}
		}

	}
}
