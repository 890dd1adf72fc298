/*
 * Joins a group room off the calling thread and reports the outcome with an ACTION_JOIN broadcast
 * whose KEY_IS_SUCCESS extra is true or false. A real join asks for history since historySince
 * with a 1000 ms timeout. It happens only when joinedRooms does not already map the room to the
 * current connection id, and a null id always joins. After a join the chat becomes
 * CRFApplication.groupChat and the room is recorded. Any exception, including a null connection,
 * broadcasts false.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

import java.util.Date;

import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

final class JoinGroupThread extends Thread
{
  final GroupChatBiz owner;
  private final String roomName;
  private final String nickname;
  private final Date historySince;

  JoinGroupThread(GroupChatBiz owner, String roomName, Date historySince, String nickname)
  {
    super();
    this.owner = owner;
    this.roomName = roomName;
    this.historySince = historySince;
    this.nickname = nickname;
  }

  @Override
  public final void run()
  {
    try
    {
      String roomJid = roomName + "@conference." + CRFApplication.instance.suffixName;
      String connectionId = CRFApplication.xmppConnection.getConnectionID();
      // Joined on this connection already: joining again, the room would send its history again.
      if (connectionId == null || !connectionId.equals(GroupChatBiz.joinedRooms.get(roomJid)))
      {
        MultiUserChat chat = new MultiUserChat(CRFApplication.xmppConnection, roomJid);
        DiscussionHistory history = new DiscussionHistory();
        history.setSince(historySince);
        chat.join(nickname, "", history, 1000L);
        CRFApplication.groupChat = chat;
        GroupChatBiz.joinedRooms.put(roomJid, connectionId);
      }
      // The skip path broadcasts success too, without changing CRFApplication.groupChat.
      Intent intent = new Intent("com.lannelor.xmpp.groupChatActivity.ACTION_JOIN");
      intent.putExtra("KEY_IS_SUCCESS", true);
      CRFApplication.instance.sendBroadcast(intent);
    }
    catch (Exception exception)
    {
      Intent intent = new Intent("com.lannelor.xmpp.groupChatActivity.ACTION_JOIN");
      intent.putExtra("KEY_IS_SUCCESS", false);
      CRFApplication.instance.sendBroadcast(intent);
    }
  }
}
