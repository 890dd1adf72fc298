/*
 * Shows a short profile screen in the add-friend flow: the user name passed as the "userName"
 * intent extra and a head image from GetSystemService().GetUserInfo(). The back icon closes the
 * screen.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

import java.util.ArrayList;

public class ShortDetailAddFriendActivity extends BaseActivity{

	private ImageView ivBack;
	private TextView tv_add_friend_shortdetail_username;
	private LinearLayout ll_addPhoto = null;
	private ArrayList HeadImageList;
	private ImageView iv_add_friend_shortdetail_head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_friend_short_detail);
		// The custom title uses R.layout.menu, which supplies the ivBackToAdd back icon.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.menu);

		setView();
		setListener();
	}
	private void setListener() {
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	private void setView() {
		ivBack = (ImageView)findViewById(R.id.ivBackToAdd);
		tv_add_friend_shortdetail_username=(TextView) findViewById(R.id.tv_add_friend_shortdetail_username);
		// A missing extra yields null, and TextView shows null as empty text.
		final String userName=this.getIntent().getStringExtra("userName");
		tv_add_friend_shortdetail_username.setText(userName);
		iv_add_friend_shortdetail_head=(ImageView) findViewById(R.id.iv_add_friend_shortdetail_head);
		
		Bitmap headImg=this.GetSystemService().GetUserInfo().getHeadBitmap();
		// When no bitmap is available the layout's own image stays in place.
		if (headImg!=null) {
			iv_add_friend_shortdetail_head.setImageBitmap(headImg);
		}
		}
}
