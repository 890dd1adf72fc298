/*
 * Runs the automatic room join for the current user on its own thread, started by ReconnectThread
 * once the connection is back up.
 */
package com.lannelor.venus.connection;

import com.lannelor.util.RoomAutoJoinUtil;
import com.lannelor.venus.bll.CRFApplication;

final class RoomJoinThread extends Thread
{

  private final ReconnectThread reconnectThread;

  RoomJoinThread(ReconnectThread reconnectThread)
  {
    this.reconnectThread = reconnectThread;
  }

  @Override
  public final void run()
  {
    RoomAutoJoinUtil.joinRoom(CRFApplication.getCurrentUsername());
  }
}
