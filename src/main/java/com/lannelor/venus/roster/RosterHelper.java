package com.lannelor.venus.roster;

import com.lannelor.util.LogUtil;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.packet.VCard;

/**
 * Roster and vCard operations on the server.
 */
public class RosterHelper {

	private static final String TAG = "RosterHelper";

	/**
	 * Adds the user to the roster under the name, in the group, and asks for its presence.
	 */
	public static boolean addUser(Roster roster, String userName, String name, String groupName) {
		try {
			roster.createEntry(userName, name, new String[] { groupName });
			return true;
		} catch (Exception e) {
			LogUtil.i(TAG, "addUser " + userName + " " + e);
			return false;
		}
	}

	/**
	 * Removes the user from the roster; true when it is no longer there.
	 */
	public static boolean removeUser(Roster roster, String userName) {
		try {
			RosterEntry entry = roster.getEntry(userName);
			if (entry != null) {
				roster.removeEntry(entry);
			}
			return true;
		} catch (Exception e) {
			LogUtil.i(TAG, "removeUser " + userName + " " + e);
			return false;
		}
	}

	public static void removeUserFromGroup(String userName, String groupName, XMPPConnection connection) {
		try {
			Roster roster = connection.getRoster();
			RosterGroup group = roster.getGroup(groupName);
			RosterEntry entry = roster.getEntry(userName);
			if (group != null && entry != null) {
				group.removeEntry(entry);
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "removeUserFromGroup " + userName + " " + e);
		}
	}

	/**
	 * The user's vCard from the server, null when it cannot be loaded.
	 */
	public static VCard loadVCard(XMPPConnection connection, String user) {
		try {
			VCard vcard = new VCard();
			vcard.load(connection, user);
			return vcard;
		} catch (Exception e) {
			LogUtil.i(TAG, "loadVCard " + user + " " + e);
			return null;
		}
	}

}
