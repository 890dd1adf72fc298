/*
 * Caches one message row's container and web view for reuse by MessagePushAdapter.getView.
 */
package com.lannelor.venus.view.adapter;

import android.webkit.WebView;
import android.widget.RelativeLayout;

class MessagePushViewHolder {

	RelativeLayout rlText;
	WebView wvText;
	
	final MessagePushAdapter adapter;
	
	MessagePushViewHolder(MessagePushAdapter adapter)
	{
		this.adapter = adapter;
	}
}
