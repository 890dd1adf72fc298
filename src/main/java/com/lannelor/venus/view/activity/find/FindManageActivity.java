/*
 * Shows a page with two buttons: one opens MoneyMakeMoneyActivity and the other opens
 * NewsManagerActivity. Page and button visits are recorded through dbService.saveUserClick. Any OK
 * activity result is treated as a scan: its "result" extra goes to QRCodeManager.HandleQRString on
 * a worker thread. The back key sends the app to the home screen instead of closing the page.
 */
package com.lannelor.venus.view.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.QRCodeManager;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.find.news.NewsManagerActivity;
import com.lannelor.venus.view.activity.mmm.MoneyMakeMoneyActivity;

public class FindManageActivity extends BaseActivity {

	private void setListener() {
		btnMoneyMakeMoney.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Click code 14 is recorded before the page opens; code 13 is recorded for this
				// page itself in onCreate.
				CRFApplication.dbService.saveUserClick(14);
				Intent intent = new Intent(FindManageActivity.this,
						MoneyMakeMoneyActivity.class);
				startActivity(intent);
			}

		});
		btnNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(FindManageActivity.this, NewsManagerActivity.class));
			}

		});
	}

	private void setView() {
		btnMoneyMakeMoney = (Button) findViewById(R.id.btn_find_money_mang_money);
		btnNews = (Button) findViewById(R.id.btn_find_news);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked, so any result with RESULT_OK is read as a scan result.
		if (resultCode == Activity.RESULT_OK) {
			final Intent i = data;
			new Thread() {
				public void run() {
					try {
						Bundle bundle = i.getExtras();
						// 取得扫描到的内容
						String res = bundle.getString("result");

						QRCodeManager.HandleQRString(FindManageActivity.this,
								res);

					} catch (Exception e) {
						// Failures here, such as a null extras bundle, are only printed, and
						// nothing is shown to the user.
						e.printStackTrace();
					}

				}
			}.start();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_money_manage);
		CRFApplication.dbService.saveUserClick(13);// 存贮用户点击页面流程
		setView();
		setListener();
	}

	/*
	 * 监听返回键，点击后程序切至后台运行
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rslt = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Starting the home launcher with NEW_TASK leaves this activity in place. Returning
			// true consumes the key, so the default back handling never runs.
			Intent i = new Intent("android.intent.action.MAIN");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory("android.intent.category.HOME");
			this.startActivity(i);
		} else {
			rslt = super.onKeyDown(keyCode, event);
		}
		return rslt;
	}

	protected void onResume() {
		super.onResume();
	}

	private Button btnMoneyMakeMoney;
	private Button btnNews;
}
