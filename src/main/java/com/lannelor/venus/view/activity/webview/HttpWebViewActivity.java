/*
 * Shows, in a WebView, the web page whose address arrives in the "httpUrl" intent extra, under a
 * custom title layout that holds a back button which closes the activity. onCreate has to request
 * the custom title before setContentView. setView then finds the views and loads the page.
 * setListener runs last because it needs the btnBack that setView looked up.
 */
package com.lannelor.venus.view.activity.webview;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class HttpWebViewActivity extends BaseActivity {
	private Button btnBack;
	private String httpUrl;
	private WebView wvHttp;
	
	private void setListener(){
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	private void setView(){
		httpUrl=getIntent().getStringExtra("httpUrl");
		
		btnBack=(Button)findViewById(R.id.btn_back);
		wvHttp=(WebView)findViewById(R.id.wv_http);
		
		wvHttp.loadUrl(httpUrl);
		
		//支持使用javascript,缩放
		wvHttp.getSettings().setSupportZoom(true);
		wvHttp.getSettings().setBuiltInZoomControls(true);
		wvHttp.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the link in this same view keeps every followed link inside
		// this WebView instead of handing it to another app.
		wvHttp.setWebViewClient(new WebViewClient(){
			 @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            view.loadUrl(url);
		 
		            return true;
		        }
		});
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// cannot move below it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.httpwebview);
		//自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		setView();
		// Must stay after setView, because btnBack is still null until setView finds it.
		setListener();
	}
}
