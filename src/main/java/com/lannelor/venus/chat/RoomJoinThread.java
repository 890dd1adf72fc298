/*
 * Run after login. It calls getCurrentDate, auto-joins rooms for the current user, waits five
 * seconds, then sets getMessageFlag to true and broadcasts a group-list refresh. An interrupt
 * during the wait skips both the flag and the broadcast.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.RoomAutoJoinUtil;
import com.lannelor.venus.bll.CRFApplication;

final class RoomJoinThread extends Thread
{
    @Override
    public final void run()
    {
        CRFApplication.communicationManager.getCurrentDate();
        RoomAutoJoinUtil.joinRoom(CRFApplication.getCurrentUsername());
        try
        {
            Thread.sleep(5000);
            CRFApplication.getMessageFlag = true;
            Intent intent=new Intent("com.lannelor.xmpp.grouplistFragment");
            CRFApplication.instance.sendBroadcast(intent);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
