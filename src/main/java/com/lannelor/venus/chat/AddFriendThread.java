/*
 * Adds a contact to the XMPP roster on a background thread, records the request in the local
 * database, and reports the result by broadcast. If the connection is not authenticated, run()
 * returns at once and sends nothing. Otherwise it creates the roster entry and saves a
 * ContactsData row owned by the current user. It then broadcasts the add-friend action with
 * KEY_IS_SUCCESS true. Any exception along the way sends the same action with KEY_IS_SUCCESS false
 * instead.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;

import org.jivesoftware.smack.Roster;

final class AddFriendThread extends Thread {

    AddFriendThread(FriendManager owner,
            String username, String alias,
            String[] groups) {
        this.owner = owner;
        this.username = username;
        this.alias = alias;
        this.groups = groups;
    }

    @Override
    public final void run() {
        try {
            // Returning here sends no broadcast at all, so a listener waiting on the add-friend
            // action hears neither success nor failure.
            if (!CRFApplication.xmppConnection.isAuthenticated()) {
                return;
            }
            Roster roster = CRFApplication.xmppConnection
                    .getRoster();
            roster.createEntry(this.username, this.alias,
                    this.groups);
            // The contact row is written only after createEntry returns, so a roster failure
            // leaves no local record.
            ContactsData contact = new ContactsData();
            contact.setName(this.username);
            contact.setUsername(CRFApplication
                    .getCurrentUsername());
            contact.setAddState(3);
            contact.setAddTime(TimeUtils
                    .addTimeValue());
            contact.setNickName(FriendNameUtil
                    .hasPhoneContact(this.username));
            LogUtil.i("addFriendBiz",
                    contact.toString());
            CRFApplication.dbService
                    .saveAddFriend(contact);
            Intent intent = new Intent(
                    "com.lannelor.xmpp.addFriendActivity.ACTION_ADD_FRIEND");
            intent.putExtra("add", "friend");
            intent.putExtra("KEY_IS_SUCCESS", true);
            CRFApplication.instance
                    .sendBroadcast(intent);
            return;
        } catch (Exception e) {
            Intent intent = new Intent(
                    "com.lannelor.xmpp.addFriendActivity.ACTION_ADD_FRIEND");
            intent.putExtra("add", "friend");
            intent.putExtra("KEY_IS_SUCCESS", false);
            CRFApplication.instance
                    .sendBroadcast(intent);
            return;
        }
    }

    final FriendManager owner;
    private final String username;
    private final String alias;
    private final String[] groups;
}
