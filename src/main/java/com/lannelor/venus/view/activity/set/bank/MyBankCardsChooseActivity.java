/*
 * Lets the user pick one of their bank cards and hands its position back to the calling screen, or
 * opens the add-card screen. On create and on every resume, setView builds an adapter over the
 * cached card list and then calls requestBanks. requestBanks fetches the list on a new thread and,
 * on success, posts RunnableFillView, which gives the adapter the refreshed cards. The static type
 * decides whether cards that are not yet active can be chosen, and it is reset after each pick.
 */
package com.lannelor.venus.view.activity.set.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.MyBankCardAdapter;

import java.util.ArrayList;

/**
 * 选择银行卡
 */

public class MyBankCardsChooseActivity extends BaseActivity {
	// 刷新标志
	private boolean refreshFlag = true;
	/**
	 * Values for the static type field; because type is static, a value set before this screen
	 * starts is shared by all instances.
	 */
	public final static int type_normal = 1;
	public final static int type_repay = 2;
	public static int type = type_normal;
	public static final int MY_BANKCARDS_CHOOSE = 1;

	MyBankCardAdapter adapter;
	ArrayList list;

	/** 显示listView */
	private ListView bankList;

	private RelativeLayout addBankCard;

	/** 输入法 */
	private InputMethodManager imm;

	/**
	 * Runs after a successful getCardList and rereads cards from user info, so the adapter and the
	 * list field point at the same list that item clicks index into.
	 */
	public Runnable RunnableFillView = new Runnable() {
		@Override
		public void run() {
			list = GetSystemService().GetUserInfo().cards;
			adapter.updateList(list);
		}
	};

	private void setListener() {
		this.addBankCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 添加银行卡
				Boolean hasBankCard = GetSystemService().GetUserInfo()
						.hasCard();

				Boolean nessearyInfo = GetSystemService()
						.GetCommunicationManager().getNormalInfo();
				// The add screen opens only when getNormalInfo returns true; otherwise its
				// lastError is shown.
				if (nessearyInfo) {
					Intent intent = new Intent(
							MyBankCardsChooseActivity.this,
							AddBankCardActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(MyBankCardsChooseActivity.this,
							GetSystemService().GetCommunicationManager().lastError,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		this.bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// In repay mode only cards whose status is "1" can be chosen; for example, tapping
				// position 2 whose status is "0" shows the toast and leaves the screen open.
				if (type == type_repay) {
					if (!"1".equals(((BankCard) GetSystemService().GetUserInfo().cards
							.get(position)).status)) {
						ShowToastMessage("此卡未生效，请选择其他银行卡");
						return;
					}
				}
				Intent intent = new Intent();
				// The position indexes into the user info cards list, which is the list the
				// adapter shows.
				intent.putExtra("cardPlace", position);
				MyBankCardsChooseActivity.this.setResult(RESULT_OK, intent);
				// Repay mode lasts for a single pick, so the next normal launch does not inherit
				// it.
				type = type_normal;
				MyBankCardsChooseActivity.this.finish();

			}
		});
	}

	private void setTitle() {
		// The custom title layout can only be set after requestWindowFeature and setContentView,
		// which is why onCreate calls setTitle after both.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_back_title_bar);
		LinearLayout llBack = (LinearLayout) this.findViewById(R.id.ll_back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvTitle = (TextView) this
				.findViewById(R.id.tvTitle_custom_title_bar);
		tvTitle.setText("选择银行卡");
	}

	private void setView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		bankList = (ListView) findViewById(R.id.lv_my_bankcards_bank_list);
		addBankCard = (RelativeLayout) findViewById(R.id.rl_my_bankcards_add_bankcards);

		list = GetSystemService().GetUserInfo().cards;
		// The add-card row is hidden once three or more cards exist: with 2 cards it shows, with 3
		// it is gone.
		if (list.size() >= 3) {
			addBankCard.setVisibility(View.GONE);
		} else {
			addBankCard.setVisibility(View.VISIBLE);
		}
		adapter = new MyBankCardAdapter(this, list);
		bankList.setAdapter(adapter);
		this.requestBanks();
	}

	/**
	 * 对应onCreate(Bundle icicle) Activity被创建 只会执行这个方法一次，最初生命周期的开始。
	 * 创建activity，完成界面初始化 新的Activity将要被启动，但该Activity尚未启动，即未显示 显示在窗口之前。执行玩该方法后，将显示在窗口。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws when the
		// feature is requested.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_my_bank_card);

		this.setTitle();
		// initHandler runs before setView, whose requestBanks posts through CommonHandler.
		this.initHandler();
		this.setView();
		this.setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // refreshFlag starts true and nothing in this class changes it, so every resume, including
	    // the one right after onCreate, rebuilds the adapter and listeners and starts another
	    // fetch.
	    if(refreshFlag)
	    {	this.setView();
	    	this.setListener();
	    }
	}

	/**
	 * 重要，点击屏幕隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHideInputMethod = false;
		// On a touch-down that no view consumed, hides the keyboard of the focused view; it
		// returns true only when a focused window token existed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				isHideInputMethod = true;
			}
		}
		return isHideInputMethod;
	}

	void requestBanks() {
		new Thread() {
			@Override
			public void run() {
				// 开始从网络获取
				if (!GetSystemService().GetCommunicationManager().getCardList()) {
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
				} else {

					CommonHandler.post(RunnableFillView);
				}
			};
		}.start();
	}
}
