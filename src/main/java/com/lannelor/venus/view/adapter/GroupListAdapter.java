/*
 * Shows GroupData entries as rows with the room nickname and a fixed group icon, reusing rows
 * through a GroupListViewHolder stored in the view tag; updateList swaps the backing list and
 * refreshes.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.model.GroupData;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	ArrayList list;
	private Context context;
	
	public GroupListAdapter(Context context, ArrayList list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (list == null) {
			this.list = new ArrayList();
		} else {
			this.list = list;
		}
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
	public View getView(int position, View view, ViewGroup parent) {
		GroupListViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from their tag.
		if (view == null) {
			holder = new GroupListViewHolder(this);
			view = layoutInflater.inflate(R.layout.group_listitem, null);
			holder.rlLine = (RelativeLayout) view.findViewById(R.id.rl_line);
			holder.tvRoomname = (TextView) view.findViewById(R.id.tv_roomname);
			holder.ivHead = (ImageView) view.findViewById(R.id.iv_head);
			view.setTag(holder);
		} else {
			holder = (GroupListViewHolder) view.getTag();
		}
		
		String roomname = ((GroupData)(list.get(position))).getRoomNickName();
		holder.tvRoomname.setText(roomname);
		// The top divider is hidden only for the first row; the else branch restores it on a
		// recycled row that was once at position 0.
		if (position == 0) {
			holder.rlLine.setVisibility(View.GONE);
		}else{
			holder.rlLine.setVisibility(View.VISIBLE);
		}
		holder.ivHead.setImageResource(R.drawable.icon_groupheader);

		return view;
	}
	
	public void updateList(ArrayList list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

}
