/*
 * Shows the activity_mysecret layout under the custom secret_activity_title bar, requesting the
 * custom title feature before setContentView and setting the title layout afterward.
 */
package com.lannelor.venus.view.activity.set.mysecret;

import android.os.Bundle;
import android.view.Window;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class MySecretActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	this.setContentView(R.layout.activity_mysecret);
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
		R.layout.secret_activity_title);
    }
}
