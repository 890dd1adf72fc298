/*
 * Lists the creditor records of one fund. setView takes the fund id from the intent, shows a
 * progress dialog and fetches the records on a background thread. The handler then fills the list
 * on message 0, or shows a failure text and the last error on message 1. onResume repeats the load
 * when RefreshFlag is set, clearing the cached creditor list first.
 */
package com.lannelor.venus.view.activity.mmm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.MyCreditorAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

/**
 * 我的债权
 */
public class MyCreditorActivity extends BaseActivity {
	private ListView lvCreditor;
	RelativeLayout rlShowReason, rlDate;
	TextView tvShowReason, tvDate;
	MyCreditorAdapter adapter;
	/**
	 * The list starts empty and the adapter holds it. The thread replaces this reference with the
	 * fetched list, which reaches the adapter only through updateList in the handler.
	 */
	ArrayList list = new ArrayList<>();
	String fundId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_expecting4u);
		setNormalTitle("我的债权");
		setView();
		setListener();
	}

	private void setListener() {
	}

	private void setView() {
		fundId = getIntent().getStringExtra("fundId");
		lvCreditor = (ListView) findViewById(R.id.lv_accreditation);
		rlShowReason = (RelativeLayout) findViewById(R.id.rl_showReason);
		tvShowReason = (TextView) findViewById(R.id.tv_showReason);
		tvDate = (TextView) findViewById(R.id.tv_date);
		rlDate = (RelativeLayout) findViewById(R.id.rl_date);
		adapter = new MyCreditorAdapter(this, list);
		lvCreditor.setAdapter(adapter);
		// The progress dialog is shown before the thread starts, with a 15000 ms timeout, and both
		// handler cases dismiss it.
		MyProgressDialog.show(this, false, true, 15000, "正在获取中...");
		new Thread() {
			public void run() {
				try {
					if (GetSystemService().GetCommunicationManager()
							.myCreditor(fundId)) {
						list = GetSystemService()
								.GetMoneyMakeMoneyInfo().getCreditorList();
						// Message 0 means the fetch succeeded. Message 1 covers both a false
						// result and any exception.
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					MyProgressDialog.Dissmiss();
					rlDate.setVisibility(View.VISIBLE);
					tvDate.setText("信息更新截止: "
							+ GetSystemService().GetMoneyMakeMoneyInfo().currentDate);
					// An empty result shows rlShowReason with its default text. The failure case
					// reuses the same view with a load-failure text.
					if (list.size() == 0) {
						rlShowReason.setVisibility(View.VISIBLE);
					} else {
						rlShowReason.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.updateList(list);
				break;
			case 1:
				try {
					MyProgressDialog.Dissmiss();
					rlShowReason.setVisibility(View.VISIBLE);
					tvShowReason.setText("加载失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Tools.showInfo(
						MyCreditorActivity.this,
						CRFApplication.systemService.GetCommunicationManager().lastError);
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (RefreshFlag) {
			// Clears the creditor list cached in MoneyMakeMoneyInfo before reloading. RefreshFlag
			// is reset afterwards, so each setting triggers exactly one reload.
			SystemService.GetSystemService().GetMoneyMakeMoneyInfo().getCreditorList().clear();
			setView();
			setListener();
			RefreshFlag = false;
		}
	}

}
