/*
 * Lists friend-request entries as ContactsData rows, each showing a name, an add state, the add
 * time and a head image, and lets the user accept a pending request. getView binds each row
 * through a cached ViewHolder. Rows with add state 0 show an accept button; every other state
 * shows a state label instead. Accepting starts a new thread that sends a subscribed presence over
 * the shared XMPP connection, adds the roster entry, and records state 2 in the database and in
 * friendList. The same thread rewrites the contact row with its head image, saves a greeting
 * message, raises the unread count and broadcasts two intents so other screens reload.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.AlbumImageLoader;
import com.lannelor.util.ClickUtil;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.roster.RosterHelper;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Presence;

/**
 * 添加好友状态集合活动适配器
 * 
 */
public class AddFriendStateListAdapter extends BaseAdapter {
	
    /**
     * Row data; getView casts every element to ContactsData.
     */
    ArrayList list;
    LayoutInflater layoutInflater;
    Context context ;
    /**
     * Loads head images in the background and reports back through a callback; listView is where
     * that callback looks up the target ImageView by tag.
     */
    AlbumImageLoader albumImageLoader;
    ListView listView;
    /**
     * Cache of call names keyed by contact name, so the phone-contact lookup in getView runs once
     * per name; it is only filled when getNickName throws.
     */
    Map map=new HashMap<String, String>();
    /**
     * listView must be the list this adapter feeds, since loaded head images are matched to rows
     * by searching it for a tag.
     */
    public AddFriendStateListAdapter(Context context, ArrayList list,ListView listView) {
        LogUtil.i("AddFriendStateListAdapter","构造方法");
        this.context = context;
        //当数据为空的时候 实例 list 防止崩溃
        if (list == null) {
            this.list = new ArrayList();
        }else {
            this.list = list;
        }
        this.listView=listView;
        albumImageLoader=new AlbumImageLoader(context);
        layoutInflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        //如果convertView为null　实例化ViewHolder
    	LogUtil.i("AddFriendStateListAdapter","getView------被调用");
        ViewHolder viewHolder;
        final String finalCallName;
        if (convertView == null) {
            viewHolder = new ViewHolder();
           
            convertView = layoutInflater.inflate(R.layout.item_userlist, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvAutograph = (TextView) convertView.findViewById(R.id.tv_autograph);
            viewHolder.tvState=(TextView)convertView.findViewById(R.id.tv_state);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.btnAccept=(Button)convertView.findViewById(R.id.btn_accept);
            viewHolder.rlLine=(RelativeLayout)convertView.findViewById(R.id.rl_line);
            convertView.setTag(viewHolder);
        } else {
            //如果convertView不为空，则通过 getTag()得到 ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ContactsData contacts = (ContactsData) list.get(position);
        
        // Only the last row shows the rlLine view; for example, with 3 rows only position 2 shows
        // it and the others hide it.
        if(position==list.size()-1){
        	viewHolder.rlLine.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.rlLine.setVisibility(View.GONE);
        }
      //获取callname
		String callName;
		// The call name comes from getNickName; only if that throws does it fall back to the map
		// cache, or else to a phone-contact lookup whose result is then cached.
		try{
			callName=contacts.getNickName();
		}catch(Exception e){
			if(map.containsKey(contacts.getName())){
				callName=(String)map.get(contacts.getName());
			}else{
				 callName=FriendNameUtil.hasPhoneContact(contacts.getName());
				 map.put(contacts.getName(), callName);
			}
			e.printStackTrace();
		}
		
    	finalCallName=callName;
    	// State 0 is a request still waiting on this user, so it shows the accept button and sets
    	// the name here; all other states hide the button and show tvState, whose text the chain
    	// below sets.
    	if(contacts.getAddState()==0){
    		viewHolder.btnAccept.setVisibility(View.VISIBLE);
			viewHolder.tvName.setText(callName);
    		viewHolder.tvState.setVisibility(View.GONE);
    	}else{
    		viewHolder.btnAccept.setVisibility(View.GONE);
    		viewHolder.tvState.setVisibility(View.VISIBLE);
    		
    	}
    	//当前的添加状态，1拒绝，2已加，3等待验证，4对方同意，5对方拒绝
    	if(contacts.getAddState()==1){
    		viewHolder.tvName.setText(callName);
    		viewHolder.tvState.setText("已拒绝");
    	}else if(contacts.getAddState()==2){
    		viewHolder.tvName.setText(callName);
    		viewHolder.tvState.setText("已添加");
    	}else if(contacts.getAddState()==3){
    		viewHolder.tvName.setText(callName);
    		viewHolder.tvState.setText("等待验证");
    	}else if(contacts.getAddState()==4){
    		viewHolder.tvName.setText(callName);
    		viewHolder.tvState.setText("对方同意");
    	}else if(contacts.getAddState()==5){
    		viewHolder.tvName.setText(callName);
    		viewHolder.tvState.setText("对方拒绝");
    	}
    	LogUtil.i("AddFriendStateListAdapter", "adapter--获取callName");
    	// tvAutograph is reused to show the add time, formatted with the shared
    	// CRFApplication.sdf.
    	viewHolder.tvAutograph.setText(CRFApplication.sdf.format(contacts.getAddTime()));
    	LogUtil.i("AddFriendStateListAdapter", contacts.getName());
    	LogUtil.i("GetCallName","--------------AddFriendStateListAdapter-------------------");
    	{
    	// The listener is set again on every bind, so a recycled button always acts on the
    	// contacts object captured for this position.
    	viewHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
					private Object dbService;

					@Override
					public void onClick(View v) {
						// A tap that ClickUtil reports as a fast double click is dropped, so one
						// accept does not start two worker threads.
						if (!ClickUtil.isFastDoubleClick()) {
							MyProgressDialog.show(context, true, true, 15000);
							// 开启线程 添加用户
							new Thread() {
								public void run() {
									// A presence of type subscribed approves the other user's
									// subscription request under XMPP; the roster entry is then
									// added under the group "Friends".
									Presence subscription = new Presence(
											Presence.Type.subscribed);
									subscription.setTo(contacts.getName());
									LogUtil.i("AddFriendListAdapter",
											subscription.toXML());
									CRFApplication.xmppConnection
											.sendPacket(subscription);
									RosterHelper.addUser(CRFApplication.xmppConnection
											.getRoster(), contacts.getName(),
											contacts.getName(), "Friends");
									LogUtil.println("haha, we' re friend.");
									
									// The new record gets add state 2, the value this adapter
									// shows as "已添加". It is added to friendList before its group
									// and call name are set, but the setters below change the same
									// object, so friendList sees them too.
									ContactsData friend=new ContactsData();
									friend.setName(contacts.getName());
									friend.setUsername(CRFApplication.getCurrentUsername());
									friend.setAddState(2);
									
									CRFApplication.dbService.updateAddFriendState(friend);
									CRFApplication.friendList.add(friend);
									
									friend.setGroupName("Friends");
									friend.setCallName(FriendNameUtil.getCallName(contacts.getName()));
									// If the contact is already stored, deleteContacts runs with
									// friend, which has the same name, before saveContacts writes
									// friend.
									if(CRFApplication.dbService.ContactsInContactsTable(contacts)){
										CRFApplication.dbService.deleteContacts(friend);
										
									}
									
									// 获取头像
									if (CRFApplication.communicationManager
											.getHeadImage(contacts.getName()
													.substring(
															0,
															(contacts.getName()).lastIndexOf("@"))))
									{
										// Before this branch, getHeadImage was given the name cut
										// at its last "@", for example "bob@host" gives "bob"; a
										// name with no "@" makes substring(0, -1) throw. A true
										// result means the image bytes are read from the shared
										// CRFApplication.friendHead.
										LogUtil.i("GetUtil", "找到了联系人的头像"
												+ contacts.getName());
										
										friend.setHead(DrawableUtil
												.BytetoDrawable(CRFApplication.friendHead));
									} else {
										LogUtil.i("GetUtil", "没找到联系人的头像"
												+ contacts.getName());
										friend.setHead(context.getResources()
												.getDrawable(R.drawable.head));
									}
									// 保存数据库
									CRFApplication.dbService
											.saveContacts(friend);
									LogUtil.i("SaveContacts",
											"-------------AddFriendStateList--------------");
									
									//生成一条消息实体  //保存消息到数据库  
									//现在已经加好友了 可以说消息了我们已经是朋友。。。
									MessageData mData=new MessageData();
									// sendState 1 is the value ChatMessageAdapter draws as a
									// one-to-one chat row with the contact's head and call name,
									// so this greeting appears as that chat's last message.
									mData.setSendBody("我们已经是好友了，开始对话吧！");
									mData.setSendTime(new Date());
									mData.setState(2);
									mData.setSendState(1);
									mData.setContactsName(contacts.getName());
									CRFApplication.dbService.saveMessage(mData, CRFApplication.getCurrentUsername());
									
									//在联系人表中保存一条未读联系人记录，并更新其未读数量
									if(CRFApplication.dbService.ContactsInUnreadMessageTable(contacts)){
										// An existing unread record is raised by one, for example
										// 3 becomes 4; otherwise a new record is saved and set to
										// 1.
										int unread_number=CRFApplication.dbService.findContactUnreadNumber(contacts.getName())+1;
										LogUtil.i("application_unread", String.valueOf(unread_number));
										CRFApplication.dbService.updateContactUnreadNumber(contacts.getName(),unread_number);
									}else{
										LogUtil.i("application_unread", "不存在联系人");
										CRFApplication.dbService.saveContactsUnreadMessage(contacts);
										CRFApplication.dbService.updateContactUnreadNumber(contacts.getName(),1);
									}
									//发送一个广播，当前活动改变，刷新界面
									Intent intent=new Intent("com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
									// This adapter's own list is not changed by the accept, so the
									// row only changes to its new state once a receiver of this
									// broadcast reloads the data.
									context.sendBroadcast(intent);
									//发送一个广播，添加新朋友后  消息界面的号码可以添加
									Intent intent2=new Intent("com.lannelor.xmpp.grouplistFragment");
									intent2.putExtra("add", "add_friend");
									context.sendBroadcast(intent2);
								}
							}.start();

						}
					}
				});
    	}
    	// The contact name is used as the tag that the image callback searches for; if the view is
    	// later recycled for another contact, the old name no longer matches and a late image is
    	// not applied to the wrong row.
    	viewHolder.ivHead.setTag(contacts.getName());
        Bitmap headImage=albumImageLoader.loadImage(contacts.getName(), new AlbumImageLoader.ImageCallback() {
			
			@Override
			public void loadedImage(String username, Bitmap bitmap) {
					ImageView imageView=(ImageView)listView.findViewWithTag(username);
					if(imageView!=null&&bitmap!=null){
						imageView.setImageBitmap(bitmap);
					}
			}
		});
        // A non-null return is shown at once; on null the default head is shown until the
        // callback, if it gets a bitmap, replaces it.
        if(headImage!=null){
            viewHolder.ivHead.setImageBitmap(headImage);
        }else{
        	viewHolder.ivHead.setImageResource(R.drawable.head);
        }
        return convertView;
    }

    /**
     * Unlike the constructor, this does not turn null into an empty list, so callers must pass a
     * non-null list or getCount will throw.
     */
    public void updateList(ArrayList list){
        LogUtil.i("AddFriendStateListAdapter","updateList");
        this.list = list;
        notifyDataSetChanged();
    }
    //定义ViewHolder 加入组件 这样就实现了缓存组件，不用重复寻找组件 提高了效率
    class ViewHolder {
        TextView tvName;
        TextView tvAutograph;
        TextView tvState;
        ImageView ivHead;
        Button btnAccept;
        RelativeLayout rlLine;
    }
}
