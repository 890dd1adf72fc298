/*
 * Backs a list of group rooms: the constructor stores the data list and an inflater, getCount and
 * getItem read that list, and getView builds or reuses a row whose SecretListViewHolder caches its
 * views. Each row shows the room nickname of a GroupData item over a fixed group icon. updateList
 * swaps in a new list and asks the attached view to redraw.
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

public class SecretListAdapter extends BaseAdapter {
	ArrayList list;
	private LayoutInflater layoutInflater;
	private Context context;

	public SecretListAdapter(Context context, ArrayList list) {
		super();
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing before any
		// update arrives.
		if (list == null)
			this.list = new ArrayList();
		else
			this.list = list;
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
		// Ids are the positions themselves, so an id only identifies a row until the list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecretListViewHolder holder;
		// Inflation happens only when no recycled row is offered; a recycled row brings its holder
		// as the tag, so no child lookups are repeated.
		if (convertView == null) {
			holder = new SecretListViewHolder(this);
			convertView = layoutInflater.inflate(R.layout.secretlist_lsit_item,
					null);
			holder.rlLine = (RelativeLayout) convertView
					.findViewById(R.id.rlLineNew);
			holder.tvRoomname = (TextView) convertView
					.findViewById(R.id.tvRoomName);
			holder.ivHead = (ImageView) convertView
					.findViewById(R.id.ivContactNew);

			convertView.setTag(holder);
		} else {
			holder = (SecretListViewHolder) convertView.getTag();
		}
		// An element that is not a GroupData throws ClassCastException when its row is drawn.
		String titleString = ((GroupData) list.get(position)).getRoomNickName();
		holder.tvRoomname.setText(titleString);

		// the first row has no divider line above it
		if (position == 0) {
			holder.rlLine.setVisibility(View.GONE);
		} else {
			holder.rlLine.setVisibility(View.VISIBLE);
		}
		holder.ivHead.setImageResource(R.drawable.icon_group_head);

		return convertView;
	}

	public void updateList(ArrayList list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
