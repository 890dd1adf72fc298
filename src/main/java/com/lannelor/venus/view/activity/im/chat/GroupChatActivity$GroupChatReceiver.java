package com.lannelor.venus.view.activity.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.bll.CRFApplication;

/**
 *         群聊模块广播
 * 
 */
class GroupChatActivity$GroupChatReceiver extends BroadcastReceiver { 
            final GroupChatActivity activity;

            GroupChatActivity$GroupChatReceiver(GroupChatActivity activity) {
            	super();
            	this.activity = activity;
            }
              
            @Override 
            public void onReceive(Context context, Intent intent) { 
            	LogUtil.i("GroupChatActivity", "接受到广播");
            	if(intent.getStringExtra("loading") != null){
            		LogUtil.i("GroupChatBiz", "更新运行状态");
            		// Runs before and apart from the branches below, so one intent can both drop
            		// the newest child view and trigger another action.
            		activity.linearLayout.removeViewAt(activity.linearLayout.getChildCount()-1);
            	}
            	
            	 // The extras are checked in a fixed order: "state", then "finishs", then "from".
            	 // Only the first one present is handled.
            	 if (intent.getStringExtra("state") != null) {
            		 	LogUtil.i("GroupChatReceiver","其他功能");
                 
                		if (intent.getStringExtra("state").equals("removeAll")) {
                			//清空聊天记录
         				  activity.fristFlag = true;
         				  activity.linearLayout.removeAllViews();
         				  LogUtil.i("Remove","Remove");
                		}else if(intent.getStringExtra("state").equals("finish")){
                			//退出群聊
                			CRFApplication.dbService.updateContactUnreadNumber(activity.roomname, 0);
                			activity.finish();
                		}
                		else{
                			activity.handler.sendEmptyMessage(4);
                		}
                } 
            	 else if(intent.getStringExtra("finishs") != null){
                 	String chang = intent.getStringExtra("finishs");
                 	// This is a substring match, so any extra text that contains the room name
                 	// matches.
                 	if(chang.contains(activity.roomname)){
                 		//结束更新状态
                     	activity.handler.sendEmptyMessage(19);
                 	}
                } 
            	 else if(intent.getStringExtra("from") != null){
            		 String finishs = intent.getStringExtra("from");
            		 if(finishs.contains(activity.roomname)){
            			 // The message is read from the database, not from the intent, and only
            			 // the room's last message for the current user is shown.
            			 MessageData list = CRFApplication.dbService.findGroupLastMessage(activity.roomname, CRFApplication.getCurrentUsername());
            			 LogUtil.i("GroupChatReceiver", "有list内容");
                 		 
            			 if(list != null){
            			 LogUtil.i("state", list.getState()+"");
                 		 // The first message after opening or clearing adds a time header and sets
                 		 // lastDate. addTimeValue is called twice, so the two values may differ.
                 		 if(activity.fristFlag){
                 			 activity.FristTimeSpeak(TimeUtils.addTimeValue());
                 			 LogUtil.i("FristFlag", "Receive");
                 			 activity.lastDate = TimeUtils.addTimeValue();
                 			 activity.fristFlag = false;
                 		 }
                 		 
                 		 // State 0 uses the My* views, 1 the Friend* views, 2 a notification.
                 		 if(list.getState() == 0){
                 			 LogUtil.i("GroupChatActivity", "进入了0"); 
                 			// Text comes before voice, then picture. If none is set, the message
                 			// is only logged.
                 			if(list.getSendBody() != null){
            					 LogUtil.i("GroupChatActivity", "文字有"+list.getSendLoading()); 
                     			 activity.MySpeakView(list);
                     		 }else if(list.getSendVoice() != null){
                     			LogUtil.i("GroupChatActivity", "语音有"+list.getSendLoading()); 
                     			activity.MyVoiceSpeak(list);
            				}else if(list.getSendPicture() != null){
                     			LogUtil.i("GroupChatActivity", "图片有"+list.getSendLoading()); 
                     			activity.MyImageSpeak(list);
            				}
                			else {
							LogUtil.i("PrivateChatActivity", "都不是"+list.getId()); 
							if (CRFApplication.dbService.findGroupVoiceMessage(CRFApplication.getCurrentUsername(),activity.roomname, list.getId()+"") != null) {
								LogUtil.i("PrivateChatActivity", "有VOICE"+list.getVoiceTime()); 
							}else {
								LogUtil.i("PrivateChatActivity", "没有VOICE"+list.getVoiceTime()); 
							}
							}
                 		 }else if(list.getState() == 1){
                 			 LogUtil.i("PrivateChatActivity", "进入了1"); 
                 			 if(list.getSendBody() != null){
                      			 activity.FriendSpeak(list);
                      		 }else if(list.getSendVoice() != null){
                      			activity.FriendVoiceSpeak(list,list.getContactsName());
                      		}else if(list.getSendPicture() != null){
                      			activity.FriendImageSpeak(list,list.getContactsName());
                      		}
                 			
                 		 }else if(list.getState() == 2){
                 			activity.NotificationSpeak(list.getSendBody());
                 		 }
                 		 
            			 // This scrolls even when the state matched no branch.
            			 activity.ScrollView();
                 	}
            		}
                 	
                } 
            }
            
}
