/*
 * Shows FundDetail rows read-only: money and yesterday's income with a currency sign, date and
 * yesterday's rate. Item views are reused through a ViewHolder kept in the view's tag, and
 * updateList swaps the backing list and triggers a redraw.
 */
package com.lannelor.venus.view.adapter.mmm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.fund.FundDetail;

import java.util.ArrayList;

public class BlackBenifitListAdapter extends BaseAdapter {
	Context context;
	ArrayList list;
	LayoutInflater layoutInflater;
	
	public BlackBenifitListAdapter(Context context, ArrayList list) {
		this.context = context;
		// A null list is replaced with an empty one so getCount returns 0.
		if(list==null){
			this.list=new ArrayList();
		}else{
			this.list=list;
		}
		layoutInflater=LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		TextView tv_money,tv_yestday_benifit,tv_date,tv_day_yearise_benifit;
	}

	public View getView(final int i,  View convertView,  ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only once; a recycled view brings its holder back
		// through the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.fragment_black_benifit_list_item,null);
			
			holder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_yestday_benifit=(TextView) convertView.findViewById(R.id.tv_yestday_benifit);
			holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_day_yearise_benifit=(TextView) convertView.findViewById(R.id.tv_day_yearise_benifit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A failed cast or field read is printed, and the view is still returned, keeping any text
		// left over from an earlier bind when it was recycled.
		try {
			final FundDetail benifit=(FundDetail) list.get(i);
			holder.tv_money.setText("￥"+benifit.money);
			holder.tv_yestday_benifit.setText("￥"+benifit.yesterdayIncome);
			holder.tv_date.setText(""+benifit.date);
			holder.tv_day_yearise_benifit.setText(""+benifit.yesterdayRate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Swaps the list reference and notifies the view to rebind.
	 */
	public void updateList(ArrayList list){
		this.list =list;
		notifyDataSetChanged();
	}
}
