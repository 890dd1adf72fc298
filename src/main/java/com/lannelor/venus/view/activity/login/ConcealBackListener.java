/*
 * Closes the privacy-policy screen when its back button is clicked, by finishing the activity it
 * was constructed with.
 */
package com.lannelor.venus.view.activity.login;

import android.view.View;

class ConcealBackListener implements View.OnClickListener {
	final RegisterConcealProtocolActivity activity;

	ConcealBackListener(RegisterConcealProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
