/*
 * Reacts to connectivity broadcasts. With no active network it records the outage time; otherwise
 * it logs whether wifi and mobile are connected and starts a ReconnectThread to restore the chat
 * connection.
 */
package com.lannelor.venus.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannelor.util.LogUtil;
import com.lannelor.util.NetworkUtil;

public final class NetworkChangeReceiver extends BroadcastReceiver
{
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE); //获取系统的连接服务
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); //获取网络的连接情况

    // A null active network is the only case that records an outage.
    if (activeNetInfo == null)//判断网络连接情况
    {
      LogUtil.i("netState", "用户关闭了网络");
      NetworkUtil.saveNetworkOutagesTime();
    } else
    {
      //获取wifi连接情况
      NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

      //获取移动网络的连接情况
      NetworkInfo mobInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

      if (wifiInfo != null && wifiInfo.isConnected())
      {
        LogUtil.i("netState", "用户打开了wifi网络");
      }
      if (mobInfo != null && mobInfo.isConnected())
      {
        LogUtil.i("netState", "用户打开了移动网络");
      }

      //网络的重连
      LogUtil.i("netState", "用户重新增加监听");
      // A new thread is started on every broadcast that has an active network. ReconnectThread
      // serialises these attempts and skips them once the connection flag is set.
      new ReconnectThread(this).start();
      LogUtil.i("还没进行正常的登陆", "就不重连了");
    }
  }
}
