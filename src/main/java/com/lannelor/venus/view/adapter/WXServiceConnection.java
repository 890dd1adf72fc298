/*
 * Links the share service binding to a MessagePushAdapter: on connect it wraps the binder as
 * IWXInterface in the adapter's mWxInterface, and on disconnect it clears it so sharing reports
 * failure.
 */
package com.lannelor.venus.view.adapter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannelor.venus.view.activity.IWXInterface;

public class WXServiceConnection implements ServiceConnection {

	final MessagePushAdapter adapter;
	
	public WXServiceConnection(MessagePushAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		adapter.mWxInterface = IWXInterface.Stub.asInterface(service);

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		adapter.mWxInterface = null;
	}
}
