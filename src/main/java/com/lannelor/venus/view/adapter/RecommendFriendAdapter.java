/*
 * Binds phone contacts to list rows, each showing a display name and one of two fixed status
 * labels. getView inflates a row or reuses one, keeps its two text views in a
 * RecommendFriendViewHolder tag, and reads the contact at that position. Both the name and the
 * label are looked up with a key built from the contact number, "@" and the application's
 * suffixName. The label comes from a stored add-friend state for that key and the current user.
 * updateList swaps the backing list and triggers a redraw.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.util.FriendNameUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.model.PhoneContactsData;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;

public class RecommendFriendAdapter extends BaseAdapter {

	Context context;
	ArrayList list;
	LayoutInflater layoutInflater;
	
	/**
	 * A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
	 */
	public RecommendFriendAdapter(Context context,ArrayList list){
		this.context=context;
		if(list == null){
			this.list = new ArrayList();
		}else{
			this.list=list;

		}
		
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecommendFriendViewHolder h = null;
		if(view == null){
			h = new RecommendFriendViewHolder(this);
			view = layoutInflater.inflate(R.layout.recommend_friend_item, null);
			h.tvName = (TextView)view.findViewById(R.id.tv_recommend_friend_name);
			h.tvState = (TextView)view.findViewById(R.id.tv_recommend_friend_state);
			view.setTag(h);
		}else{
			h = (RecommendFriendViewHolder) view.getTag();
		}
		PhoneContactsData data = (PhoneContactsData)list.get(position);
		// For number "123" and suffix "s" the key is "123@s"; FriendNameUtil gets that key
		// together with the contact's own name.
		h.tvName.setText(FriendNameUtil.getPhoneName(data.getContactsNumber()+"@"+CRFApplication.instance.suffixName, data.getContactsName()));
		
		// A stored state other than 0 or 3 gives the first label, while 0 or 3 gives the second;
		// for example, state 1 shows the first label.
		if(CRFApplication.dbService.findOneAddFriendState(data.getContactsNumber()+"@"+CRFApplication.instance.suffixName, CRFApplication.getCurrentUsername()) != 0 
				&& CRFApplication.dbService.findOneAddFriendState(data.getContactsNumber()+"@"+CRFApplication.instance.suffixName, CRFApplication.getCurrentUsername()) != 3){
			h.tvState.setText("添加");
		}else{
			h.tvState.setText("添加中");
		}
		
		return view;
	}
	public void updateList(ArrayList list){
		this.list=list;
		this.notifyDataSetChanged();
	}
}
