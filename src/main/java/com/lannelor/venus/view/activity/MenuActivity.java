package com.lannelor.venus.view.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.find.FindManageActivity;
import com.lannelor.venus.view.activity.im.ChatActivity;
import com.lannelor.venus.view.activity.set.IActivity;
import com.lannelor.venus.view.activity.wallet.WalletActivity;

/**
 * 主菜单: the four main screens as tabs (chat, 钱生钱 through the find screen, wallet, me), each
 * an activity embedded below the tab bar. A broadcast of com.lannelor.current.tab with an
 * "index" extra switches the tab. Once open it closes the splash screen, which waits for a
 * "finish" on the login action.
 */
public class MenuActivity extends ActivityGroup implements View.OnClickListener {
	private static final Class[] TABS = { ChatActivity.class, FindManageActivity.class,
			WalletActivity.class, IActivity.class };
	private static final int[] BUTTONS = { R.id.btn_menu_chat, R.id.btn_menu_mmm,
			R.id.btn_menu_wallet, R.id.btn_menu_mine };
	private FrameLayout content;
	private int currentTab = -1;

	private BroadcastReceiver tabReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String index = intent.getStringExtra("index");
			if (index != null) {
				setCurrentTab(Integer.parseInt(index));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);
		((CRFApplication) getApplication()).GetAcivitiesManager().AddActivity(this);
		CRFApplication.menuActivities.add(this);
		content = (FrameLayout) findViewById(R.id.fl_menu_content);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		setCurrentTab(0);
		registerReceiver(tabReceiver, new IntentFilter(CRFApplication.ACTION_CURRENT_TAB));

		Intent intent = new Intent(CRFApplication.ACTION_LOGIN);
		intent.putExtra(CRFApplication.ACTION_SET_FINISH, CRFApplication.ACTION_SET_FINISH);
		sendBroadcast(intent);
	}

	/**
	 * Shows the tab's screen, started the first time it is chosen and kept afterwards.
	 */
	public void setCurrentTab(int index) {
		if (index == currentTab) {
			return;
		}
		currentTab = index;
		View screen = getLocalActivityManager().startActivity(String.valueOf(index),
				new Intent(this, TABS[index])).getDecorView();
		content.removeAllViews();
		content.addView(screen);
		for (int i = 0; i < BUTTONS.length; i++) {
			findViewById(BUTTONS[i]).setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == v.getId()) {
				setCurrentTab(i);
			}
		}
	}

	@Override
	protected void onDestroy() {
		CRFApplication.menuActivities.remove(this);
		unregisterReceiver(tabReceiver);
		super.onDestroy();
	}
}
