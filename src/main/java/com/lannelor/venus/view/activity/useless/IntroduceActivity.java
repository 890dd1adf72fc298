/*
 * Only inflates layout_introduce after BaseActivity's onCreate; it looks up no views and attaches
 * no listeners.
 */
package com.lannelor.venus.view.activity.useless;

import android.os.Bundle;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class IntroduceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_introduce);	
	}
}
