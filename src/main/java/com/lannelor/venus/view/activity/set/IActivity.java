/*
 * Runs the user's personal area screen: it shows the nickname, rank badges and head image, and
 * opens related screens when rows are tapped. onCreate registers a receiver for three broadcast
 * actions, and onResume rebinds every view and listener through setView and setListener, so the
 * view fields stay null until the first onResume. Each broadcast, and each setView call, sends an
 * empty message to the handler. The handler reads the stored recommend flag and shows or hides the
 * recommend row. When the nickname is empty, a background thread logs in again with the stored
 * credentials and then posts RunnableFillView to refresh the header.
 */
package com.lannelor.venus.view.activity.set;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.StringUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.QRCodeManager;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.config.SystemConfig;
import com.lannelor.venus.bll.util.RankManager;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.profit.RedPacketManagerActivity;
import com.lannelor.venus.view.activity.recommend.upgrade.FriendRecommendListActivity;
import com.lannelor.venus.view.activity.set.account.AccountActivity;
import com.lannelor.venus.view.activity.set.account.coin.CoinManagerActivity;
import com.lannelor.venus.view.activity.set.bank.AddBankCardActivity;
import com.lannelor.venus.view.activity.set.bank.MyBankCardActivity;
import com.lannelor.venus.view.activity.set.data.MyDataActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingActivity;
import com.lannelor.venus.view.activity.set.p2pinfo.P2PInfoActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordFirstActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordManagerActivity;
import com.lannelor.venus.view.activity.set.set.TrueSetActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.ShortProgressDialog;
import com.lannelor.venus.view.myviews.imageview.HeadCircleImageView;

public class IActivity extends BaseActivity {

	/**
	 * Created and registered in onCreate and unregistered in onDestroy; the same instance must be
	 * passed to both calls.
	 */
	private IReceiver receiver;
	/**
	 * Reloaded from the user info on each onResume and shown in iv_set_head.
	 */
	private Bitmap headBitmap;
	// ----------------控件---------------
	private HeadCircleImageView iv_set_head;
	/**
	 * Bound by findViewById inside setView, so these stay null until onResume has run once.
	 */
	private RelativeLayout rl_set_mydata, rl_set_consumelist, rl_set_bankcard, rl_set_paypassword, rl_set_set, rl_set_p2p, rl_set_allow_levelup;
	RelativeLayout rl_recommend;
	TextView tv_set_name;
	ImageView iv_set_level;
	ImageView iv_set_rank_coin;

	/**
	 * Built on the thread that constructs the activity, so handleMessage and posted runnables run
	 * on the UI thread; the message contents are ignored and any message triggers a fresh read of
	 * the recommend flag.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (CRFApplication.dbService.findRecommend(CRFApplication.getCurrentUsername()) != null) {
				// A flag of "1" shows the row and "0" hides it; any other non-null value leaves
				// the row's visibility as it was.
				if (CRFApplication.dbService.findRecommend(CRFApplication.getCurrentUsername()).equals("1")) {
					LogUtil.i("Account-I", "有邀请-未读");
					rl_recommend.setVisibility(View.VISIBLE);
				} else if (CRFApplication.dbService.findRecommend(CRFApplication.getCurrentUsername()).equals("0")) {
					LogUtil.i("Account-I", "有邀请-已读");
					rl_recommend.setVisibility(View.GONE);
				}
			} else {
				LogUtil.i("Account-I", "没邀请");
				rl_recommend.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Reached only through handler.post from the re-login thread, so these view updates happen on
	 * the UI thread after the login call has returned.
	 */
	Runnable RunnableFillView = new Runnable() {

		@Override
		public void run() {
			tv_set_name.setText(GetSystemService().GetUserInfo().nickname);
			iv_set_level.setBackgroundResource(RankManager.getLevelDrawAbleLevel(GetSystemService().GetUserInfo().rank));
			iv_set_rank_coin.setBackgroundResource(RankManager.getCoinDrawAbleLevel(GetSystemService().GetUserInfo().rank));
		}
	};

