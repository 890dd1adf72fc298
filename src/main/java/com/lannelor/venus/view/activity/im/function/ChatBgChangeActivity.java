/*
 * Lets the user pick the chat background for one friend, named by the "friendName" extra. The
 * choices are six built-in backgrounds, a phone picture or a hand drawing. setView checks the
 * stored choice, and setListener wires each option. A built-in choice stores its index 0–5 through
 * bgSetDateBase. A picture result is scaled and stored as a photo with id 400 through
 * saveBitmaptoChatBg. Both paths broadcast "ChatBgChangeActivity" with state "updateBg" and then
 * "finish". They wait 100 ms and post message 0 so the handler finishes the activity.
 */
package com.lannelor.venus.view.activity.im.function;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FileUtils;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.viewUtils.UploadPictureUtils;

import java.io.File;

/**
 * 聊天背景更换类
 */
public class ChatBgChangeActivity extends BaseActivity{
	/**
	 * Index i of rlBg pairs with check icon ivCb[i] and with the stored background id i.
	 */
	private RelativeLayout[] rlBg = new RelativeLayout[6];
	private ImageView[] ivCb = new ImageView[6];
	private Button btnBack;
	private String name;
	Handler handler;
	private RelativeLayout rlPhonePicture;//手机图片
	private RelativeLayout rlPhoneDraw;
	/**
	 * Tells whether a background row already exists for this friend and the current user. This
	 * decides between insert and update.
	 */
	private boolean hasBg;
	/**
	 * Writes a built-in choice with an insert when no row exists and an update otherwise. The
	 * cases differ only in the id, and a position outside 0–5 writes nothing. It runs on a worker
	 * thread.
	 */
	final void bgSetDateBase(int position){
		
		hasBg=CRFApplication.dbService.findChathasBg(name,CRFApplication.getCurrentUsername());
		LogUtil.i("ChatBgChangeActivity_hasBg",hasBg+"");
		LogUtil.i("ChatBgChangeActivity_position",String.valueOf(position));
		switch(position){
			case 0:
				if (!hasBg) {
					CRFApplication.dbService.saveChatBgId(name,CRFApplication.getCurrentUsername(), 0);
				} else {
					CRFApplication.dbService.updateChatbgId(name,CRFApplication.getCurrentUsername(), 0);
				}
				break;
			case 1:
				if (!hasBg) {
					CRFApplication.dbService.saveChatBgId(name,CRFApplication.getCurrentUsername(), 1);
				} else {
					CRFApplication.dbService.updateChatbgId(name,CRFApplication.getCurrentUsername(), 1);
				}
				break;
			case 2:
				if (!hasBg) {
					CRFApplication.dbService.saveChatBgId(name,CRFApplication.getCurrentUsername(), 2);
				} else {
					CRFApplication.dbService.updateChatbgId(name,CRFApplication.getCurrentUsername(), 2);
				}
				break;
			case 3:
				if (!hasBg) {
					CRFApplication.dbService.saveChatBgId(name,CRFApplication.getCurrentUsername(), 3);
				} else {
					CRFApplication.dbService.updateChatbgId(name,CRFApplication.getCurrentUsername(), 3);
				}
				break;
			case 4:
				if (!hasBg) {
					CRFApplication.dbService.saveChatBgId(name,CRFApplication.getCurrentUsername(), 4);
				} else {
					CRFApplication.dbService.updateChatbgId(name,CRFApplication.getCurrentUsername(), 4);
				}
				break;
			case 5:
				if (!hasBg) {
					CRFApplication.dbService.saveChatBgId(name,CRFApplication.getCurrentUsername(), 5);
				} else {
					CRFApplication.dbService.updateChatbgId(name,CRFApplication.getCurrentUsername(), 5);
				}
				break;
		}
	}
	/**
	 * Shows the check only on the matching option. A value outside 0–5, such as 400, hides all
	 * six.
	 */
	final void checkBg(int position){
		for(int i =0 ; i<ivCb.length;i++){
			if(i == position){
				ivCb[i].setVisibility(View.VISIBLE);
			}
			else{
				ivCb[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Deletes any stored background row before saving the photo under id 400. setView later reads
	 * that id as a custom background because it lies outside 0–5.
	 */
	final void saveBitmaptoChatBg(Bitmap bitmap){
		bitmap=PictureUtil.ScaleToScreenWidth(bitmap);
		CRFApplication.dbService.deleteChatBg(name,CRFApplication.getCurrentUsername());
		CRFApplication.dbService.saveChatBgPhoto(name,CRFApplication.getCurrentUsername(), 400, bitmap);
		
		Intent intent_back = new Intent("ChatBgChangeActivity");
		intent_back.putExtra("state", "updateBg");
		intent_back.putExtra("ChatBgChange", name);
		CRFApplication.instance.sendBroadcast(intent_back);
		Intent intent = new Intent("finish");
		intent.putExtra("finish", "finish");
		CRFApplication.instance.sendBroadcast(intent);
		try {
			// The finish message is posted 100 ms after the two broadcasts are sent.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}

	private void setListener() {
		for(int i = 0;i<rlBg.length;i++){
			// A final copy of i is needed so each anonymous listener captures its own index.
			final int position=i;
			rlBg[i].setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Rapid repeated taps are ignored, so one choice starts only one
					// write-and-finish thread.
					if (!ClickUtil.isFastDoubleClick()) {
						// The check icon changes at once on the UI thread. The database write and
						// broadcasts run on a worker thread.
						checkBg(position);
						new Thread() {
							public void run() {
								bgSetDateBase(position);
								Intent intent_back = new Intent("ChatBgChangeActivity");
								intent_back.putExtra("state", "updateBg");
								intent_back.putExtra("ChatBgChange", name);
								CRFApplication.instance.sendBroadcast(intent_back);
						
								Intent intent = new Intent("finish");
								intent.putExtra("finish", "finish");
								CRFApplication.instance.sendBroadcast(intent);
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(0);
							}
						}.start();
					}
					
				}
			});
		}
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					finish();
				}
			}
		});

