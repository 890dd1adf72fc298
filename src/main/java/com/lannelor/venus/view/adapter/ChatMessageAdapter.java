/*
 * Builds the rows of the conversation list from MessageData entries, choosing the icon, title and
 * last-message preview by sendState. State 1 is a one-to-one chat and state 2 is a room. States 3
 * to 6 show the contacts name as the title, each with its own icon. Room rows also ask dbService
 * for the room's last stored message, and RoomUtil supplies the room's type and name. The unread
 * badge is capped at "99+", and the time text comes from TimeUtils comparing the send time with
 * TimeUtils.addTimeValue().
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.RoomUtil;
import com.lannelor.util.SmileyParserUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import java.util.ArrayList;

/**
 * 消息主界面适配器
 * 
 */
public class ChatMessageAdapter extends BaseAdapter{
	Context context;
	ArrayList list;
	LayoutInflater layoutInflater;
	public ChatMessageAdapter(Context context,ArrayList list){
		this.context=context;
		   //当数据为空的时候 实例 list 防止崩溃
        if (list == null) {
            this.list = new ArrayList();
        }else {
            this.list = list;
        }
        layoutInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
           
            convertView = layoutInflater.inflate(R.layout.item_chatcontracts_list, null);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvFriendName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvLastMessage = (TextView) convertView.findViewById(R.id.tv_last_message);
            viewHolder.rlHead=(RelativeLayout)convertView.findViewById(R.id.rl_head);
            viewHolder.tvMessageNumber=(TextView)convertView.findViewById(R.id.tv_message_number);
            viewHolder.rlLine=(RelativeLayout)convertView.findViewById(R.id.rl_line);
            convertView.setTag(viewHolder);
        } else {
            //如果convertView不为空，则通过 getTag()得到 ViewHolder
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row except the last shows the divider line; this is the reverse of the rule in
        // AddFriendStateListAdapter.
        if(list.size()>0){
        	if(position==list.size()-1){
        		viewHolder.rlLine.setVisibility(View.GONE);
        	}else{
        		viewHolder.rlLine.setVisibility(View.VISIBLE);
        	}
        }
        
        final MessageData message = (MessageData) list.get(position);
        LogUtil.i("ChatMessageAdapter_sendstate", message.toString());
        if(message.getUnread()==0){
        	viewHolder.tvMessageNumber.setVisibility(View.GONE);
        }else{
        	viewHolder.tvMessageNumber.setVisibility(View.VISIBLE);
        	// Counts from 1 to 99 are shown as numbers and anything higher as "99+"; for example
        	// 150 is shown as "99+".
        	if(message.getUnread()<100){
        		viewHolder.tvMessageNumber.setText(""+message.getUnread());
        	}else{
        		viewHolder.tvMessageNumber.setText("99+");
        	}
        }
        
        viewHolder.tvTime.setText(TimeUtils.compareMessageTime(message.getSendTime(),TimeUtils.addTimeValue()));
        // The smiley parser is built per row, and its replace is used on every text preview below.
        SmileyParserUtil smileyParser=new SmileyParserUtil(context);
        // A one-to-one chat draws the contact's head into rlHead and takes its title from the call
        // name. The preview uses the text body if present, then voice as "[语音] N秒", then picture;
        // if all three are null, the recycled preview text stays.
        if(message.getSendState()==1){
        	LogUtil.i("message.getSendState--1", message.getContactsName());
            DrawableUtil.showHeadPicturetoLayout(viewHolder.rlHead,message.getContactsName(),context);
            
            String callName=FriendNameUtil.getCallNameNoOnLine(message.getContactsName());
            LogUtil.i("GetCallName",message.getContactsName()+"--------------ChatMessageAdapter-------------------"+callName);
            viewHolder.tvFriendName.setText(callName);
            if(message.getSendBody()!=null){
                viewHolder.tvLastMessage.setText(smileyParser.replace(message.getSendBody()));
            }else if(message.getSendVoice()!=null){
             	 viewHolder.tvLastMessage.setText("[语音] "+message.getVoiceTime()+"秒");
            }else if(message.getSendPicture()!=null){
            	viewHolder.tvLastMessage.setText("[图片]");
            }
        }else if(message.getSendState()==2){
        	// Only kind "1" with a stored last message gets the group icon and the sender prefix;
        	// any other kind, or a null messageData, gets the chatroom icon and a plain preview.
        	String kind=RoomUtil.getRoomType(((MessageData) list.get(position)).getContactsName());
        	MessageData messageData=CRFApplication.dbService.findGroupLastMessage(message.getContactsName(), CRFApplication.getCurrentUsername());
        	LogUtil.i("ChatMessageAdapter", message.getContactsName());
    		String name=RoomUtil.getRoomName(message.getContactsName());
    		viewHolder.tvFriendName.setText(name);
    		LogUtil.i("ChatMessageAdapter", name);
            // A room whose messages were just deleted (cleared, left, removed) has none until the list reloads.
            if(kind.equals("1") && messageData != null){
            	// messageData only supplies the sender, whose name is rebuilt as name + "@" +
            	// suffixName before the call-name lookup; the preview text itself still comes from
            	// message.
            	String callName=FriendNameUtil.getCallNameNoOnLine(messageData.getContactsName()+"@"+CRFApplication.instance.suffixName);
            	
            	if(message.getSendBody()!=null){
            		// State 2 shows the body alone; any other state adds the "name说:" prefix in
            		// front of it.
            		if(message.getState()==2){
            			viewHolder.tvLastMessage.setText(smileyParser.replace(message.getSendBody()));
            		}else{
            			viewHolder.tvLastMessage.setText(smileyParser.replace(callName+"说:"+message.getSendBody()));
            			}
                }else if(message.getSendVoice()!=null){
                	viewHolder.tvLastMessage.setText(callName+"说:[语音] "+message.getVoiceTime()+"秒");
                	}else if(message.getSendPicture()!=null){
                	viewHolder.tvLastMessage.setText(callName+"说:[图片]");
                	}
            	viewHolder.rlHead.setBackgroundResource(R.drawable.ic_contactlist_group);
            }else{
                if(message.getSendBody()!=null){
                	viewHolder.tvLastMessage.setText(smileyParser.replace(message.getSendBody()));
                }else if(message.getSendVoice()!=null){
                 	 viewHolder.tvLastMessage.setText("[语音] "+message.getVoiceTime()+"秒");
                 	}else if(message.getSendPicture()!=null){
                 	viewHolder.tvLastMessage.setText("[图片]");
                	}
                viewHolder.rlHead.setBackgroundResource(R.drawable.ic_contactlist_chatroom);
            }
        }else if(message.getSendState()==3){
        	// States 3 to 6 pass getSendBody straight to replace and use the raw contacts name as
        	// the title, so these rows are expected to always carry a text body.
        	viewHolder.tvLastMessage.setText(smileyParser.replace(message.getSendBody()));
        	viewHolder.rlHead.setBackgroundResource(R.drawable.ic_contactlist_allusers);
        	viewHolder.tvFriendName.setText(message.getContactsName());
        }else if(message.getSendState()==4){
        	viewHolder.tvLastMessage.setText(smileyParser.replace(message.getSendBody()));
        	viewHolder.rlHead.setBackgroundResource(R.drawable.ic_contactlist_inviting);
        	viewHolder.tvFriendName.setText(message.getContactsName());
        }else if(message.getSendState()==5){ 
        		viewHolder.tvLastMessage.setText(smileyParser.replace(message.getSendBody()));
        		viewHolder.rlHead.setBackgroundResource(R.drawable.ic_contactlist_invited);
        	viewHolder.tvFriendName.setText(message.getContactsName());
        }else if(message.getSendState()==6){
        	viewHolder.tvLastMessage.setText(smileyParser.replace(message.getSendBody()));
        	viewHolder.rlHead.setBackgroundResource(R.drawable.ic_contactlist_inviting2);
        	viewHolder.tvFriendName.setText(message.getContactsName());
        }
        return convertView;
	}
	class ViewHolder {
        TextView tvFriendName;
        TextView tvLastMessage;
        TextView tvTime;
        RelativeLayout rlHead;
        TextView tvMessageNumber;
        RelativeLayout rlLine;
    }
	
	/**
	 * Stored as given without the constructor's null check, so callers pass a non-null list.
	 */
	public void updateList(ArrayList list){
        this.list = list;
        notifyDataSetChanged();
    }
}
