/*
 * Finishes the service-protocol registration activity it was given whenever the view it is
 * attached to is clicked.
 */
package com.lannelor.venus.view.activity.login;

import android.view.View;

class ServiceBackListener implements View.OnClickListener {
	final RegisterServiceProtocolActivity activity;

	ServiceBackListener(RegisterServiceProtocolActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(final View view) {
		activity.finish();
	}
}
