/*
 * Shows the amount of a completed coin withdrawal and offers two ways out: close, or open a fresh
 * CoinManagerActivity. onCreate must request the custom title feature before setContentView, then
 * call setView before setListener, because the listeners use the button fields that setView fills.
 */
package com.lannelor.venus.view.activity.set.account.coin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class CoinDrawSuccessActivity extends BaseActivity {
	
	private TextView tv_money;
	private Button btn_continue;
	private Button btn_close;
	
	private void setListener() {
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a new manager screen and finishes this one, so pressing back does not
				// return to the success page.
				Intent intent = new Intent(CoinDrawSuccessActivity.this, CoinManagerActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void setView() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_close = (Button) findViewById(R.id.btn_close);
		Intent intent = getIntent();
		if(intent.hasExtra("money")){
			// The text is the raw input CoinManagerActivity passes, not its rounded amount; with
			// no extra, the layout's default text stays.
			tv_money.setText(intent.getStringExtra("money")+"元");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Android requires window features to be requested before setContentView, or it throws.
	    this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.activity_coin_draw_success);
        setNormalTitle("金币");
        setView();
        setListener();
	}
	
	
	

}
