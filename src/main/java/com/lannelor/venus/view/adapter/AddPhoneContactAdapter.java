/*
 * Shows phone contacts as SortModel rows, each with its name and a status label whose text and
 * colour follow the contact's state. Both colours are loaded once in the constructor. Green is
 * used for states 0 (add) and 1 (invite to install); black is used for 2 (added) and 3 (adding).
 * getView reuses row views through ViewHolder tags, and updateList swaps in a new list and asks
 * the list view to redraw.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找手机联系人界面适配器
 * 
 */
public class AddPhoneContactAdapter extends BaseAdapter {
	List list;
	Context context;
	LayoutInflater layoutInflater;
	private Resources resource;
	private ColorStateList csl,csl2;
	public AddPhoneContactAdapter(Context context,List list){
		this.context = context;
        //当数据为空的时候 实例 list 防止崩溃
        if (list == null) {
            this.list = new ArrayList();
        }else {
            this.list = list;
        }
        layoutInflater = LayoutInflater.from(context);
        // The colour lists are read once here and shared by all rows, instead of being looked up
        // on every getView call.
        resource=context.getResources();
        csl=resource.getColorStateList(R.color.color_green);
        csl2=resource.getColorStateList(R.color.color_black);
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
	           
	            convertView = layoutInflater.inflate(R.layout.item_add_phone_contact, null);
	            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
	            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
	            convertView.setTag(viewHolder);
	        } else {
	            //如果convertView不为空，则通过 getTag()得到 ViewHolder
	            viewHolder = (ViewHolder) convertView.getTag();
	        }
	        SortModel contact = (SortModel) list.get(position);
	        viewHolder.tvName.setText(contact.getName());
	        // A state outside 0 to 3 matches no case, so tvState keeps the text and colour of the
	        // row this view last showed.
	        switch(contact.getState()){
	        case 0:
	        	viewHolder.tvState.setTextColor(csl);
	        	viewHolder.tvState.setText("+添加");
	        	break;
	        case 1:
	        	viewHolder.tvState.setTextColor(csl);
	        	viewHolder.tvState.setText("邀请安装");
	        	break;
	        case 2:
	        	viewHolder.tvState.setTextColor(csl2);
	        	viewHolder.tvState.setText("已添加");
	        	break;
	        case 3:
	        	viewHolder.tvState.setTextColor(csl2);
	        	viewHolder.tvState.setText("添加中");
	        	break;
	        }
	        return convertView;
	}
	/**
	 * The list is stored as given, without the constructor's null check, so callers pass a
	 * non-null list.
	 */
	public void updateList(List list){
        this.list = list;
        notifyDataSetChanged();
    }
    class ViewHolder {
        TextView tvName;
        TextView tvPhoneNumber;
        TextView tvState;
    }

}
