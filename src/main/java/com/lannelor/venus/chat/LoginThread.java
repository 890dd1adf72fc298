/*
 * Connects and authenticates the shared XMPP connection off the caller's thread. It reports the
 * result through a "com.lannelor.xmpp.loginActivity.login" broadcast with a boolean
 * KEY_IS_SUCCESS. After a successful login it starts the friend-request check and the room
 * auto-join threads. Every path through login, including exceptions, ends in exactly one such
 * broadcast.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

final class LoginThread extends Thread
{
    private final String username;
    private final String password;

    LoginThread(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    /**
     * One login at a time: the reconnect timer starts a new thread every 2 s, and connect() and
     * login() must not run twice at once on the one connection.
     */
    @Override
    public final void run()
    {
        synchronized (LoginThread.class)
        {
            login();
        }
    }

    private void login()
    {
        LogUtil.i("login", "调用线程登陆");
        try
        {
            LogUtil.i("threadid", "login biz Threadid=" + Thread.currentThread().getId());
            LogUtil.i("isConnected", CRFApplication.xmppConnection.isConnected() + "");
            // The loop makes up to 1000 attempts, each sleeping 100 ms, reloading the server
            // config, then calling connect. That is at most about 100 s of sleeping plus connect
            // time. An exception from connect leaves the loop through the outer catch.
            int i = 0;
            while (i < 1000)
            {
                if (!CRFApplication.xmppConnection.isConnected())
                {
                    Thread.sleep(100);
                    i++;
                    CRFApplication.dbService.findOpenfireConfig();
                    CRFApplication.xmppConnection.connect();
                }
                else
                {
                    break;
                }

            }
            // Checked again because the loop can also end by running out of attempts.
            if (CRFApplication.xmppConnection.isConnected())
            {
                // getMessageFlag is cleared before logging in; RoomJoinThread sets it again five
                // seconds after joining rooms.
                CRFApplication.getMessageFlag = false;
                CRFApplication.xmppConnection.login(username, password);
                LogUtil.i("login", "提交成功" + username);
                LogUtil.i("login", "登陆是否成功--获取前" + CRFApplication.isLoginSuccess);
                // Success is read from isAuthenticated after login returns, not assumed from login
                // not throwing.
                CRFApplication.isLoginSuccess = CRFApplication.xmppConnection.isAuthenticated();
                LogUtil.i("login", "登陆是否成功--获取后" + CRFApplication.isLoginSuccess);
                //登录成功，
                if (CRFApplication.isLoginSuccess)
                {
                    // The username must be stored before the two threads below start, since both
                    // read it through getCurrentUsername.
                    CRFApplication.setCurrentUsername(username);
                    LogUtil.i("isLoginSuccess", "成功|" + CRFApplication.getCurrentUsername());
                    Intent intent = new Intent("com.lannelor.xmpp.loginActivity.login");
                    intent.putExtra("KEY_IS_SUCCESS", true);
                    CRFApplication.instance.sendBroadcast(intent);
                    //从数据库获取状态为ready的好友，进行验证
                    FriendStateCheckThread friendStateCheckThread = new FriendStateCheckThread();
                    friendStateCheckThread.start();
                    //自动加入房间线程
                    RoomJoinThread roomThread = new RoomJoinThread();
                    roomThread.start();

                }
                else
                {
                    LogUtil.i("isLoginSuccess", "失败");
                    Intent intent = new Intent("com.lannelor.xmpp.loginActivity.login");
                    intent.putExtra("KEY_IS_SUCCESS", false);
                    CRFApplication.instance.sendBroadcast(intent);
                }
            }
            else
            {
                LogUtil.i("isLoginSuccess", "异常");
                Intent intent = new Intent("com.lannelor.xmpp.loginActivity.login");
                intent.putExtra("KEY_IS_SUCCESS", false);
                CRFApplication.instance.sendBroadcast(intent);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.i("login", e.toString());
            LogUtil.i("isLoginSuccess", "异常");
            //登录失败
            Intent i = new Intent("com.lannelor.xmpp.loginActivity.login");
            i.putExtra("KEY_IS_SUCCESS", false);
            CRFApplication.instance.sendBroadcast(i);
        }
    }
}
