/*
 * addFriend logs the request and starts one AddFriendThread per call, so it returns at once and
 * the result arrives only as a broadcast. A null groups array throws while logging, before any
 * thread starts.
 */
package com.lannelor.venus.chat;

import com.lannelor.util.LogUtil;

public final class FriendManager {
    /**
     * 加好友
     */

    public final void addFriend(String username, String name, String[] groups) {
        LogUtil.i("addFriend", "username=" + username);
        LogUtil.i("addFriend", "name=" + name);
        LogUtil.i("addFriend", "groups=" + groups.toString());
        AddFriendThread th = new AddFriendThread(this, username, name,
                groups);
        th.start();
    }
}
