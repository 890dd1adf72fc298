/*
 * Routes broadcasts for the secret chat screen into the SecretChatActivity that built this
 * receiver. A background-change action reloads the background, and a "state" extra either clears
 * the message list, zeroes the room's unread count and closes the screen, or posts handler message
 * 4. A "sendlose" extra posts message 8. Any other broadcast whose "from" names this room is
 * turned into a stored-message lookup; the result is drawn by sender state and the view is then
 * scrolled.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.bll.CRFApplication;

/**
 * @ClassName: SecretChatReceiver
 * @Description: 处理群聊界面收到的广播消息
 */
class SecretChatReceiver extends BroadcastReceiver {
    /**
     * Every branch reads or writes this activity's views, handler and flags directly, so they all
     * act on this one screen.
     */
    final SecretChatActivity activity;
    SecretChatReceiver(SecretChatActivity activity) {
        this.activity=activity;
    }
           /* (non-Javadoc)
             * @Title: onReceive
             * @Description: 处理界面状态变化和新到的消息
             * @param context
             * @param intent
             * @see BroadcastReceiver#onReceive(Context, Intent)
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                // A background change only reloads the background.
                if ("ChatBgChangeActivity".equals(intent.getAction())) {
                    activity.initBg();
                    return;
                }
                // Extras are checked in a fixed precedence: "state" wins over "sendlose", which
                // wins over "from". The null check comes first, so the equals calls below cannot
                // throw.
                if (intent.getStringExtra("state") != null) {
                    LogUtil.i("GroupChatReceiver", "其他功能");
                    if (intent.getStringExtra("state").equals("removeAll")) {
                        activity. linearLayout.removeAllViews();
                        LogUtil.i("Remove", "Remove");

                    } else if (intent.getStringExtra("state").equals("finish")) {
                        // The unread count is reset to 0 before finish(), so the contact list does
                        // not keep counting messages already seen here.
                        CRFApplication.dbService.updateContactUnreadNumber(activity.roomname, 0);
                        activity.finish();
                    } else {
                        // Any state value other than "removeAll" or "finish" falls through to
                        // handler message 4.
                        activity.  handler.sendEmptyMessage(4);
                    }
                } else if (intent.getStringExtra("sendlose") != null) {
                    activity. handler.sendEmptyMessage(8);
                } else {
                    if (intent.getStringExtra("from") != null) {
                        // This is a substring test, not equality: with roomname "room1", a "from"
                        // of "x-room1" also passes.
                        if (intent.getStringExtra("from").contains(activity.roomname)) {
                            // Only the presence of "myspeak" matters; its value is ignored.
                            if (intent.getStringExtra("myspeak") != null) {
                                // 清空输入框
                                activity. etBody.setText("");

                            }


                            // The broadcast carries no message body. What is shown is the stored
                            // message it announces, or the room's latest one when it announces
                            // none (a send), and nothing is drawn if that lookup returns null.
                            activity. timeshow();

                            // 本地查询数据库
                            MessageData message = CRFApplication.dbService.findGroupMessage(activity.roomname,
                                    CRFApplication.getCurrentUsername(), intent.getIntExtra("messageId", 0));
                            LogUtil.i("GroupChatReceiver", "有list内容");

                            if (message != null) {
                                LogUtil.i("state", "" + message.getState());
                                // The first message shown after the flag is set gets a time header
                                // before it, because this block runs before the message is drawn.
                                // Clearing the flag means the header appears once, and lastDate
                                // records the time that was used.
                                if (activity.fristFlag) {
                                    // 生成提示文本
                                    activity. FristTimeSpeak(TimeUtils
                                            .addTimeValue());


                                    LogUtil.i("FristFlag", "Receive");

                                    activity.lastDate = TimeUtils.addTimeValue();

                                    activity.fristFlag = false;
                                }


                                // State 0 and state 1 draw text, voice or picture in that order of
                                // priority. Only state 0 logs a message that has none of these and
                                // checks for a stored voice record.
                                if (message.getState() == 0) {
                                    LogUtil.i("PrivateChatActivity", "进入了0");

                                    if (message.getSendBody() != null) {

                                        activity. FriendSpeak(message);
                                    } else if (message.getSendVoice() != null) {

                                        activity. FriendVoiceSpeak(message);
                                    } else if (message.getSendPicture() != null) {
                                        activity. FriendImageSpeak(message);
                                    } else {

                                        LogUtil.i("PrivateChatActivity",
                                                "都不是" + message.getId());

                                        // The voice-record lookup only chooses which log line is
                                        // written; nothing is drawn from it.
                                        if (CRFApplication.dbService.
                                                findGroupVoiceMessage(CRFApplication.getCurrentUsername(),
                                                        activity.roomname, "" + message.getId()) != null) {
                                            LogUtil.i("PrivateChatActivity",
                                                    "有VOICE" + message.getVoiceTime());
                                        } else {
                                            LogUtil.i("PrivateChatActivity",
                                                    "没有VOICE" + message.getVoiceTime());
                                        }

                                    }
                                } else if (message.getState() == 1) {
                                    LogUtil.i("PrivateChatActivity", "进入了1");

                                    if (message.getSendBody() != null) {

                                        activity. FriendSpeak(message);
                                    } else if (message.getSendVoice() != null) {

                                        activity. FriendVoiceSpeak(message);
                                    } else if (message.getSendPicture() != null) {
                                        activity. FriendImageSpeak(message);
                                    }
                                } else if (message.getState() == 2) {
                                    // State 2 shows the body as a notification line rather than a
                                    // chat bubble. Any other state draws nothing.
                                    activity. NotificationSpeak(message.getSendBody());
                                }
                                // This runs for every message that is found, whatever its state,
                                // so the list scrolls even when nothing was added.
                                activity. ScrollView();
                            }

                        }
                    }
                }

            }

        }
