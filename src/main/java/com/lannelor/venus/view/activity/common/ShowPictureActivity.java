/*
 * Shows the bitmap held in the static image field in a draggable image view and closes when the
 * image is tapped. The caller must set image before starting the activity. setView scales it to
 * screen width, then on the first layout pass measures the status bar and gives the view the
 * usable screen size, which is the full height minus that bar.
 */
package com.lannelor.venus.view.activity.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.widget.DragImageView;

/**
 * 展示图片的类
 * 
 */
public class ShowPictureActivity extends BaseActivity {

	// 展示图片的View
	DragImageView IVShowPicture;
	// 窗口的宽度和高度
	int window_width, window_height;
	// 状态栏的高度
	int state_height;
	/**
	 * Handed over by the launching screen; setView replaces it with its scaled copy.
	 */
	public static Bitmap image;
	private ViewTreeObserver viewTreeObserver;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_show_picture);

		setNormalTitle("查看图片");
		setView();
		setListener();
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.head_normal_title);
		LinearLayout l_back = (LinearLayout) findViewById(R.id.btn_normal_title_back);
		l_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) findViewById(R.id.tv_normal_title_title);
		tv_title.setText("浏览图片");
	}

	@SuppressWarnings("deprecation")
	private void setView() {

		WindowManager wm = this.getWindowManager();
		IVShowPicture = (DragImageView) findViewById(R.id.IV_show_picture);
		// 获取屏幕的宽度和高度
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();
		image = PictureUtil.ScaleToScreenWidth(image);

		IVShowPicture.setImageBitmap(image);
		IVShowPicture.setmActivity(this);
		viewTreeObserver = IVShowPicture.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// state_height starts at 0, so the measurement runs on the first layout
						// and later layouts skip it once the bar's top is non-zero; e.g. a height
						// of 1920 with a bar top of 75 gives the view 1845.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							IVShowPicture
									.setScreen_H(window_height - state_height);
							IVShowPicture.setScreen_W(window_width);
						}
					}
				});
	}

	private void setListener() {
		IVShowPicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

}
