/*
 * Builds the settings screen. It has a custom title bar with a back action and an on/off icon for
 * the in-call voice setting kept in UserConfig. Rows open the message-settings, about and
 * advice-upload screens, and a submit button opens an exit dialog that offers logout or
 * application exit. onCreate runs setTitle, setView and setListener in that order and then
 * RefreshSet, because the listeners and the icon refresh need the views and the stored setting
 * that setView loads.
 */
package com.lannelor.venus.view.activity.set.set;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.widget.ExitDialog;

public 	class TrueSetActivity extends BaseActivity {
	private RelativeLayout rl_set_set_newmessage,rl_set_set_private,rl_set_set_cleancache,rl_set_set_about;
	private RelativeLayout rl_set_set_advice_upload;
	
	private ImageView iv_set_set_in_call_notice;
	/**
	 * Mirrors the stored in-call voice setting; true selects the on drawable in RefreshSet.
	 */
	boolean Notice;
	final void RefreshSet()
	{
		if(Notice)iv_set_set_in_call_notice.setBackgroundResource(R.drawable.button_star_small_on);
		else iv_set_set_in_call_notice.setBackgroundResource(R.drawable.button_star_small_off);
	}
	private Button btn_set_set_submit;
	private void setListener()
	{
		iv_set_set_in_call_notice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored value is written first; if UserConfig reports failure, the flag and
				// icon stay as they were, e.g. a failed switch from off to on leaves the off icon
				// showing.
				if (!UserConfig.SetVoiceCallConfig(!Notice)) return;
				Notice = !Notice;
				RefreshSet();
			}
		});
		btn_set_set_submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// This handler, the navigation rows and both dialog buttons act only when
				// ClickUtil.isFastDoubleClick() returns false.
				if(!ClickUtil.isFastDoubleClick()){
	                final Dialog dialog = new ExitDialog(TrueSetActivity.this, R.style.Notic_normal);
					dialog.show();
					WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
					dialog.getWindow().setAttributes(p);
					// Both buttons are looked up in the dialog's window after show(), not in the
					// activity's own layout.
					Button btn0=(Button)dialog.getWindow().findViewById(R.id.btn_notice_logout);
					btn0.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!ClickUtil.isFastDoubleClick()){
								// Logout opens the login screen with a message, then clears the
								// application-wide login flag and closes the dialog.
								GetSystemService().GetAcivitiesManager().StartLoginActivity("您已成功退出登录");
								CRFApplication.isLoginFlag=false;
								dialog.dismiss();
							}
						}
					});
					
					Button btn1=(Button)dialog.getWindow().findViewById(R.id.btn_notice_quit);
					btn1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!ClickUtil.isFastDoubleClick()){
								dialog.dismiss();
								CRFApplication.exit();
							}
						}
					});
				}	
			}
		});
		rl_set_set_newmessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickUtil.isFastDoubleClick()){
					Intent intent=new Intent(TrueSetActivity.this, MessageSetActivity.class);
					startActivity(intent);
				}
			}
		});
		rl_set_set_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickUtil.isFastDoubleClick()){
					Intent intent=new Intent(TrueSetActivity.this,  AboutVenusActivity.class);
					startActivity(intent);
				}
			}
		});
		rl_set_set_advice_upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickUtil.isFastDoubleClick()){
					Intent intent = new Intent(TrueSetActivity.this, AdviceUploadActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	private void setTitle() {
		// Fills the custom title requested in onCreate with the normal_title layout; after that,
		// the back area and the title text can be found through the activity.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.normal_title);
		LinearLayout llNormalBack = (LinearLayout)findViewById(R.id.ll_normaltitle_back);
		llNormalBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvNormalTitle= (TextView)findViewById(R.id.tv_normaltitle);
		tvNormalTitle.setText("设置");
	}
	private void setView() {
		btn_set_set_submit=(Button)findViewById(R.id.btn_set_set_submit);
		rl_set_set_newmessage=(RelativeLayout)findViewById(R.id.rl_set_set_newmessage);
		rl_set_set_private=(RelativeLayout)findViewById(R.id.rl_set_set_private);
		rl_set_set_cleancache=(RelativeLayout)findViewById(R.id.rl_set_set_cleancache);
		rl_set_set_about=(RelativeLayout)findViewById(R.id.rl_set_set_about);
		rl_set_set_advice_upload=(RelativeLayout)findViewById(R.id.rl_set_set_advice_upload);
		
		Notice=UserConfig.GetVoiceCallConfig();
		// The toggle icon is the iv_set_set_in_call_tone_type view of layout_set_set.
		iv_set_set_in_call_notice=(ImageView)findViewById(R.id.iv_set_set_in_call_tone_type);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_set_set);
		setTitle();
		setView();
		setListener();
		// Runs last so that the icon shows the value setView read from UserConfig.
		RefreshSet();
	}
}
