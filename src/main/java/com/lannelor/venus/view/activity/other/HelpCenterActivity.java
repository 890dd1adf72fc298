/*
 * Shows a help page in a WebView once the communication manager reports that the help content is
 * ready. On create, and on each tap of the connection-lost panel, helpDocument shows a progress
 * dialog and calls helpDocument(1) on a background thread. The result goes to the main-thread
 * handler as message 1 (success) or message 2 (failure). On success the dialog is dismissed, the
 * panel is hidden and a fixed local HTML file is loaded. On failure the panel is shown with the
 * manager's lastError. setView must run before helpDocument, because the handler uses the views it
 * looks up.
 */
package com.lannelor.venus.view.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

public class HelpCenterActivity extends BaseActivity {
	Button btnBack;
	RelativeLayout rlLineLose;
	WebView wv_help_center;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views posted to from the worker thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
		
			try {
				// Codes match helpDocument: 1 means the call returned true and 2 means it returned
				// false; any other code is ignored.
				switch (msg.what) {
				case 1:
					try {
						//加载成功以后跳转到h5页面
						MyProgressDialog.Dissmiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					rlLineLose .setVisibility(View.GONE);
					// Loads from a fixed path on external storage rather than from data returned
					// by the call.
					wv_help_center.loadUrl("file:///mnt/sdcard/mmm_help.html");
					break;
				case 2:
					try {
						MyProgressDialog.Dissmiss();
						//加载失败，跳转失败页面
					} catch (Exception e) {
						e.printStackTrace();
					}
					rlLineLose.setVisibility(View.VISIBLE);
					// lastError is read after the call has finished, so it holds the failure from
					// this attempt.
					ShowToastMessage(GetSystemService()
							.GetCommunicationManager().lastError);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	final void helpDocument() {
		MyProgressDialog.show(this, true, true, 15000);
		// The network call runs off the main thread and reports back only through handler
		// messages.
		new Thread() {
			@Override
			public void run() {
				if (!GetSystemService().GetCommunicationManager()
						.helpDocument(1)) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}
	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HelpCenterActivity.this.finish();
			}
		});
	}
	private void setView() {
		btnBack = (Button) findViewById(R.id.header_btn_back);
		 rlLineLose = (RelativeLayout) findViewById(R.id.rl_line_lose);
		 wv_help_center = (WebView) findViewById(R.id.wv_help_center);
		 // Tapping the panel retries the whole load, including showing the progress dialog again.
		 rlLineLose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					helpDocument();
				}
			});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		 setContentView(R.layout.activity_help_center);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
		 setView();
		 setListener();
		 // Runs after setView and setListener, so the views and panel listener exist before any
		 // result message can arrive.
		 helpDocument();
	}
}
