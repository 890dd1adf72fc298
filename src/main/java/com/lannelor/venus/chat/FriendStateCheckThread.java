/*
 * Checks each friend request still pending for the current user against the live XMPP roster, and
 * turns each request that the other side has accepted into a saved contact. Pending requests are
 * read from the local database. Any roster entry whose type is both gets its request state
 * updated, its contact row rewritten with an avatar, and the in-memory friend list extended. A
 * greeting message is also stored for it and its unread counter is raised. Each request is handled
 * inside its own try, so one failure does not stop the rest. Two refresh broadcasts follow
 * whenever the pending list was not empty.
 */
package com.lannelor.venus.chat;

import android.content.Intent;
import android.util.Log;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.RosterPacket.ItemType;

final class FriendStateCheckThread extends Thread
{
    FriendStateCheckThread()
    {
    }

    @Override
    public final void run()
    {
        try
        {
            ArrayList<String> stateReadyList = CRFApplication.dbService.findAddFriendStateReady(CRFApplication
                    .getCurrentUsername()); //查找处于ready状态的好友申请
            Log.i("StateReady", stateReadyList.size() + "个等待验证");
            for (int i = 0; i < stateReadyList.size(); i++)
            {
                // Smack's Roster.getEntry returns null for a JID that is not in the roster. The
                // exception from calling getType on it is caught below, so the loop moves on to
                // the next request.
                try
                {
                    //如果查找到roster中已经有了该好友，则说明远程服务器已经通过了好友申请，我们将其状态改为agree,并存入数据库Contacts和未读消息表中
                    if (CRFApplication.xmppConnection.getRoster().getEntry(stateReadyList.get(i)).getType() == ItemType.both)
                    {
                        Log.i("StateReady", stateReadyList.get(i) + "和我是好友");
                        //将其改为agree 存入数据库contacts
                        ContactsData contacts = new ContactsData();
                        contacts.setName(stateReadyList.get(i));
                        contacts.setUsername(CRFApplication.getCurrentUsername());
                        // The same ContactsData object first carries name, owner and state 4 into
                        // the request update, and is then filled further to become the contacts
                        // row.
                        contacts.setAddState(4);
                        CRFApplication.dbService.updateAddFriendState(contacts);
                        //添加好友成功，存入数据库
                        contacts.setGroupName("Friends");
                        contacts.setCallName(FriendNameUtil.getCallName(contacts.getName()));
                        // Removing any existing row first means saveContacts leaves a single row
                        // for this friend rather than a second one.
                        if (CRFApplication.dbService.ContactsInContactsTable(contacts)) //如果本地已经有了，则先将其删除
                        {
                            CRFApplication.dbService.deleteContacts(contacts);
                        }
                        // The avatar is looked up by the local part of the JID. For example,
                        // "alice@host" gives "alice". A name without '@' makes lastIndexOf return
                        // -1, substring throws, and the per-request catch takes it.
                        boolean get = CRFApplication.communicationManager.getHeadImage(contacts.getName().substring(0,
                                contacts.getName().lastIndexOf("@")));
                        if (get)
                        {
                            LogUtil.i("GetUtil", "找到了联系人的头像" + contacts.getName());
                            // The image bytes come back through the shared static
                            // CRFApplication.friendHead rather than the return value, so they are
                            // read straight after the call.
                            byte[] head = CRFApplication.friendHead;
                            contacts.setHead(DrawableUtil.BytetoDrawable(head));
                        }
                        else
                        {
                            LogUtil.i("GetUtil", "没找到联系人的头像" + contacts.getName());
                            contacts.setHead(CRFApplication.instance.getResources().getDrawable(R.drawable.head));
                        }
                        LogUtil.i("SaveContacts", "-------------LoginBiz--------------");
                        CRFApplication.dbService.saveContacts(contacts);
                        // The in-memory list is extended alongside the database so screens holding
                        // that list see the new friend without a reload.
                        CRFApplication.friendList.add(contacts);
                        MessageData message = new MessageData();
                        // A local greeting is stored under the friend's name, giving the new
                        // conversation a first entry.
                        message.setSendBody("我们已经是好友了，开始对话吧！");
                        message.setSendTime(TimeUtils.addTimeValue());
                        message.setState(2);
                        message.setSendState(1);
                        message.setContactsName(contacts.getName());
                        CRFApplication.dbService.saveMessage(message, CRFApplication.getCurrentUsername());
                        //联系人未读消息的修改
                        if (CRFApplication.dbService.ContactsInUnreadMessageTable(contacts))
                        {
                            int count = CRFApplication.dbService.findContactUnreadNumber(contacts.getName()) + 1;
                            LogUtil.i("application_unread", String.valueOf(count));
                            CRFApplication.dbService.updateContactUnreadNumber(contacts.getName(), count);
                        }
                        else
                        {
                            LogUtil.i("application_unread", "不存在联系人");
                            CRFApplication.dbService.saveContactsUnreadMessage(contacts);
                            CRFApplication.dbService.updateContactUnreadNumber(contacts.getName(), 1);
                        }
                    }
                    else
                    //不是好友关系
                    {
                        Log.i("StateReady", stateReadyList.get(i) + "和我不是好友");
                    }
                }
                catch (Exception e)
                {
                    Log.i("StateReady", "异常");
                    e.printStackTrace();
                }
            }
            // The broadcasts depend only on there having been pending requests, not on any of them
            // turning into friends.
            if (stateReadyList.size() != 0)
            {
                Intent intent = new Intent("com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
                CRFApplication.instance.sendBroadcast(intent);

                Intent intentGroup = new Intent("com.lannelor.xmpp.grouplistFragment");
                intentGroup.putExtra("add", "add_friend");
                CRFApplication.instance.sendBroadcast(intentGroup);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
