/*
 * Shows the details of one red packet. walletDetail reads the "number" extra on a worker thread.
 * If the extra is missing (-1), it only toasts a failure. Otherwise it calls walletDetail(number)
 * and posts message 0 on success or message 1 on failure. Message 0 fills the views through
 * getIntentData from intent extras and CRFApplication.description, then shows the main panel.
 * Message 1 shows the connection-lost panel, and tapping that panel retries.
 */
package com.lannelor.venus.view.activity.profit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

/***
 * 代金券详情
 */
public class RedPacketExplainActivity extends BaseActivity {
	private TextView tvExplain;
	private TextView tvTime;
	private TextView tvAction;
	private ImageView ivPicture;
	private Button btnBack;
	/**
	 * Amount code from the caller, used only to pick the image family.
	 */
	private int pictureId;
	/**
	 * Values 1 and 2 select the "out" image variant, and every other value selects the normal one.
	 */
	private int state;
	RelativeLayout rlMain;
	private String action;
	private String time;
	RelativeLayout rlLineLose;
	/**
	 * Read inside the worker thread on each attempt. -1 means the caller passed no packet number.
	 */
	int number;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					getIntentData();
					rlMain.setVisibility(View.VISIBLE);
					rlLineLose.setVisibility(View.GONE);
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					rlMain.setVisibility(View.GONE);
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

	/**
	 * Runs only from message 0, so the details appear only after walletDetail succeeds. The
	 * description comes from the application-wide field rather than from the intent.
	 */
	final void getIntentData() {
		Intent intent = getIntent();
		pictureId = intent.getIntExtra("pictureId", 0);
		state = intent.getIntExtra("state", 0);
		action = intent.getStringExtra("action");
		time = intent.getStringExtra("time");
		tvExplain.setText(CRFApplication.description);
		
		// When an extra is missing, the view keeps its layout text instead of showing a "null"
		// label.
		if (time != null) {
			tvTime.setText("有效时间：" + time);
		}
		if (action != null) {
			tvAction.setText(action);
		}

		// For example, pictureId 3000 with state 2 gives red_packet3000out, and with state 0 gives
		// red_paket3000.
		switch (pictureId) {
		case 1000:
			if (state == 1 || state == 2) {
				ivPicture.setImageResource(R.drawable.red_packet1000out);
			} else {
				ivPicture.setImageResource(R.drawable.red_paket1000);
			}
			break;
		case 2000:
			if (state == 1 || state == 2) {
				ivPicture.setImageResource(R.drawable.red_packet2000out);
			} else {
				ivPicture.setImageResource(R.drawable.red_paket2000);
			}
			break;
		case 3000:
			if (state == 1 || state == 2) {
				ivPicture.setImageResource(R.drawable.red_packet3000out);
			} else {
				ivPicture.setImageResource(R.drawable.red_paket3000);
			}
			break;
		case 4000:
			if (state == 1 || state == 2) {
				ivPicture.setImageResource(R.drawable.red_packet4000out);
			} else {
				ivPicture.setImageResource(R.drawable.red_paket4000);
			}
			break;
		case 5000:
			if (state == 1 || state == 2) {
				ivPicture.setImageResource(R.drawable.red_packet5000out);
			} else {
				ivPicture.setImageResource(R.drawable.red_paket5000);
			}
			break;
		// Any other code, including 0 when the extra is missing, uses the 500 images.
		default:
			if (state == 1 || state == 2) {
				ivPicture.setImageResource(R.drawable.red_packet500out);
			} else {
				ivPicture.setImageResource(R.drawable.red_paket500);
			}
			break;
		}

	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				RedPacketExplainActivity.this.finish();
			}
		});
		rlLineLose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					walletDetail();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void setView() {
		tvExplain = (TextView) findViewById(R.id.tv_explain);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvAction = (TextView) findViewById(R.id.tv_action);
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		btnBack = (Button) findViewById(R.id.btn_common_title_money_back);
		rlLineLose = (RelativeLayout) findViewById(R.id.rl_line_lose);
		rlMain = (RelativeLayout) findViewById(R.id.rl_main);
		// Starts the request before setListener attaches the retry listener; the handler uses only
		// views that are already assigned.
		walletDetail();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.fragment_red_packet_explain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title_money);
		setView();
		setListener();
	}
	
	public void walletDetail() {
		MyProgressDialog.show(this, false, true,15000);
		new Thread() {
			@Override
			public void run() {
				number=getIntent().getIntExtra("number", -1);
				// When the number is -1, no message is posted, so the main and lost panels keep
				// their layout visibility.
				if(number!=-1){
					if (!CRFApplication.communicationManager.walletDetail(
							number)) {
						handler.sendEmptyMessage(1);
						ShowToastMessage(GetSystemService()
								.GetCommunicationManager().lastError);
					} else {
						handler.sendEmptyMessage(0);
						LogUtil.i("handler", "1---成功");
					}
				}else{
					ShowToastMessage("获取信息失败");
				}
				
			}
		}.start();
	}

}
