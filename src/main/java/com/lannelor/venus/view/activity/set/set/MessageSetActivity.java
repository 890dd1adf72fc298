/*
 * Shows one on/off icon for the notice-voice setting, loaded from UserConfig when the screen is
 * built and written back through UserConfig on each tap; onCreate has setView look up the icon
 * before setListener attaches its click handler.
 */
package com.lannelor.venus.view.activity.set.set;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.view.activity.BaseActivity;

public class MessageSetActivity extends BaseActivity
{
	TextView tv_about_venus_version;
	ImageView iv_set_messageset_notice;
	/**
	 * Local copy of the stored setting; it flips only after UserConfig accepts the new value, so
	 * the icon follows what was saved.
	 */
	boolean Notice;
	final void RefreshSet()
	{
		if(Notice)iv_set_messageset_notice.setBackgroundResource(R.drawable.button_star_small_on);
		else iv_set_messageset_notice.setBackgroundResource(R.drawable.button_star_small_off);
	}
	private void setListener()
	{
		iv_set_messageset_notice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserConfig.SetNoticeVoiceConfig(!Notice)) return;
				Notice = !Notice;
				RefreshSet();
			}
		});
	}
	private void setView()
	{
		Notice=UserConfig.GetNoticeVoiceConfig();
		iv_set_messageset_notice=(ImageView)findViewById(R.id.iv_set_messageset_notice);

		RefreshSet();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView adds content, because Android
		// rejects window feature requests made after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_set_messageset);
		setNormalTitle("消息设置");
		setView();
		setListener();
	}

}
