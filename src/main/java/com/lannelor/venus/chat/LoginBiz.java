/*
 * Starts a LoginThread for the given credentials and returns at once; the outcome arrives later as
 * a login broadcast.
 */
package com.lannelor.venus.chat;

import com.lannelor.util.LogUtil;

public final class LoginBiz
{
    public final void login(String username, String password)
    {
        LogUtil.i("login", "调用登陆");
        LoginThread loginthread = new LoginThread(username, password);
        loginthread.start();
    }
}
