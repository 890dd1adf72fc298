/*
 * Binds SortModel entries to rows showing a name, a head picture and a level icon, recycling row
 * views through a FriendRecommendViewHolder kept in each view's tag. Divider lines depend on
 * position: only the first row lacks a top line and only the last row gets a bottom line. The
 * SectionIndexer methods map between positions and the first character of each entry's sort
 * letters.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendListAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context mContext = null;
	/**
	 * Replaced by the constructor and updateListView; every element is cast to SortModel when a
	 * row is bound or a section is looked up.
	 */
	private List list = new ArrayList();

	public FriendRecommendListAdapter(Context mContext, List list) {
		super();
		this.mContext = mContext;
		this.list = list;

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup parent) {
		list.get(position);
		FriendRecommendViewHolder vh = null;
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder stored in its tag.
		if (view == null) {
			vh = new FriendRecommendViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.friend_recommend_listitem, null);
			vh.tvTitle = (TextView) view.findViewById(R.id.tv_prizeitemtitle);
			vh.ivHead = (ImageView) view.findViewById(R.id.iv_prizehead);
			vh.rlLine = (RelativeLayout) view.findViewById(R.id.rl_line);
			vh.rlBottomLine = (RelativeLayout) view.findViewById(R.id.rl_bottomline);
			vh.ivLevel = (ImageView) view.findViewById(R.id.iv_level);
			view.setTag(vh);
		} else {
			vh = (FriendRecommendViewHolder) view.getTag();
		}
		
		// Both branches set visibility because a recycled row keeps whatever its previous position
		// left.
		if(position ==0){
			vh.rlLine.setVisibility(View.GONE);
		}else{
			vh.rlLine.setVisibility(View.VISIBLE);
		}
		if(position == list.size() -1){
			vh.rlBottomLine.setVisibility(View.VISIBLE);
		}else{
			vh.rlBottomLine.setVisibility(View.GONE);
		}
		
		
		// Ranks 0 to 5 map to level_1 to level_6; any other rank leaves the image as it was, which
		// on a recycled row is the previous entry's icon.
		switch (((SortModel) list.get(position)).getRank()) {
		case 0:
			vh.ivLevel.setImageResource(R.drawable.level_1);
			break;
		case 1:
			vh.ivLevel.setImageResource(R.drawable.level_2);
			break;
		case 2:
			vh.ivLevel.setImageResource(R.drawable.level_3);
			break;
		case 3:
			vh.ivLevel.setImageResource(R.drawable.level_4);
			break;
		case 4:
			vh.ivLevel.setImageResource(R.drawable.level_5);
			break;
		case 5:
			vh.ivLevel.setImageResource(R.drawable.level_6);
			break;
		default:
			break;
		}
		
		LogUtil.i("FriendRecommendListAdapter", ((SortModel) list.get(position)).toString());
		
		// 显示标题
		vh.tvTitle.setText(((SortModel) list.get(position)).getName());

		// With no stored head drawable, DrawableUtil builds the picture from the entry's name id;
		// otherwise the stored drawable is shown directly.
		if (((SortModel) list.get(position)).getHead() == null) {
			LogUtil.i("SortAdapter", "showHead");
			DrawableUtil.showHeadPicturetoImage(vh.ivHead, ((SortModel) list.get(position))
					.getNameId(), mContext);
		} else {
			LogUtil.i("SortAdapter", "list.getHead");
			vh.ivHead.setImageDrawable(((SortModel) list.get(position)).getHead());
		}

		return view;

	}
	
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan for the first position whose uppercased first sort character equals
		// sectionIndex as a char code, e.g. 65 matches an entry starting with "a" or "A"; returns
		// -1 when none matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((SortModel) list.get(i)).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// 当前位置的首字母
		String sortStr1 = ((SortModel) list.get(position)).getSortLetters();
		// The section number is the char code of the first sort character as stored, without
		// uppercasing, e.g. "Bob" gives 66.
		char firstChar = sortStr1.charAt(0);
		// 根据首字母,显示侧边栏
		return firstChar;
	}

	private String getAlpha(String str) {
		// Trims before taking the first character, so an empty or blank string throws; e.g. " zoe"
		// gives "Z" and "1a" gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
}
