/*
 * Shows the user's fund records in a list. onCreate builds the views and starts GetMyCapital,
 * whose worker thread fetches the records and reports to the handler with code 1 (records found),
 * 0 (none) or 2 (request failed). The handler closes the progress dialog and switches between the
 * list, the empty notice and the offline panel. Tapping the offline panel calls GetMyCapital
 * again.
 */
package com.lannelor.venus.view.activity.mmm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.mmm.MyfundAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

/**
 * 我的资金
 * 
 * */
public class MyFundActivity extends BaseActivity {
	private Button btnBack;// 返回键
	private ListView lvFund;
	MyfundAdapter adapter;
	/**
	 * Replaced, not filled, by GetMyCapital's worker thread with the list from the fund info, so
	 * the adapter gets new data through updateList.
	 */
	ArrayList list = new ArrayList();// 列表里的信息
	RelativeLayout rlShowReason;// 显示暂无信息的原因
	RelativeLayout rlLineLose;//断网时显示
	TextView tvShowReason;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Passes the list just assigned by the worker, because the field may now refer to
				// a different object than the one given to the adapter in setView.
				adapter.updateList(list);
				rlShowReason.setVisibility(View.GONE);
				rlLineLose.setVisibility(View.GONE);
				break;
			case 2://断网时
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Tools.showInfo(MyFundActivity.this, CRFApplication.systemService
						.GetCommunicationManager().lastError);
				rlLineLose.setVisibility(View.VISIBLE);
				break;
			case 0://无资金记录时
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				rlShowReason.setVisibility(View.VISIBLE);
				tvShowReason.setText("暂无资金记录");
				rlLineLose.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/** 设置添加监听器 */
	private void setListener() {
		// Lets the user retry after a failed load.
		rlLineLose.setOnClickListener(new View.OnClickListener() {//点击重新获取数据
			
			@Override
			public void onClick(View v) {
				GetMyCapital();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {//点击返回
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

	/** 获取资金信息 */
	final void GetMyCapital() {

		MyProgressDialog.show(MyFundActivity.this, false, true, 15000, "正在获取中...");
		Thread t = new Thread() {
			public void run() {
				// Asks the server for records with the arguments "300" and "1"; the fund list is
				// read only when this returns true.
				if (GetSystemService().GetCommunicationManager().myCapital(
						"300", "1")) {
					list = GetSystemService().GetMoneyMakeMoneyInfo().getIncomeList();
					if (list.size() == 0) {//说明无资金
						handler.sendEmptyMessage(0);
					} else {//正常
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		};
		t.start();

	}

	

	/** 通过View设置好组件属性 */
	private void setView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		rlShowReason = (RelativeLayout)findViewById(R.id.rlShowReason);
		tvShowReason = (TextView)findViewById(R.id.tvShowReason);
		lvFund = (ListView) findViewById(R.id.lvDiscovery);
		adapter = new MyfundAdapter(MyFundActivity.this, list);
		rlLineLose = (RelativeLayout)findViewById(R.id.rlLineLose);

		// 填充ListView
		lvFund.setAdapter(adapter);
		MyProgressDialog.show(MyFundActivity.this, false, true, 15000, "正在获取中...");
		GetMyCapital();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置主界面显示
		setContentView(R.layout.fund_activity);
		// 设置自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.fund_activity_title);
		// 设置View
		setView();
		// 设置监听器
		setListener();
	}


}
