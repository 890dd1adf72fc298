/*
 * Lets the user find a friend by an 11-digit mobile number, scan a QR code, or move to the
 * phone-contact or recommended-friend screens. Submit checks the number for emptiness, length and
 * the RegexUtil pattern, then queries the server on a worker thread. A match opens
 * FriendDataActivity with the number joined to the app's suffix and the relationship state, then
 * finishes; a miss posts messages so the Handler shows "not found" and closes the progress dialog.
 * A QR result is passed to QRCodeManager on a worker thread, and an add-friend receiver lives from
 * onCreate to onDestroy.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.RegexUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.QRCodeManager;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.viewUtils.NumberShowUtil;
import com.lannelor.venus.view.viewUtils.zxing.activity.CaptureActivity;
import com.lannelor.venus.view.widget.FormEditText;

import org.jivesoftware.smackx.packet.VCard;

/**
 * 添加朋友
 */
public class AddFriendActivity extends BaseActivity 
{

	private Button btnBack;
	private Button btnSubmit;
	FormEditText etUsername;
	private RelativeLayout rlQrscan, rlPhoneContact, rlRecommend;
	private AddFriendReceiver addFriendReceiver;
	private VCard result;
	/**
	 * Set on the UI thread at submit time, then read by the query thread and by handler message 1
	 * for the "not found" text.
	 */
	String friendname;
	InputMethodManager imm;

	private void setListener()
	{
		rlPhoneContact.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// ClickUtil drops rapid repeated taps, so a double tap does not open two screens
				// or start two queries.
				if(!ClickUtil.isFastDoubleClick()){
					Intent it=new Intent(AddFriendActivity.this,AddPhoneContactActivity.class);
					startActivity(it);
					// This screen closes after handing over, so going back skips it.
					finish();
				}
			}
		});
		rlRecommend.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				if(!ClickUtil.isFastDoubleClick()){
					Intent it = new Intent(AddFriendActivity.this,RecommendFriendActivity.class);
					startActivity(it);
					finish();
				}
			}
		});
		rlQrscan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				if(!ClickUtil.isFastDoubleClick()){
					Intent it = new Intent(AddFriendActivity.this,CaptureActivity.class);
					// The scan result comes back through onActivityResult.
					AddFriendActivity.this.startActivityForResult(it, 0);
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The keyboard is hidden before finishing, so it does not stay open over the
				// previous screen.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
			}
		});
		btnSubmit.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(!ClickUtil.isFastDoubleClick()){
					// The number is taken from the raw field text as returned by
					// NumberShowUtil.NumberShow, and this value is used for both the checks and
					// the query.
					friendname = NumberShowUtil.NumberShow(etUsername.getText().toString());
					if("".equals(friendname)||friendname==null){

						Toast.makeText(AddFriendActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
					}

					else{
						int e=friendname.length();//11
						// Length is checked before the pattern, so a wrong-length number gets its
						// own message.
						if(e!=11){
							String c="手机号长度不对，请重新输入";
							Toast.makeText(AddFriendActivity.this, c, Toast.LENGTH_SHORT).show();
						}else if(!RegexUtil.isCellphone(friendname))
						{
							String d="手机号格式不对，请重新输入";
							Toast.makeText(AddFriendActivity.this, d, Toast.LENGTH_SHORT).show();

						}else
						{
							MyProgressDialog.show(AddFriendActivity.this, false, true, 30000, "正在查询中...");
							new Thread()
							{
								@Override
								public void run()
								{
									// queryFriend blocks on the network, which is why it runs on
									// this worker thread.
									if(GetSystemService().GetCommunicationManager().queryFriend(friendname))
									{
										Intent it=new Intent(AddFriendActivity.this,FriendDataActivity.class);
										// The friend id is the number plus "@" plus
										// CRFApplication.instance.suffixName, and the relationship
										// lookup uses the same id.
										it.putExtra("friendName", friendname+"@"+CRFApplication.instance.suffixName);
										it.putExtra("friendState", FriendRelationUtil.FriendRelationShip(friendname+"@"+CRFApplication.instance.suffixName));
										startActivity(it);
										// The dialog is closed through the handler because this
										// code runs off the UI thread.
										handler.sendEmptyMessage(0);
										finish();
									}
									else
									{
										// Message 1 shows the "not found" text first, then message
										// 0 closes the dialog.
										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(0);

									}
								}
							}.start();
						}
					}
				}
			}



		});
	}

	/**
	 * Message codes: 0 closes the progress dialog; 1 shows that no user was found for friendname.
	 */
	Handler handler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				try{
					MyProgressDialog.Dissmiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;

			case 1:
				Tools.showInfo(AddFriendActivity.this, "没有找到"+friendname+"用户");
				break;
			}
		}

	};

	
	private void setView() 
	{
		btnBack = (Button) findViewById(R.id.btn_activity_addphoneadd_back);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		etUsername = (FormEditText) findViewById(R.id.et_activity_addfriend_search);
		etUsername.showType=true;
		etUsername.showMobileType=true;
		rlQrscan = (RelativeLayout) findViewById(R.id.rl_Qrscan);
		rlPhoneContact = (RelativeLayout) findViewById(R.id.rl_phone_contact);
		rlRecommend = (RelativeLayout) findViewById(R.id.rl_recommend);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed scan is handled; the scanned text is read from the "result" extra and
		// handed to QRCodeManager off the UI thread.
		if (resultCode == RESULT_OK) 
		{
			new Thread()
			{
				@Override
				public void run() 
				{
					try 
					{
						Bundle bundle = data.getExtras();
						String result = bundle.getString("result");
						QRCodeManager.HandleQRString(AddFriendActivity.this,
								result);				
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_addfriend);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title_bar);
		setView();
		setListener();

		
		addFriendReceiver = new AddFriendReceiver();
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.addFriendActivity.ACTION_ADD_FRIEND");
		registerReceiver(addFriendReceiver, filter);


		

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		  //关闭时销毁接受者  
		unregisterReceiver(addFriendReceiver);
	}

	/**
	 * Touches that no view handles arrive here; a press while a view has focus hides the keyboard
	 * and reports the event as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean b=false;
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null)

		{
			if (getCurrentFocus().getWindowToken() != null)
			{
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				b=true;
			}
		}
		return b;		
	}
	
	
	
	/**
	 * 添加好友结果的广播接收器
	 */
	class AddFriendReceiver extends BroadcastReceiver 
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			intent.getBooleanExtra("KEY_IS_SUCCESS", false);
		}
	}
}
