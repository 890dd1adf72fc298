/*
 * Sets a ListView's height to the summed measured height of all its rows plus the dividers between
 * them, so every row shows without the list scrolling.
 */
package com.lannelor.venus.view.viewUtils.androidviewutils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {
	/***
	 * 解决listview部分显示不全的问题，计算出总高度，再重新赋值Listview
	 */
	public static void setListViewHeight (ListView listView){
		ListAdapter la=listView.getAdapter();
		if(la==null)
			return;
		int count=la.getCount();
		int totalheight=0;
		for(int i=0;i<count;i++)
		{
			View listItem=la.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED MeasureSpec, so each row reports its natural
			// height; for example, three 50px rows with 2px dividers give 150 + 4 = 154.
			listItem.measure(0, 0);
			// view.measure()测量出view大小后，即可通过
			// view.getMeasuredWidth()，view.getMeasuredHeight()获取
			// 这两个值为测量出的大小，不一定是view最终的大小，因为可能不止测量了一次。
			totalheight+=listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params=listView.getLayoutParams();
		// 只计算条目之间的分隔线，空列表时不能为负数
		params.height=totalheight+listView.getDividerHeight()*Math.max(count-1, 0);
		listView.setLayoutParams(params);
		
	}
}
