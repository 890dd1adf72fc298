/*
 * Shows one stored chat image full screen in a touch-scalable view. onCreate sets up the window
 * and calls setView, which reads the screen size and intent extras. setView then loads the image
 * bytes on a background thread and sends the handler message 0 (bytes found) or 1 (none). The
 * handler decodes the bytes on the UI thread and calls initView, which registers a layout listener
 * that gives the view its usable screen size.
 */
package com.lannelor.venus.view.activity.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.widget.DragImageView;

public class ScaleShowPictureActivity extends BaseActivity {
	DragImageView dragImageView;	//多点触控的Imageview
	private ViewTreeObserver viewTreeObserver;	// 视图树观察者视图树状检测接口
	Bitmap bmp;
	private Button btnBack;
    int window_width, window_height;// 窗口宽度和高度
    int state_height;// 状态栏的高度
    byte[] image;
	private RelativeLayout rlBg;
	String id;//获取id
	String roomname;
	/**
	 * Built during activity construction, this no-argument Handler is bound to the main looper, so
	 * handleMessage can touch views that the worker thread must not.
	 */
	Handler handler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			try {
				LogUtil.i("DragImageView-设置图片", "设置成功");
				bmp=PictureUtil.BytesToBitmap(image);
				initView();
			} catch (Exception e) {
				// If decoding fails, the fallback drawable is shown through message 1, and
				// initView is skipped, so no layout listener is registered.
				LogUtil.i("DragImageView-设置图片", "设置失败");
				LogUtil.i("DragImageView-bitmap-裂图", PictureUtil.drawableToBitmap(CRFApplication.instance.getResources().getDrawable(R.drawable.iv_discover_pic_adv_fail)).toString());
				bmp=PictureUtil.drawableToBitmap(CRFApplication.instance.getResources().getDrawable(R.drawable.iv_discover_pic_adv_fail));
				handler.sendEmptyMessage(1);
				}
			break;
		case 1:
			LogUtil.i("DragImageView-bitmap-裂图", String.valueOf(bmp));
    		dragImageView.setImageBitmap(bmp);
			break;
		
		}
	}
	};

    final void initView() {
    	LogUtil.i("DragImageView-bitmap-initView", bmp.toString());
		dragImageView.setImageBitmap(bmp);
    	dragImageView.setmActivity(ScaleShowPictureActivity.this);
    	viewTreeObserver = dragImageView.getViewTreeObserver();
    	viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 获取状态栏高度
				if (state_height == 0) {   
					// The top of the visible display frame is the status bar height; for example a
					// 1920-pixel window with top 75 gives the view a height of 1845.
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					state_height = frame.top;
			    	dragImageView.setScreen_H(window_height - state_height);
			    	dragImageView.setScreen_W(window_width);
				}
			}
		});
    }
    /**
     * 事件监听(单击、长按)
     */
    private void setListener() {
    	dragImageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				LogUtil.i("BigPictureActivity", "长事件点击");
				// Returning false leaves the long press unconsumed, so normal click handling still
				// runs.
				return false;
			}
		});
    	btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rapid repeated taps are ignored, so a double tap calls finish only once.
				if (!ClickUtil.isFastDoubleClick()) {
					finish();
				}
			}
		});
    
    }

	private void setView() {
		// 获取窗口宽度
		WindowManager wm = this.getWindowManager();
        // Sizes are in pixels and are read before the worker starts, so they are set by the time
        // the layout listener uses them.
        window_width = wm.getDefaultDisplay().getWidth();        
        window_height = wm.getDefaultDisplay().getHeight();
		dragImageView = (DragImageView) findViewById(R.id.iv_photo);
		id=getIntent().getStringExtra("Id");
		roomname=getIntent().getStringExtra("roomname");
		btnBack = (Button) findViewById(R.id.back_big_pic_btn);
		rlBg = (RelativeLayout) findViewById(R.id.big_pic_rl);
		new Thread(){
			public void run() {
				// Without a room name, the image comes from a one-to-one chat by user and id;
				// otherwise it comes from that room's group messages.
				if(roomname==null){
				image=CRFApplication.dbService.findImageMessage(CRFApplication.getCurrentUsername(), id);
				}else{
					image=CRFApplication.dbService.findGroupImageMessage(CRFApplication.getCurrentUsername(),roomname,id);
				}
				if(image!=null){
					LogUtil.i("DragImageView-设置图片", image.toString());
					handler.sendEmptyMessage(0);
				}else{
					LogUtil.i("DragImageView-设置裂图", String.valueOf(image));
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, and the custom title layout
		// can only be set after it.
		requestWindowFeature (Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_photo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_black);
        // setView must run first because setListener attaches listeners to the views it finds.
        setView();
        setListener();
	}


}
