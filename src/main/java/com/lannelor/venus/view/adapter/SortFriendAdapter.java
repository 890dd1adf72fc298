/*
 * Shows contacts in letter groups with a checkbox each, for picking members of a new group chat.
 * getView builds or reuses a row, decides the letter header through the same SectionIndexer pair
 * as the contact list, and wires the checkbox to cbMap, which keys selected contacts by nameId.
 * Every check or uncheck broadcasts the current selection count, and getCbMap lets callers read
 * the selection.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannelor.util.DrawableUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFriendAdapter extends BaseAdapter implements SectionIndexer{
	private List list = new ArrayList();
	/**
	 * Holds nameId to nameId for each checked contact; updateListView does not clear it, so
	 * selections persist across list swaps.
	 */
	Map cbMap = new HashMap<String, String>();
	
	private Context mContext;
	
	public SortFriendAdapter(Context mContext, List list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	public Map getCbMap() {
		return cbMap;
	}
	@Override
	public int getCount() {
		return this.list.size();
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
	public View getView(int position, View view, ViewGroup arg2) {
		final SortModel sortModel = (SortModel)list.get(position);
		SortFriendViewHolder holder;
		if (view == null)
		{
			holder=new SortFriendViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.addgroupchat_list_item, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.title);
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.ivHead= (ImageView) view.findViewById(R.id.ivContact);
			holder.rlLine=(RelativeLayout) view.findViewById(R.id.rlLine);
			holder.rlLetter=(RelativeLayout) view.findViewById(R.id.rlLetter);
			holder.cbAdd=(CheckBox) view.findViewById(R.id.cbAdd);
			
			
			view.setTag(holder);
		}
		else
		{
			holder=(SortFriendViewHolder) view.getTag();
		}
		// the first item of each letter group shows the letter header
		if(position == getPositionForSection(getSectionForPosition(position)))
		{
			holder.rlLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(sortModel.getSortLetters());
			holder.rlLine.setVisibility(View.GONE);
		}else {
			holder.rlLetter.setVisibility(View.GONE);
			holder.rlLine.setVisibility(View.VISIBLE);
		}
		
		final String nameId=((SortModel) list.get(position)).getNameId();
		holder.tvTitle.setText(((SortModel) list.get(position)).getName());
		DrawableUtil.showHeadPicturetoImage(holder.ivHead,((SortModel) list.get(position)).getNameId(),mContext );
		
		// The listener is replaced before setChecked below, so a state change on a recycled row
		// updates the map for this row's nameId, not for the contact the row showed before.
		holder.cbAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					// Putting the same key again leaves the size unchanged, so a repeated check
					// still reports the right count.
					cbMap.put(nameId, nameId);
					Intent intent=new Intent("com.lannelor.xmpp.addGroupChat");
					intent.putExtra("peopleNumber", cbMap.size());
					CRFApplication.instance.sendBroadcast(intent);
				}
				else
				{
					cbMap.remove(nameId);
					Intent intent=new Intent("com.lannelor.xmpp.addGroupChat");
					intent.putExtra("peopleNumber", cbMap.size());
					CRFApplication.instance.sendBroadcast(intent);
				}
			}
		});
		// Restoring the check from cbMap keeps a recycled row from showing another contact's
		// state; if this flips the box, the listener fires and rebroadcasts the count.
		if(cbMap.containsKey(nameId))
		{
			holder.cbAdd.setChecked(true);
		}
		else
		{
			holder.cbAdd.setChecked(false);
		}
		
		return view;
		
	}

	public void updateListView(List list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = ((SortModel)list.get(i)).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex)
			{
				return i;
			}
		}
		return -1;
	}
	
	
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter, so rows sharing that letter share a
		// section.
		return ((SortModel)list.get(position)).getSortLetters().charAt(0);
	}
	
	
	
	private String getAlpha(String str) {
		// Maps a string to its upper-cased first non-blank letter, or "#" for anything outside A
		// to Z.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
}
