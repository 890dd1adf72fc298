/*
 * Shows the user's QR code together with their head image and nickname. setView encodes the
 * add-friend text built from the user's phone number into a bitmap and puts it in the image view.
 * It then fills in the head image and nickname from the same UserInfo. onCreate requests the
 * custom title, sets up the title bar and then the views.
 */
package com.lannelor.venus.view.activity.set.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.QRCodeManager;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.myviews.imageview.HeadCircleImageView;
import com.lannelor.venus.view.viewUtils.zxing.encoding.EncodingHandler;

import java.util.ArrayList;

public class MyQRCodeActivity extends BaseActivity {
	private ImageView iv_qr_image = null;
	private HeadCircleImageView iv_qr_head = null;
	private TextView tv_my_data_qrcode_nick;
	private LinearLayout ll_addPhoto = null;

	private ArrayList HeadImageList;

	private void setListener() {

	}

	private void setTitle() {
		// Must follow requestWindowFeature and setContentView in onCreate.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_back_title_bar);
		LinearLayout llBack = (LinearLayout) this.findViewById(R.id.ll_back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvTitle = (TextView) this
				.findViewById(R.id.tvTitle_custom_title_bar);
		tvTitle.setText("我的二维码");
	}

	private void setView() {
		this.iv_qr_image = (ImageView) this
				.findViewById(R.id.iv_my_data_qrcode_qr_code);
		this.iv_qr_head = (HeadCircleImageView) this
				.findViewById(R.id.iv_my_data_qr_head_container);
		this.tv_my_data_qrcode_nick = (TextView) this
				.findViewById(R.id.tv_my_data_qrcode_nick);
		try {
			// The encoded content comes from QRCodeManager.GenerateAddFriend for the phone number,
			// and 350 is passed as the size argument.
			Bitmap mBitmap = EncodingHandler.createQRCode(QRCodeManager
					.GenerateAddFriend(GetSystemService().GetUserInfo().phoneNum),
					350);
			this.iv_qr_image.setImageBitmap(mBitmap);
			UserInfo info = GetSystemService().GetUserInfo();
			// Head image and nickname come from the same UserInfo that supplied the phone number.
			this.iv_qr_head.setImageBitmap(info.getHeadBitmap());
			this.tv_my_data_qrcode_nick.setText(info.nickname);

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对应onCreate(Bundle icicle) Activity被创建 只会执行这个方法一次，最初生命周期的开始。
	 * 创建activity，完成界面初始化 新的Activity将要被启动，但该Activity尚未启动，即未显示 显示在窗口之前。执行玩该方法后，将显示在窗口。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_my_data_qr_code);

		this.setTitle();
		this.setView();
		this.setListener();
	}

}
