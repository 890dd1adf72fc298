/*
 * Exits the application through CRFApplication.exit when the system broadcasts its shutdown
 * action. Any other action delivered to this receiver is only logged.
 */
package com.lannelor.venus.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

public class ShutdownBroadcastReceiver extends BroadcastReceiver
{
  private static final String TAG = "ShutdownBroadcastReceiver";

  @Override
  public void onReceive(Context context, Intent intent)
  {
    LogUtil.i(TAG, "Shut down this system, ShutdownBroadcastReceiver onReceive()");
    // Checking the action lets the receiver ignore other broadcasts it is registered for.
    boolean isShutDownAction = intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN");

    if (isShutDownAction)
    {
      LogUtil.i(TAG, "ShutdownBroadcastReceiver onReceive(), Do thing!");
      CRFApplication.exit();
    }
  }
}
