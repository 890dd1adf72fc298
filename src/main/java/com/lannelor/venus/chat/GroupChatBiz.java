/*
 * Manages XMPP multi-user chat rooms through the shared CRFApplication.xmppConnection, addressing
 * each room as roomName + "@conference." + the application's suffixName. The static methods
 * create, destroy, leave and change membership of a room synchronously. They report a boolean or a
 * null chat, and false or null also covers having no connection. The instance methods hand joining
 * and sending to worker threads that report back through broadcasts. joinedRooms is shared with
 * JoinGroupThread: createRoom records the room with the current connection id, which lets a later
 * join on the same connection skip joining again.
 */
package com.lannelor.venus.chat;

import android.graphics.Bitmap;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

public final class GroupChatBiz
{
  /**
   * The rooms joined, each with the stream id of the connection it was joined on; a room leaves it
   * when the room tells us we are out (AllPacketListener).
   */
  public static final Map<String, String> joinedRooms = new ConcurrentHashMap<String, String>();
  private final String ownerExitReason;
  private final String inviteReason;

  public GroupChatBiz()
  {
    ownerExitReason = "owner exit";
    inviteReason = "invite friend";
  }

  /**
   * Creates the room with userName as the creator's nickname, then submits a configuration that
   * starts from the server's defaults. That configuration sets the connected user as the only
   * owner and makes a persistent members-only room where members cannot invite, with logging,
   * subject and nickname changes turned off. A password protects the room only when it is not
   * empty. Returns null when there is no connection or any step throws XMPPException.
   */
  public static MultiUserChat createRoom(String userName, String roomName, String password)
  {
    MultiUserChat chat;
    if (CRFApplication.xmppConnection == null)
    {
      chat = null;
    }
    else
    {
      try
      {
        chat = new MultiUserChat(CRFApplication.xmppConnection, roomName + "@conference." + CRFApplication.instance.suffixName);
        chat.create(userName);
        Form configurationForm = chat.getConfigurationForm();
        Form answerForm = configurationForm.createAnswerForm();
        // Copy defaults for every visible field before overriding the room settings
        Iterator fields = configurationForm.getFields();
        while (fields.hasNext())
        {
          FormField field = (FormField) fields.next();
          // Only visible, named fields get their default copied; the answer form from
          // createAnswerForm leaves hidden fields out.
          if (!"hidden".equals(field.getType()) && field.getVariable() != null)
            answerForm.setDefaultAnswer(field.getVariable());
        }
        List<String> owners = new ArrayList<String>();
        owners.add(CRFApplication.xmppConnection.getUser());
        answerForm.setAnswer("muc#roomconfig_roomowners", owners);
        answerForm.setAnswer("muc#roomconfig_persistentroom", true);
        answerForm.setAnswer("muc#roomconfig_membersonly", true);
        answerForm.setAnswer("muc#roomconfig_allowinvites", false);
        if (!password.equals(""))
        {
          answerForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
          answerForm.setAnswer("muc#roomconfig_roomsecret", password);
        }
        answerForm.setAnswer("muc#roomconfig_enablelogging", false);
        answerForm.setAnswer("muc#roomconfig_changesubject", false);
        answerForm.setAnswer("muc#roomconfig_moderatedroom", false);
        answerForm.setAnswer("x-muc#roomconfig_reservednick", false);
        answerForm.setAnswer("muc#roomconfig_enablelogging", false);
        answerForm.setAnswer("x-muc#roomconfig_canchangenick", false);
        answerForm.setAnswer("x-muc#roomconfig_registration", false);
        chat.sendConfigurationForm(answerForm);
        // Recorded with the connection id so JoinGroupThread treats this room as already joined on
        // this connection.
        joinedRooms.put(chat.getRoom(), CRFApplication.xmppConnection.getConnectionID());
        return chat;
      }
      catch (XMPPException xmppException)
      {
        xmppException.printStackTrace();
        chat = null;
      }
    }
    return chat;
  }

  /**
   * Destroys the room with the reason "owner exit" and the current user's bare JID as the
   * alternate address. Returns true only when the server accepted the request.
   */
  public static boolean destroyRoom(String roomName)
  {
    boolean result = false;
    String roomJid = roomName + "@conference." + CRFApplication.instance.suffixName;
    String currentUsername = CRFApplication.getCurrentUsername();
    if (CRFApplication.xmppConnection != null)
    {
      MultiUserChat chat = new MultiUserChat(CRFApplication.xmppConnection, roomJid);
      try
      {
        chat.destroy("owner exit", currentUsername + "@" + CRFApplication.instance.suffixName);
        result = true;
      }
      catch (XMPPException xmppException)
      {
        xmppException.printStackTrace();
      }
    }
    return result;
  }

  /**
   * The result is true whenever a connection exists and userName is not null, because an
   * XMPPException from the revocation is only printed. A null userName or no connection returns
   * false.
   */
  public static boolean removeMember(String roomName, String userName)
  {
    boolean result = false;
    LogUtil.i("GroupChatBiz", "deleteMember" + userName);
    String roomJid = roomName + "@conference." + CRFApplication.instance.suffixName;
    if (CRFApplication.xmppConnection != null)
    {
      MultiUserChat chat = new MultiUserChat(CRFApplication.xmppConnection, roomJid);
      if (userName != null)
      {
        try
        {
          chat.revokeMembership(userName);
        }
        catch (XMPPException xmppException)
        {
          xmppException.printStackTrace();
        }
        result = true;
      }
    }
    return result;
  }

