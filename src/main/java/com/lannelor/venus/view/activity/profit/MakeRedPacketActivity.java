/*
 * Lets the user choose a red packet to apply. On open, and on taps of the connection-lost panel,
 * walletUse calls walletUse(money, 1, 300) on a worker thread and posts message 0 (success) or
 * message 1 (failure) to the handler. On success the handler shows the list from
 * CRFApplication.redPacketList, or shows a reason panel when that list is empty. On failure it
 * shows the lost-connection panel. Tapping an item broadcasts "save_money_red_packet" with that
 * packet's number and money, then closes the screen. money comes from the "money" intent extra.
 */
package com.lannelor.venus.view.activity.profit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.RedPacketData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.MakeRedPacketAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MakeRedPacketActivity extends BaseActivity {
	/**
	 * Starts as the adapter's list. On success it is pointed at CRFApplication.redPacketList, so
	 * item clicks read the same list the adapter was given.
	 */
	ArrayList<RedPacketData> list = new ArrayList<RedPacketData>();
	private Button btnBack;
	ListView lvRedPacket;
	MakeRedPacketAdapter adapter;
	SimpleDateFormat sdf;
	RelativeLayout rlLineLose;
	RelativeLayout rlShowReason;
	int money;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					rlLineLose.setVisibility(View.GONE);
					// With an empty result only the reason panel appears, and list and the adapter
					// keep their earlier contents.
					if (CRFApplication.redPacketList.size()==0) {
						rlShowReason.setVisibility(View.VISIBLE);
					} else {
						// The list is shared by reference, not copied, so later changes to the
						// application list are seen here too.
						list = CRFApplication.redPacketList;
						adapter.updateList(list);
						lvRedPacket.setVisibility(View.VISIBLE);
					}
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					lvRedPacket.setVisibility(View.GONE);
					rlLineLose.setVisibility(View.VISIBLE);
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		};
	};

	private void setListener() {
		rlLineLose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					walletUse();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MakeRedPacketActivity.this.finish();
			}
		});
		
		lvRedPacket.setOnItemClickListener(new OnItemClickListener(){

 			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position>=0){
					// Receivers match on this action string, and the extras "number" and "money"
					// are what they read.
					Intent mIntent = new Intent("save_money_red_packet");
					mIntent.putExtra("number",  list.get(position).getNumber());
					mIntent.putExtra("money", list.get(position).getMoney());
					CRFApplication.instance.sendBroadcast(mIntent);
					LogUtil.i("SaveMoneyReceiver", "确定使用红包");
					finish();
				}else{
					Tools.showInfo(MakeRedPacketActivity.this,"请选择红包");
				}
 			}
			
		});
	}

	private void setView() {
		btnBack = (Button) findViewById(R.id.btn_common_title_save_money_back);
		// Defaults to 0 when the caller passes no amount, and that 0 is then sent as "0".
		money=getIntent().getIntExtra("money", 0);
		rlShowReason = (RelativeLayout) findViewById(R.id.rl_show_reason);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		lvRedPacket = (ListView) findViewById(R.id.lv_make_red_packet);
		rlLineLose = (RelativeLayout) findViewById(R.id.rl_line_lose);
		adapter = new MakeRedPacketAdapter(this, list);
		lvRedPacket.setAdapter(adapter);
		// Called after every view is assigned, because the handler can run as soon as the worker
		// thread posts. setListener runs after it, in onCreate.
		walletUse();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_make_red_packet);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title_save_money);
		setView();
		setListener();
	}

	final void walletUse() {
		MyProgressDialog.show(this, false, true,15000);
		new Thread() {
			@Override
			public void run() {
				if (CRFApplication.communicationManager.
						walletUse(""+money,1,300)) {
					handler.sendEmptyMessage(0);
					LogUtil.i("handler", "1---成功");
				} else {
					handler.sendEmptyMessage(1);
					// The toast is requested from the worker thread, after message 1 has been
					// posted.
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
				}
			}
		}.start();
	}

}