		//手机图片点击事件
		rlPhonePicture.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The chosen picture comes back through onActivityResult.
				UploadPictureUtils.setPhoto(ChatBgChangeActivity.this,11);
			}

		});
		
		//手绘点击事件
		rlPhoneDraw.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The drawing template goes to DrawPictureActivity through its static image field.
				// The same field is read back when request 9527 returns.
				DrawPictureActivity.image = PictureUtil.ResourceToBitmap(ChatBgChangeActivity.this, R.drawable.drawtemplate);
				Intent camera = new Intent(ChatBgChangeActivity.this, DrawPictureActivity.class);  
				startActivityForResult(camera, 9527);
			}

		});

	}

	private void setView() {
		name=getIntent().getStringExtra("friendName");
		btnBack = (Button)findViewById(R.id.bt_change_bg_back);
		rlBg[0]= (RelativeLayout)findViewById(R.id.rl_default);
		rlBg[1]= (RelativeLayout)findViewById(R.id.rl_qinghuai);
		rlBg[2] = (RelativeLayout)findViewById(R.id.rl_xingkong);
		rlBg[3] = (RelativeLayout)findViewById(R.id.rl_haitan);
		rlBg[4] = (RelativeLayout)findViewById(R.id.rl_huasheng);
		rlBg[5] = (RelativeLayout)findViewById(R.id.rl_wuyue);
		ivCb[0] = (ImageView) findViewById(R.id.iv_cb_0);
		ivCb[1] = (ImageView) findViewById(R.id.iv_cb_1);
		ivCb[2] = (ImageView) findViewById(R.id.iv_cb_2);
		ivCb[3] = (ImageView) findViewById(R.id.iv_cb_3);
		ivCb[4] = (ImageView) findViewById(R.id.iv_cb_4);
		ivCb[5] = (ImageView) findViewById(R.id.iv_cb_5);
		
		rlPhonePicture = (RelativeLayout)findViewById(R.id.rl_phpic);
		rlPhoneDraw = (RelativeLayout)findViewById(R.id.rl_draw);
		// Ids 0–5 mark a built-in background. Any other id leads to the hasBg check, which chooses
		// between "custom, none checked" and the default option 0.
		int id = CRFApplication.dbService.findChathasBgId(name,CRFApplication.getCurrentUsername());
		//手机默认图片选中
		if(id>=0&&id<=5){
			checkBg(id);
		}else{
			hasBg = CRFApplication.dbService.findChathasBg(name,CRFApplication.getCurrentUsername());
			if (hasBg) {
				//自定义图片背景，取消所有默认项的选中
				checkBg(400);
			} else {
				checkBg(0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent){  
		// Cancelled results are dropped entirely, and super is not called for them.
		if (resultCode != RESULT_CANCELED) {
			// Request 100 returns a content Uri. The picture is loaded, scaled to standard size
			// and saved off the UI thread.
			if(requestCode == 100){ 
				new Thread() {
					@Override
					public void run() {
						Bitmap bitmap = PictureUtil.getPicFromUri(
								intent.getData(), getContentResolver());
						bitmap = PictureUtil.ScaleToStandard(bitmap);
						saveBitmaptoChatBg(bitmap);
					}
				}.start();

			}
			// Request 9527 reads back the bitmap that DrawPictureActivity left in its static
			// field.
			if(requestCode == 9527){  
				try {
					new Thread(){
						public void run(){
							Bitmap bitmap=DrawPictureActivity.image;
							saveBitmaptoChatBg(bitmap);
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			// Request 1 reads the temp.jpg file in the external storage root.
			if (requestCode == 1) { 
				new Thread() {
					@Override
					public void run() {
						File pic = new File(Environment  
								.getExternalStorageDirectory() + "/"  
								+ "temp.jpg");
						Bitmap bitmap = DrawableUtil.BytetoBitmap(FileUtils //通过临时文件得到图像数据，再转换成Bitmap
								.getBytesFromFile(pic));

						bitmap = PictureUtil.ScaleToStandard(bitmap);
						saveBitmaptoChatBg(bitmap);
					}
				}.start();	
				
			}
			super.onActivityResult(requestCode, resultCode,intent);  
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout is set only
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);    
		setContentView(R.layout.chat_bg_change);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.windows_title);
		setView();
		setListener();
		// The handler is assigned after setListener. This works because listener threads can only
		// post after onCreate returns, once the handler exists.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					finish();
					break;
				}
			}
		};
	}
}
