/*
 * Re-establishes the XMPP connection after connectivity returns and logs in again as the stored
 * auto-login user. It waits two seconds, connects, refreshes the shared roster and registers a
 * DisconnectionListener. It then waits again and logs in; if the connection is up, it broadcasts a
 * connection state and starts a RoomJoinThread. All the state it changes lives in static fields of
 * CRFApplication.
 */
package com.lannelor.venus.connection;

import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.model.UserData;
import com.lannelor.venus.chat.LoginBiz;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.listener.DisconnectionListener;

final class ReconnectThread extends Thread
{
  private final NetworkChangeReceiver receiver;

  ReconnectThread(NetworkChangeReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public final void run()
  {
    try
    {
      // An interrupt during this delay is only logged, and the reconnect still proceeds.
      sleep(2000);
    }
    catch (InterruptedException e1)
    {
      e1.printStackTrace();
    }
    // Locking on the class lets only one reconnect run at a time. The flag check inside makes
    // threads queued behind a successful attempt do nothing.
    synchronized (ReconnectThread.class)
    {
    if (!CRFApplication.connectionFlag)
    {
      LogUtil.i("threadid", "app thread Threadid=" + Thread.currentThread().getId());
      long startMillis = System.currentTimeMillis();
      try
      {
        CRFApplication.xmppConnection.connect();
        long endMillis = System.currentTimeMillis();
        LogUtil.i("threadid", "连接所占用的时间=" + (endMillis - startMillis));
        CRFApplication.isConnected = CRFApplication.xmppConnection.isConnected();
        LogUtil.i("app thread", "isConnected" + CRFApplication.xmppConnection.isConnected());
        CRFApplication.instance.roster = CRFApplication.xmppConnection.getRoster();
        LogUtil.i("netState", "添加链接监听==前");
        DisconnectionListener disConnectionListener = new DisconnectionListener();
        LogUtil.i("netState", "添加链接监听==中+DisconnectionListener");
        try
        {
          // The flag is set before the listener is added and cleared if adding it throws, so that
          // failure lets a later thread try again.
          CRFApplication.connectionFlag = true;
          CRFApplication.xmppConnection.addConnectionListener(disConnectionListener);
          LogUtil.i("netState", "添加链接监听==后true+DisconnectionListener");
        }
        catch (Exception e)
        {
          e.printStackTrace();
          CRFApplication.connectionFlag = false;
          LogUtil.i("netState", "添加链接监听==后false+DisconnectionListener");
        }
        try
        {
          Thread.sleep(2000);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        UserData userdata = CRFApplication.dbService.findLoginAuto();
        LoginBiz loginBiz = new LoginBiz();
        // If findLoginAuto returns null, the resulting exception lands in the outer catch with the
        // flag already set.
        loginBiz.login(userdata.getUsername(), userdata.getPassword());
        if (CRFApplication.xmppConnection.isConnected())
        {
          LogUtil.i("netState", "登錄成功");
          LogUtil.i("netState", "" + (CRFApplication.xmppConnection.isConnected()));

          Intent intent = new Intent("com.lannelor.ChatActivity");
          intent.putExtra("state", "connection");
          CRFApplication.instance.sendBroadcast(intent);

          new RoomJoinThread(this).start();
        }
        else
        {
          LogUtil.i("netState", "登錄失败");
          LogUtil.i("netState", "" + (CRFApplication.xmppConnection.isConnected()));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

    }
    }
  }
}
