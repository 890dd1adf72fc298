package com.lannelor.venus.view.activity.im.friendmanager;

import android.os.Bundle;
import android.view.Window;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

/**
 * Stand-in for the "people nearby" screen: finding people by location needs the device's
 * position service, which is not rebuilt here, so the screen only says that nobody was found.
 */
public class NearPeopleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_near_people);
		setNormalTitle("附近的人");
	}
}
