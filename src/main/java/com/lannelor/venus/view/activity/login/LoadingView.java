/*
 * Shows a splash screen, waits about half a second on a background thread, then posts message 1 to
 * the handler, which chooses where to go. On a first launch it stores a loading-picture record and
 * opens MainActivity; on later launches it looks up an auto-login user off the main thread and
 * posts 2 for auto login or 3 for LoginActivity. For message 2, one worker thread logs in while a
 * second opens MenuActivity after 50 ms unless loginFlag is already set. A broadcast carrying a
 * "finish" extra posts 6, which closes the activity.
 */
package com.lannelor.venus.view.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.SystemConfig;
import com.lannelor.venus.chat.LoginBiz;
import com.lannelor.venus.model.UserData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.MenuActivity;

public class LoadingView extends BaseActivity {
	private static final String LOG_FILE = "crf.dat";
	SharedPreferences preferences;
	/**
	 * Filled by findLoginAuto on a worker thread; message 2 is only sent when it is non-null, and
	 * every later read depends on that.
	 */
	UserData userData;
	/**
	 * Shared by the delayed menu thread and the wrong-password branch; whichever sets it first
	 * stops the menu from opening.
	 */
	boolean loginFlag=false;
	private LoginReceiver loginReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		// The receiver is registered here and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.loginActivity.login"); 
		  loginReceiver= new LoginReceiver();
		  registerReceiver(loginReceiver,filter);
		preferences = this.getSharedPreferences("wwj", MODE_PRIVATE);
		new Thread() {
			public void run() {
				try {
					LogUtil.i("run", "Threadid=" + Thread.currentThread().getId());
					// The loop body runs once: count goes from 0 to 1, so the wait is a single 500
					// ms sleep.
					int count = 0;
					while (count <= 0) {
						count += 1;
						LogUtil.i("post", "count=" + count);
						Thread.currentThread().sleep(500);
					}
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// Any exception, such as one from a receiver that is not registered, is printed so
			// onDestroy still finishes.
			unregisterReceiver(loginReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A Handler built without a Looper binds to the creating thread's looper. This field is set up
	 * on the main thread, so the cases below run there and the worker threads post back to it.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// 判断是否第一次启动
				boolean b = CRFApplication.dbService
						.findLoadingPicture();
				// A stored record means the app has started before.
				if(b){
					LogUtil.i("LoadingView", "不是第一次登陆了");
					// The auto-login lookup runs off the main thread, and its result comes back as
					// message 2 or 3.
					new Thread() {
						public void run() {
							userData = CRFApplication.dbService
									.findLoginAuto();
							if(userData!=null){
								LogUtil.i("LoadingView", "自动登陆了");
								handler.sendEmptyMessage(2);
							}else{
								LogUtil.i("LoadingView", "手动登陆了");
								handler.sendEmptyMessage(3);
							}
						};
					}.start();
						
				}
				else{
					// Saving the record makes the next launch take the branch above.
					CRFApplication.dbService.createLoadingPictureTable();
					CRFApplication.dbService.saveLoadingPicture(1);
					LogUtil.i("LoadingView", "是第一次登陆了");
					Intent intent=new Intent(LoadingView.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 2:
				LogUtil.i("LoadingView","替用户自动登陆");
				new Thread(){
					public void run() {
						// Opens the menu after 50 ms, whatever the login outcome, unless loginFlag
						// was already set.
						new Thread(){
							@Override
							public void run() {
								try {
									Thread.sleep(50);
									if(!loginFlag){
										LogUtil.i("LoadingView", "延迟了！");
										loginFlag = true;
										Intent intent = new Intent(LoadingView.this, MenuActivity.class);
										startActivity(intent);
										LogUtil.i("LoadingView",
												"userData.getUsername()"
														+ userData.getUsername());
										CRFApplication.setCurrentUsername(userData.getUsername());
									}else{
										LogUtil.i("LoadingView", "没延迟！");
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
						// The third argument is the "firstLogin" preference, which is true when it
						// was never stored.
						Boolean isLogin = GetSystemService()
								.GetCommunicationManager()
								.Login(userData.getUsername(),
										userData.getPassword(),
										preferences.getBoolean("firstLogin", true),
										true);
						
						if (isLogin) {
							if(CRFApplication.xmppConnection.isConnected()){
								new LoginBiz().login(
										userData.getUsername(),
										userData.getPassword());
							}else{
								// The connection is down even though Login reported success, so
								// the login is retried through loginLose.
								handler.sendEmptyMessage(4);
								LogUtil.i("LoadingView", "4");
								loginLose();
							}
							
						} else {
							// errorCodes[3] is logged as a wrong password and sends the user to
							// the login screen (the menu is not opened if it is not open yet); any
							// other error retries through LoginBiz and LoginUtilSuccess.
							if (SystemConfig.errorCodes[3].equals(GetSystemService()
									.GetCommunicationManager().lastError)) {
								LogUtil.i("LoadingView", "密码不正确");
								loginFlag = true;
								new Thread() {
									@Override
									public void run() {
										LogUtil.i("LoadingView", "密码不正确");
										GetSystemService()
												.GetAcivitiesManager()
												.StartLoginActivity(
														"您已成功退出登陆");

									}
								}.start();
							} else {
								LogUtil.i("LoadingView", "5-other-error");
								loginLose();
								new Thread() {
									public void run() {
										GetSystemService()
												.GetCommunicationManager()
												.LoginUtilSuccess(
														userData.getUsername(),
														userData.getPassword(),
														preferences
																.getBoolean(
																		"firstLogin",
																		true));
									};
								}.start();
							}
							// Runs for both failure branches and logs the expected code next to
							// the actual one.
							LogUtil.i(
									"LoadingView",
									SystemConfig.errorCodes[3]
											+ "|"
											+ GetSystemService()
													.GetCommunicationManager().lastError);
							LogUtil.i("LoadingView", "5-login-false");

						}
					};
				}.start();
				break;
			case 3:
				Intent intent=new Intent(LoadingView.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
				
			// Posted by LoginReceiver.
			case 6:
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 向服务器发出登陆请求
	 */
	final void loginLose(){
		// Reads userData, so it may only be called after the auto-login lookup has set it.
		new LoginBiz().login(userData.getUsername(),
				userData.getPassword());
	}
	
	private class LoginReceiver extends  BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			  // Only the presence of the extra matters, not its value.
			  String warnMsg = intent.getStringExtra("finish"); 
			  if(warnMsg!=null){
				  handler.sendEmptyMessage(6);
			  }
		}
		
	}
}
