/*
 * Lists sorted contacts with a letter header on the first row of each group, plus a checkbox per
 * row that builds a set of picked contacts. getView reuses rows through
 * RecommendSmsHuaXinViewHolder and binds the name, number and header from the SortModel at that
 * position. It decides whether to show the header by comparing getPositionForSection with the
 * row's own position. Each checkbox change updates cbMap and broadcasts the new count of picked
 * entries.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendSmsHuaXinAdapter extends BaseAdapter implements SectionIndexer {
	private List list = new ArrayList();
	private Context mContext;
	/**
	 * Holds picked contacts keyed by nameId, with the value equal to the key, so picking the same
	 * contact twice still counts once; getCbMap returns this live map rather than a copy.
	 */
	Map<String,String> cbMap=new HashMap<String,String>();
	
	public Map<String, String> getCbMap() {
		return cbMap;
	}

	public RecommendSmsHuaXinAdapter(Context mContext, List list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		SortModel mContent = (SortModel) list.get(position);
		RecommendSmsHuaXinViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new RecommendSmsHuaXinViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.recommend_sms_hua_xin_contacts_listview_item_friend, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvPhoneNum = (TextView) view.findViewById(R.id.tv_recommend_sms_hua_xin_item_phonenum);
			viewHolder.rlLine = (RelativeLayout) view.findViewById(R.id.rl_line);
			viewHolder.rlLetter = (RelativeLayout) view.findViewById(R.id.rl_letter);
			viewHolder.cbAdd = (CheckBox) view.findViewById(R.id.cb_recommend_sms_hua_xin_item_add);
			view.setTag(viewHolder);
		} else {
			viewHolder = (RecommendSmsHuaXinViewHolder) view.getTag();
		}

		// With sort letters "A", "A", "B", row 0 has section 65 and the first 'A' is at 0, so it
		// shows a header. Row 1 maps back to 0, so it shows the divider line instead. Row 2 is the
		// first 'B', so it shows a header.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			viewHolder.rlLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
			viewHolder.rlLine.setVisibility(View.GONE);
		} else {
			viewHolder.rlLetter.setVisibility(View.GONE);
			viewHolder.rlLine.setVisibility(View.VISIBLE);
		}
		final String s=((SortModel)list.get(position)).getNameId();
		viewHolder.tvTitle.setText(((SortModel)list.get(position)).getName());
		viewHolder.tvPhoneNum.setText(((SortModel)list.get(position)).getNameId());
		// The listener is replaced before setChecked below, so any callback fired by setChecked on
		// a recycled view uses this row's key rather than the key of the row the view last showed.
		viewHolder.cbAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cbMap.put(s, s);
					Intent intent=new Intent("com.lannelor.xmpp.addGroupChat");
					// Every change, whether checked or unchecked, sends the same action with the
					// map's current size.
					intent.putExtra("peopleNumber",cbMap.size());
					CRFApplication.instance.sendBroadcast(intent);
				}else{
					cbMap.remove(s);
					Intent intent=new Intent("com.lannelor.xmpp.addGroupChat");
					intent.putExtra("peopleNumber",cbMap.size());
					CRFApplication.instance.sendBroadcast(intent);
				}
			}
		});
		// Restores the checkbox from cbMap, because recycled views otherwise keep the state of
		// whatever row they showed before.
		if(cbMap.containsKey(s)){
			viewHolder.cbAdd.setChecked(true);
		}else{
			viewHolder.cbAdd.setChecked(false);

		}
		return view;

	}

	/**
	 * Only the reference is swapped, so the caller must call notifyDataSetChanged itself for the
	 * list to redraw.
	 */
	public void updateListView(List list) {
		this.list = list;
	}

	/**
	 * Returns the character code of the first sort letter; an empty sort-letter string makes
	 * charAt(0) throw.
	 */
	public int getSectionForPosition(int position) {
		return ((SortModel) list.get(position)).getSortLetters().charAt(0);
	}

	/**
	 * Scans from the top, so each call takes time proportional to the list size; it returns -1
	 * when no entry's upper-cased first letter matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((SortModel) list.get(i)).getSortLetters()
					.toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