	/**
	 * Attaches a listener only to the confirm button, which opens the add-bank-card screen and
	 * then dismisses the dialog.
	 */
	private void ShowAddBankCard() {
		final ConfirmDialog dialog = new ConfirmDialog(this, "您必须先绑定银行卡，要绑定吗？");
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(IActivity.this, AddBankCardActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Runs on every onResume; setOnClickListener replaces the previous listener, so listeners
	 * never stack up. Every row except rl_set_mydata ignores fast repeated taps through ClickUtil.
	 */
	private void setListener() {

		rl_set_mydata.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(IActivity.this, MyDataActivity.class);
				startActivity(intent);
			};
		});

		rl_set_allow_levelup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Intent intent = new Intent(IActivity.this, FriendRecommendListActivity.class);
					startActivity(intent);
				}
			}
		});

		rl_set_bankcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick(1000)) {
					Intent intent = new Intent(IActivity.this, MyBankCardActivity.class);
					startActivity(intent);
				}
			}
		});

		rl_set_consumelist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick(1000)) {
					// Records click id 25 only when the tap passes the double-click check; ids 24
					// to 27 are recorded across this screen.
					CRFApplication.dbService.saveUserClick(25);
					Intent intent = new Intent(IActivity.this, ScheduleOfDealingActivity.class);
					startActivity(intent);
				}
			}
		});

		rl_set_paypassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick(1000)) {
					// Users without a payment password go to the first-time setup screen instead
					// of the manager; both screens receive the extra type=set.
					Class targetActivity = PaymentPasswordManagerActivity.class;
					if (!GetSystemService().GetUserInfo().hasPayPassword()) {
						targetActivity = PaymentPasswordFirstActivity.class;
					}
					Intent intent = new Intent(IActivity.this, targetActivity);
					intent.putExtra("type", "set");
					startActivity(intent);
				}
			}
		});

		rl_set_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick(1000)) {
					CRFApplication.dbService.saveUserClick(26);
					Intent intent = new Intent(IActivity.this, TrueSetActivity.class);
					startActivity(intent);
				}
			}
		});
		rl_set_p2p.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick(1000)) {
					Intent intent = new Intent(IActivity.this, P2PInfoActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void setView() {
		// A null or empty nickname triggers a reload plus a fresh login. The login result is not
		// checked, and RunnableFillView is posted in every case.
		if (StringUtil.isNullOrNothing(GetSystemService().GetUserInfo().nickname)) {
			GetSystemService().GetUserInfo().loadUserInfo();
			new Thread() {
				@Override
				public void run() {
					ShowToastMessage("正在获取个人信息");
					String username = CRFApplication.dbService.findLoginAuto().getUsername();
					String password = CRFApplication.dbService.findLoginAuto().getPassword();
					SystemService.GetSystemService().GetCommunicationManager().Login(username, password, false, false);
					handler.post(RunnableFillView);
				}
			}.start();
		}

		// These bindings run after the thread has started, which is still safe: setView runs on
		// the UI thread, so the runnable the thread posts cannot run until setView has returned
		// and these fields are bound.
		iv_set_level = (ImageView) findViewById(R.id.i_iv_level);
		iv_set_rank_coin = (ImageView) findViewById(R.id.i_iv_rank_coin);
		iv_set_head = (HeadCircleImageView) findViewById(R.id.iv_set_head);
		rl_set_mydata = (RelativeLayout) findViewById(R.id.rl_set_mydata);
		rl_set_consumelist = (RelativeLayout) findViewById(R.id.rl_set_consumelist);
		rl_set_bankcard = (RelativeLayout) findViewById(R.id.rl_set_bankcard);
		rl_set_paypassword = (RelativeLayout) findViewById(R.id.rl_set_paypassword);
		rl_set_set = (RelativeLayout) findViewById(R.id.rl_set_set);
		rl_set_p2p = (RelativeLayout) findViewById(R.id.rl_set_p2p);
		rl_set_allow_levelup = (RelativeLayout) findViewById(R.id.rl_set_allow_levelup);
		rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
		tv_set_name = (TextView) findViewById(R.id.i_tv_name);

		// Must come after rl_recommend is bound, because handleMessage changes that row's
		// visibility.
		handler.sendEmptyMessage(0);

		// The P2P row is hidden only when neither the system info flag nor the config flag equals
		// "1". Once hidden, nothing in this screen shows it again.
		if (!"1".equals(GetSystemService().GetSystemInfo().isP2P)) {
			if (!"1".equals(SystemConfig.GetIsP2PUserConfig())) {
				rl_set_p2p.setVisibility(View.GONE);
			}
		}

		// Set true for ranks LV3, LV4 and LV5; any other rank, including null, hides the level-up
		// row. For example, "LV2" sets it to GONE.
		boolean isLV3 = false;

		UserInfo userInfo = GetSystemService().GetUserInfo();

		if ("LV3".equals(userInfo.rank)) {
			isLV3 = true;
		} else if ("LV4".equals(userInfo.rank)) {
			isLV3 = true;
		} else if ("LV5".equals(userInfo.rank)) {
			isLV3 = true;
		}

		if (!isLV3) {
			rl_set_allow_levelup.setVisibility(View.GONE);
		}

		// Fills the header with whatever is cached now; when the nickname was empty,
		// RunnableFillView later overwrites these values after the re-login.
		tv_set_name.setText(GetSystemService().GetUserInfo().nickname);
		iv_set_level.setBackgroundResource(RankManager.getLevelDrawAbleLevel(GetSystemService().GetUserInfo().rank));
		iv_set_rank_coin.setBackgroundResource(RankManager.getCoinDrawAbleLevel(GetSystemService().GetUserInfo().rank));
	}

	// --------------------------跳转-----------------------------

	public void JumpToAccountActivity(View v) {
		// Shows a progress dialog and fetches account info on a background thread. On success it
		// opens AccountActivity; on failure it shows a toast. The dialog is dismissed in both
		// branches.
		if (!ClickUtil.isFastDoubleClick(1000)) {
			ShortProgressDialog.show(this, true, true);
			new Thread() {
				@Override
				public void run() {
					if (GetSystemService().GetCommunicationManager().accountInfo()) {
						ShortProgressDialog.Dissmiss();
						Intent intent = new Intent(IActivity.this, AccountActivity.class);
						startActivity(intent);
					} else {
						ShortProgressDialog.Dissmiss();
						ShowToastMessage("获取账户信息失败");
					}
				}
			}.start();
		}
	}

	public void JumpToCoinManagerActivity(View v) {
		// The click is recorded before the double-click check, so even suppressed taps are
		// counted.
		CRFApplication.dbService.saveUserClick(27);
		if (!ClickUtil.isFastDoubleClick()) {
			Intent intent = new Intent(this, CoinManagerActivity.class);
			startActivity(intent);
		}
	}

	public void JumpToMyDataActivity(View v) {
		if (!ClickUtil.isFastDoubleClick())
			startActivity(new Intent(this, MyDataActivity.class));
	}

	public void JumpToRedPacketManagerActivity(View v) {
		if (!ClickUtil.isFastDoubleClick())
			startActivity(new Intent(this, RedPacketManagerActivity.class));
	}

	// ------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled: the "result" string extra is passed to QRCodeManager, and
		// other result codes are ignored.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			String result = extras.getString("result");
			QRCodeManager.HandleQRString(this, result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i);
		initHandler();
		// Records click id 24 each time the activity is created, not on each resume.
		CRFApplication.dbService.saveUserClick(24);
		receiver = new IReceiver();
		IntentFilter filter = new IntentFilter();
		// All three actions lead to the same refresh of the recommend row.
		filter.addAction("com.lannelor.xmpp.grouplistFragment");
		filter.addAction("com.lannelor.unread");
		filter.addAction("com.lannelor.all_unread");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
		// the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;

		// Back launches the home screen in a new task and returns true, so this activity is left
		// in place rather than finished. Other keys use the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			r = true;
			break;
		default:
			r = super.onKeyDown(keyCode, event);
			break;
		}

		return r;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setView must run before setListener and before iv_set_head is used, because it is what
		// binds those view fields.
		setView();
		setListener();
		headBitmap = GetSystemService().GetUserInfo().getHeadBitmap();
		iv_set_head.setImageBitmap(headBitmap);
		tv_set_name.setText(GetSystemService().GetUserInfo().nickname);
	}

	class IReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Does not touch views directly; it routes the refresh through the handler that
			// updates the recommend row.
			handler.sendEmptyMessage(0);
		}
	}
}
