/*
 * Fetches the picture named by the "originalUrl" extra on a worker thread and then shows it in an
 * ImageView on the UI thread. The downloaded bitmap stays in the public static image field.
 */
package com.lannelor.venus.view.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class LoadAndShowPictureActivity extends BaseActivity {
	public static Bitmap image;
	ImageView IVShowPicture;

	private void setListener() {
	}

	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitle);
		((LinearLayout) findViewById(R.id.title_bar_ll_back))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish(); // 返回
					}
				});
		((TextView) findViewById(R.id.title_bar_tv_title)).setText("浏览图片");
	}

	private void setView() {
		final String url = getIntent().getStringExtra("originalUrl");
		// The fetch blocks on the network, so it runs on a worker thread and the picture is
		// shown on the UI thread.
		new Thread() {
			public void run() {
				// Stored before posting, so the UI runnable reads the downloaded bitmap.
				image = PictureUtil.getBitmapFromUrl(url);
				runOnUiThread(new Runnable() {
					public void run() {
						// The view is looked up and updated inside the UI runnable, because views
						// may only be touched from the main thread.
						IVShowPicture = (ImageView) findViewById(R.id.ivEditPicture);
						IVShowPicture.setImageBitmap(image);
					}
				});
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.showpicture);
		// setTitle runs after setContentView, because it looks up views in the custom title layout
		// requested above.
		setTitle();
		setView();
		setListener();
	}
}
