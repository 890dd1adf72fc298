/*
 * Shows letter-sorted contacts, one SortModel per row with an optional letter header, a name and a
 * head image. getView uses the SectionIndexer pair to decide whether a row opens a letter group.
 * It then takes the model's own drawable, a bitmap the loader returns at once, or a placeholder
 * that the loader callback may replace. That callback finds its row through the constructor's
 * ListView by the ImageView tag set here.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannelor.util.AlbumImageURLLoader;
import com.lannelor.util.AlbumImageURLLoader.ImageUrlCallback;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer{
	private List list = new ArrayList();
	private Context mContext;
	AlbumImageURLLoader albumImageLoader;
	ListView listView;
	public SortAdapter(Context mContext, List list,ListView listView)
	{
		this.mContext = mContext;
		this.list = list;
		albumImageLoader=new AlbumImageURLLoader(mContext);
		this.listView=listView;
	}
	
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		Object object=null;
		try {
			object=list.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			// An out-of-range position prints the stack trace and returns the Integer 0 instead of
			// a SortModel.
			object=0;
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final SortModel sortModel = (SortModel)list.get(position);
		SortViewHolder holder;
		if (view == null)
		{
			holder=new SortViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.title);
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.ivHead= (ImageView) view.findViewById(R.id.ivContact);
			holder.rlLine=(RelativeLayout) view.findViewById(R.id.rlLine);
			holder.rlLetter=(RelativeLayout) view.findViewById(R.id.rlLetter);
			view.setTag(holder);
		}
		else
		{
			holder=(SortViewHolder) view.getTag();
		}
		// the first item of each letter group shows the letter header
		if(position == getPositionForSection(getSectionForPosition(position)))
		{
			holder.rlLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(sortModel.getSortLetters());
			holder.rlLine.setVisibility(View.GONE);
		}
		else
		{
			holder.rlLetter.setVisibility(View.GONE);
			holder.rlLine.setVisibility(View.VISIBLE);
		}
		
		LogUtil.i("SortAdapter", list.get(position).toString());
		
		holder.tvTitle.setText(((SortModel) list.get(position)).getName());
		if(((SortModel) list.get(position)).getHead()!=null)
		{
			LogUtil.i("SortAdapter", "list.getHead");
			// Clearing the tag stops a late image callback for the contact this recycled row
			// showed before from finding and overwriting it.
			holder.ivHead.setTag(null);
			holder.ivHead.setImageDrawable(((SortModel) list.get(position)).getHead());
		}
		else {
			LogUtil.i("SortAdapter", "showHead");
			// The tag is the nameId, so the callback's findViewWithTag reaches this row only while
			// it still shows the same contact.
			holder.ivHead.setTag(((SortModel) list.get(position)).getNameId());
			Bitmap bitmap=albumImageLoader.loadImage(((SortModel) list.get(position)).getRemark(), ((SortModel) list.get(position)).getNameId(), new ImageUrlCallback() {
				
				@Override
				public void loadedImage(String nameId, Bitmap bitmap) {
					// If the row has since been recycled for another contact, no view carries this
					// tag and the result is only logged.
					ImageView tempImage =(ImageView)listView.findViewWithTag(nameId);
					if(tempImage!=null&&bitmap!=null)
					{
						tempImage.setImageBitmap(bitmap);
						LogUtil.i("SortAdapter-callback-loadedImage", "bitmap"+bitmap.toString()+"phoneNum"+nameId);
					}
					else {
						LogUtil.i("SortAdapter-callback-loadedImage", "bitmap=null"+"phoneNum"+nameId);
					}
				}
			});
			if(bitmap!=null)
			{
				LogUtil.i("SortAdapter-bitmap", "bitmap!=null");
				holder.ivHead.setImageBitmap(bitmap);
			}
			else {
				LogUtil.i("SortAdapter-bitmap", "bitmap==null");
				// With no bitmap yet, the placeholder stays until the callback replaces it.
				holder.ivHead.setImageResource(R.drawable.contact_head);
			}
			
		}
		
		return view;

	}
	
	public void updateListView(List list)
	{
		this.list = list;
		notifyDataSetChanged();
	}
	
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Scans from the top for the first item whose upper-cased sort letter equals the given
		// char code, e.g. 66 finds the first 'B' row, and returns -1 if none does; each call is
		// linear in the list size.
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
		// The section is the first sort-letter character as a number, e.g. 'B' gives 66; an empty
		// sort-letter string throws here.
		return ((SortModel)list.get(position)).getSortLetters().charAt(0);
	}
	
	
	
	private String getAlpha(String str) {
		// Returns the upper-cased first non-blank character when it is A to Z, otherwise "#": "
		// bob" gives "B" and "3d" gives "#".
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
}
