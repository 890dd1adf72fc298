/*
 * Lists the user's FundHolding entries for selling, loading them through fetchList on a background
 * thread as soon as the screen is built. The thread posts the holding list to handler: message 0
 * means an empty result and shows the no-record notice, 1 shows the rows, and 2 shows the error
 * and a retry layout that reruns GetInviteList. Messages 0 and 1 replace the list field and the
 * adapter's rows together. Tapping a row whose state is not "1" opens DrawOutMoneyNextActivity
 * with that row's position and passes this activity to the activities manager's ReadyToFinish.
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.fund.FundHolding;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.mmm.DrawOutMoneyAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

public class DrawOutMoneyActivity extends BaseActivity {

	RelativeLayout rlShowReason;
	TextView tvShowReason;
	RelativeLayout rlLineLose;
	private ListView lvDrawOut;
	DrawOutMoneyAdapter adapter;
	/**
	 * Starts empty as the adapter's first data; the handler later replaces it with the fetched
	 * holding list, so positions from item clicks index the same rows the adapter shows.
	 */
	ArrayList list = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mmm_drawoutmoney_list_activity);
		setNormalTitle("卖出");
		setView();
		setListener();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	
	private void setListener(){
		lvDrawOut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Rows with state "1" ignore taps; only the index is passed on, not the holding
				// itself.
				if(!((FundHolding)list.get(position)).state.equals("1")){
					Intent i = new Intent (DrawOutMoneyActivity.this, DrawOutMoneyNextActivity.class);
					i.putExtra("position", position);
					startActivity(i);
					GetSystemService().GetAcivitiesManager().ReadyToFinish(DrawOutMoneyActivity.this);
				}
			}
		});
		rlLineLose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetInviteList();
			}
		});
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try{
					MyProgressDialog.Dissmiss();	
				}catch(Exception e){
					e.printStackTrace();
				}
				// An empty result still replaces the list, so the adapter shows zero rows beneath
				// the no-record notice.
				rlShowReason.setVisibility(View.VISIBLE);
				tvShowReason.setText("暂无账单记录");
				list = (ArrayList) msg.obj;
				adapter.updateList(list);
				rlLineLose.setVisibility(View.GONE);
				break;
			case 1:
				try{
					MyProgressDialog.Dissmiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				list = (ArrayList) msg.obj;
				adapter.updateList(list);
				rlShowReason.setVisibility(View.GONE);
				rlLineLose.setVisibility(View.GONE);
				break;
			case 2:
				try{
					MyProgressDialog.Dissmiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				// On failure the list and adapter are left as they were; only the error text and
				// the retry layout are shown.
				Tools.showInfo(DrawOutMoneyActivity.this, CRFApplication.systemService.GetCommunicationManager().lastError);
				rlLineLose.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	final void GetInviteList(){
		MyProgressDialog.show(this, false, true, 15000, "正在获取中...");
		new Thread(){
			public void run() {
				// The size of the shared holding list after a successful fetch decides between
				// message 0 (empty) and message 1 (rows).
				if(GetSystemService().GetCommunicationManager().fetchList("300", "1")){
					// The shared draw-out list is handed to the UI thread, which replaces the
					// field and the adapter rows together when message 0 or 1 is handled.
					ArrayList result = GetSystemService().GetMoneyMakeMoneyInfo().getHoldingList();
					if(result.size() == 0){
						handler.obtainMessage(0, result).sendToTarget();
					}else{
						handler.obtainMessage(1, result).sendToTarget();
					}
				}else{
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	
	private void setView(){
		rlShowReason = (RelativeLayout) findViewById(R.id.rl_no_mmmrecord);
		tvShowReason = (TextView) findViewById(R.id.tv_norecord_showreason);
		rlLineLose = (RelativeLayout) findViewById(R.id.lineLoseLayout);
		lvDrawOut = (ListView) findViewById(R.id.lv_mmm_draw_out);
		adapter = new DrawOutMoneyAdapter(this, list);
		lvDrawOut.setAdapter(adapter);
		// The request starts only after the adapter is bound, so the handler's updateList call
		// always has an adapter to update.
		GetInviteList();
	}
	
	private void refreshPhotoShow(){
		
	}


}