  /**
   * Grants membership to the whole list in one request, then invites each entry and adds a
   * ContactsData for it to CRFApplication.memberlist. An XMPPException from granting propagates to
   * the caller; a null list or no connection returns false.
   */
  public static boolean addMembers(String roomName, ArrayList<String> memberLists)
    throws XMPPException
  {
    boolean result = false;
    String roomJid = roomName + "@conference." + CRFApplication.instance.suffixName;
    if (CRFApplication.xmppConnection != null)
    {
      MultiUserChat chat = new MultiUserChat(CRFApplication.xmppConnection, roomJid);
      if (memberLists != null)
      {
        chat.grantMembership(memberLists);
        for (int index = 0; index < memberLists.size(); index++)
        {
          chat.invite((String) memberLists.get(index), "invite friend");
          try
          {
            // A full JID is cut at the "@" for the stored name, so "alice@host" is stored as
            // "alice"; a bare name is stored as given. Nickname and head image are looked up from
            // the full entry either way. An exception here is printed and the loop goes on with
            // the next member.
            if (((String) memberLists.get(index)).contains("@"))
            {
              ContactsData contactsData = new ContactsData();
              contactsData.setName(((String) memberLists.get(index)).substring(0, ((String) memberLists.get(index)).indexOf("@")));
              contactsData.setNickName(FriendNameUtil.getCallName((String) memberLists.get(index)));
              contactsData.setHead(DrawableUtil.getHeadImage((String) memberLists.get(index)));
              CRFApplication.memberlist.add(contactsData);
            }
            else
            {
              ContactsData contactsData = new ContactsData();
              contactsData.setName((String) memberLists.get(index));
              contactsData.setNickName(FriendNameUtil.getCallName((String) memberLists.get(index)));
              contactsData.setHead(DrawableUtil.getHeadImage((String) memberLists.get(index)));
              CRFApplication.memberlist.add(contactsData);
            }
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
          }
        }
        return true;
      }
    }
    return result;
  }

  /**
   * Leaves the room, then deletes the local contact entry and the stored group messages for this
   * room and the current user. Returns false, keeping local data, when there is no connection or
   * the join fails.
   */
  public static boolean exitRoom(String roomName)
  {
    boolean result = false;
    String roomJid = roomName + "@conference." + CRFApplication.instance.suffixName;
    String currentUsername = CRFApplication.getCurrentUsername();
    if (CRFApplication.xmppConnection != null)
    {
      MultiUserChat chat = new MultiUserChat(CRFApplication.xmppConnection, roomJid);
      LogUtil.i("exitRoom", "是否加入了|" + chat.isJoined() + roomJid);
      // The room has to be joined before it can be left
      if (!chat.isJoined())
      {
        try
        {
          chat.join(currentUsername);
          LogUtil.i("exitRoom", "是否加入了|" + chat.isJoined() + roomJid);
        }
        catch (XMPPException xmppException)
        {
          xmppException.printStackTrace();
          return result;
        }
      }
      chat.leave();
      LogUtil.i("exitRoom", "是否加入了|" + chat.isJoined() + roomName);
      CRFApplication.dbService.deleteGroupInContactsMessage(roomName, currentUsername);
      CRFApplication.dbService.deleteGroupChatMessage(roomName, currentUsername);
      LogUtil.i("exitRoom", "离开了房间" + roomJid);
      result = true;
    }
    return result;
  }

  /**
   * Grants ownership to every listed user in one request and then invites each one. An
   * XMPPException from granting propagates; a null list or no connection returns false.
   */
  public static boolean addOwners(String roomName, ArrayList<String> owners)
    throws XMPPException
  {
    boolean result = false;
    String roomJid = roomName + "@conference." + CRFApplication.instance.suffixName;
    if (CRFApplication.xmppConnection != null)
    {
      MultiUserChat chat = new MultiUserChat(CRFApplication.xmppConnection, roomJid);
      if (owners != null)
      {
        chat.grantOwnership(owners);
        for (int index = 0; index < owners.size(); index++)
          chat.invite((String) owners.get(index), "invite friend");
        return true;
      }
    }
    return result;
  }

  /**
   * This and the three methods below each start a new thread per call and return at once, so
   * callers learn the outcome only from what that thread does.
   */
  public final void sendGroupImage(Bitmap image, String roomName)
  {
    new SendGroupImageThread(this, image, roomName).start();
  }

  public final void sendGroupVoice(File file, int voiceLength, String roomName)
  {
    new GroupVoiceSendThread(file, voiceLength, roomName).start();
  }

  public final void joinRoom(String roomName, String nickname, Date historySince)
  {
    new JoinGroupThread(this, roomName, historySince, nickname).start();
  }

  public final void sendGroupText(String content, String roomName)
  {
    new SendGroupTextThread(this, content, roomName).start();
  }
}
