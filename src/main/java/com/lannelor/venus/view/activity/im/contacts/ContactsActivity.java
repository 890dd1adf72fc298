/*
 * Hosts ContactsFragment as a standalone screen under a custom window title whose back button
 * closes the activity.
 */
package com.lannelor.venus.view.activity.im.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.lannelor.venus.R;

/**
 * 通讯录：单独打开的联系人列表
 */
public class ContactsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// is set right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_contacts);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		findViewById(R.id.btnTitleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fragment is added only on first creation, so the one the fragment manager restores
		// is not duplicated.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_contacts, new ContactsFragment()).commit();
		}
	}
}
