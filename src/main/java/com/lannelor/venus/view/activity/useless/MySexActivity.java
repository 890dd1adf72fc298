/*
 * Only inflates layout_xiaofeixiangxi_what_sex after BaseActivity's onCreate; it looks up no views
 * and attaches no listeners.
 */
package com.lannelor.venus.view.activity.useless;

import android.os.Bundle;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public 	class MySexActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xiaofeixiangxi_what_sex);
	}
}
