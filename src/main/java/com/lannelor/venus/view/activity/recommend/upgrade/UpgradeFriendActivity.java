/*
 * Lets the user type an inviter name, with submit enabled only while the field is non-empty. On
 * submit a background thread strips the nameId extra from its last '@', sends the invite code and,
 * on success, sends a recommendation message. On failure it posts code 5 so the handler shows the
 * last error. A receiver registered in onCreate and unregistered in onDestroy reacts to the
 * outcome broadcasts. It opens UpgradeFriendNextActivity on a true "recommend" extra, and closes
 * this screen when that screen sends back a "finish" extra.
 */
package com.lannelor.venus.view.activity.recommend.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.MessageSender;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

/**
 * Submits an inviter name for the account in the "nameId" extra. The outcome arrives through the
 * "com.lannelor.xmpp.Upgrade" broadcast.
 */
public class UpgradeFriendActivity extends BaseActivity {
	private Button btnExit;
	Button btnSubmit;
	EditText etName;
	private UpgradeFriendReceiver receiver;
	/**
	 * Code 4 is posted by the receiver on a "finish" broadcast and closes the screen. Code 5 is
	 * posted by the submit thread when sendInviteCode fails and shows the last error. Other codes
	 * are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 4:
				finish();
				break;
			case 5:
				Toast.makeText(UpgradeFriendActivity.this, GetSystemService().GetCommunicationManager().lastError, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private void setListener() {
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				finish();

			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing when Tools.isNull reports the trimmed text; otherwise the
				// trimmed text is only used for this check.
				if (!Tools.isNull(etName.getText().toString().trim())) {
					MyProgressDialog.show(UpgradeFriendActivity.this, true, true,
							15000);
					new Thread() {
						@Override
						public void run() {
							String name = null;
							// 去掉 "@" 之后的部分
							if (getIntent().getStringExtra("nameId")
									.contains("@")) {
								// Keeps everything before the last '@', so "user@host" becomes
								// "user" and "a@b@c" becomes "a@b".
								name = getIntent().getStringExtra("nameId")
										.substring(
												0,
												getIntent().getStringExtra("nameId")
														.lastIndexOf("@"));
							} else {
								name = getIntent().getStringExtra("nameId");
							}
							// The invite call gets the stripped name and the untrimmed text. The
							// recommendation message that follows goes to the full nameId with
							// CRFApplication.INVITECODE.
							if (CRFApplication.communicationManager
									.sendInviteCode(name, etName.getText()
											.toString())) {
								MyProgressDialog.Dissmiss();
								MessageSender messagesend = new MessageSender();
								messagesend.sendRecommendation(
										getIntent().getStringExtra("nameId"),
										CRFApplication.INVITECODE);
							} else {
								MyProgressDialog.Dissmiss();
								handler.sendEmptyMessage(5);
							}
						}
					}.start();
				}
			}
		});
		etName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text, even spaces, enables the button and sets its active
				// background; clearing the field disables it again. Until the first edit, the
				// setClickable(false) in setView keeps it disabled.
				if ( etName.getText().toString().length() != 0) {
					btnSubmit.setBackgroundResource(R.drawable.btncolor_title2);
					btnSubmit.setClickable(true);
				} else {
					btnSubmit
							.setBackgroundResource(R.drawable.btncolor_color_water2);
					btnSubmit.setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * Set in setView and used by the close button and onTouchEvent to hide the soft keyboard.
	 */
	InputMethodManager imm;
	private void setView() {
		btnExit = (Button) findViewById(R.id.btnUpgradeExit);
		btnSubmit = (Button) findViewById(R.id.upgrade_friend_submit);
		btnSubmit.setClickable(false);
		etName = (EditText) findViewById(R.id.et_upgrade_inviter_name);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_upgrafe_friend);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_upgrade_title);
		setView();
		setListener();
		
		// Registered for this activity's whole lifetime so the result broadcasts and the next
		// screen's "finish" broadcast still arrive here.
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.Upgrade");
		receiver = new UpgradeFriendReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try
		{
			// An exception from unregistering is printed and ignored, so destruction carries on.
			unregisterReceiver(receiver);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a touch-down, if some view has focus and a window token, the keyboard is hidden and
		// the event is consumed. Every other touch returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		}
		return false;
	}

	class UpgradeFriendReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The checks run in order: any non-null "finish" closes the screen first. A
			// "recommend" of true opens the next screen. A "recommend" that is present but false
			// only closes the dialog and shows a failure notice.
			if (intent.getStringExtra("finish") != null) {
				handler.sendEmptyMessage(4);
			} else if (intent.getBooleanExtra("recommend", false)) {
				Intent i = new Intent(UpgradeFriendActivity.this, UpgradeFriendNextActivity.class);
				startActivity(i);
				MyProgressDialog.Dissmiss();
			} else if (intent.hasExtra("recommend")) {// 发送失败
				MyProgressDialog.Dissmiss();
				Tools.showInfo(
						UpgradeFriendActivity.this,
						"收到发送失败");
				
			}
		}
		
	}
}
