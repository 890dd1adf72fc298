/*
 * Shows one stored chat image full screen in a DragImageView and lets the user save it. onCreate
 * calls setView, which reads the "Id" and "roomname" extras and loads the image bytes from the
 * database on a background thread. That thread posts message 0 to the handler when bytes were
 * found and message 1 otherwise. Message 0 decodes the bytes, scales them and calls initView, or
 * falls back to the realtime_init drawable if that throws. A long press on the background, or
 * creating the options menu, opens a translucent dialog whose save button writes bmp to storage.
 */
package com.lannelor.venus.view.activity.im.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.widget.BigImageDialog;
import com.lannelor.venus.view.widget.DragImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BigPictureActivity extends BaseActivity{

	DragImageView dragImageView;
	private Button btnBack;
	private  RelativeLayout rlBg;
	Bitmap bmp;
	byte[] image;
	String id ;
	String roomname;
	private ViewTreeObserver viewTreeObserver;
	int state_height;
	int window_width,window_height;


	/**
	 * Puts the decoded bitmap in the view, passes this activity to it, and registers a layout
	 * listener that gives the view the screen size minus the status bar.
	 */
	final void initView(){
		LogUtil.i("DragImageView-bitmap-initView", bmp.toString());
		dragImageView.setImageBitmap(bmp);
		dragImageView.setmActivity(this);
		viewTreeObserver = dragImageView.getViewTreeObserver();
		viewTreeObserver
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// state_height stays 0 until a layout pass reports a nonzero top inset, so the
				// size is set once. For example, a 1920 px tall window with a 75 px status bar
				// gives a screen height of 1845.
				if (state_height == 0) {
					// 获取状况栏高度
					Rect frame = new Rect();
					getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
					state_height = frame.top;
					dragImageView.setScreen_H(window_height
							- state_height);
					dragImageView.setScreen_W(window_width);
				}

			}
		});
	}


	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, the main thread. Worker threads post here to touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					LogUtil.i("DragImageView-设置图片", "设置成功");
					// Decoding and scaling both sit inside the try, so a failure in either step
					// falls through to the placeholder image.
					bmp = PictureUtil.BytesToBitmap(image);	
					bmp= PictureUtil.ScaleToScreenWidth(bmp);
					initView();
				} catch (Exception e) {
					//设置裂图
					LogUtil.i("DragImageView-设置图片", "设置失败");
					LogUtil.i("DragImageView-bitmap-裂图", PictureUtil.drawableToBitmap(CRFApplication.instance.getResources().getDrawable(R.drawable.realtime_init)).toString());
					bmp = PictureUtil.drawableToBitmap(CRFApplication.instance.getResources().getDrawable(R.drawable.realtime_init));
					dragImageView.setImageBitmap(bmp);  
					handler.sendEmptyMessage(1);
				}

				break;
			case 1:
				// Reached when no bytes were found, or after the fallback. It shows whatever bmp
				// holds at that moment.
				LogUtil.i("DragImageView-bitmap-裂图", String.valueOf(bmp));
				dragImageView.setImageBitmap(bmp);
				break;
			default:
				break;
			}
		}
	};

	private void setListener() {
		rlBg.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showImageAlertDialog(BigPictureActivity.this);
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

	}

	private void setView() {
		WindowManager wm = this.getWindowManager();			
		// The window size is read here, before the layout listener in initView needs it.
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();
		dragImageView = (DragImageView)findViewById(R.id.dragImageView);
		// "roomname" picks the lookup below: null means a one-to-one chat, otherwise a group chat.
		id=getIntent().getStringExtra("Id");
		roomname = getIntent().getStringExtra("roomname");
		rlBg = (RelativeLayout)findViewById(R.id.rl_bigpic_change);
		new Thread(){
			@Override
			public void run(){
				if(roomname==null){
					image=CRFApplication.dbService.findImageMessage(CRFApplication.getCurrentUsername(),id);
				}else{
					image=CRFApplication.dbService.findGroupImageMessage(CRFApplication.getCurrentUsername(),roomname,id);
				}
				
				// image is written on this worker thread and read on the main thread only after
				// the message is posted.
				if(image!=null){
					LogUtil.i("DragImageView-设置图片", image.toString());
					handler.sendEmptyMessage(0);
				}else{
					LogUtil.i("DragImageView-设置裂图", String.valueOf(image));
					handler.sendEmptyMessage(1);
				}


			}
		}.start();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.my_profile);
		setView();
		setListener();


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu callback is used as a second way to open the save dialog.
		showImageAlertDialog(BigPictureActivity.this);
		return super.onCreateOptionsMenu(menu);
	}

	public void showImageAlertDialog(Context context) {
		final Dialog dialog = new BigImageDialog(context, R.style.c_dailog);
		dialog.show();

		Window dialogWindow = dialog.getWindow(); 

		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Makes the dialog window 80% opaque.
		layoutParams.alpha = (float) 0.8;

		dialogWindow.setAttributes(layoutParams);
		Button bt_save = (Button)dialog.getWindow().findViewById(R.id.bt_save);
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name has fourteen digits, from year down to second, so two saves within the
				// same second produce the same name.
				String photoName=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());//系统当前时间保存图片
				boolean flag=	PictureUtil.savePreviewBitmap(BigPictureActivity.this,
						bmp,photoName);
				if(flag){
					Tools.showInfo(BigPictureActivity.this, "保存成功");
				}else{
					Tools.showInfo(BigPictureActivity.this, "保存失败");
				}
				
				dialog.dismiss();
				
			}
		});
	}
}
