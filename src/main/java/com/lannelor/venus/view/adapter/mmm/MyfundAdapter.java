/*
 * Shows FundIncomeRecord rows with their date, money and a direction label derived from a numeric
 * state. Item views are reused through a ViewHolder stored in the tag, and updateList swaps the
 * data and redraws.
 */
package com.lannelor.venus.view.adapter.mmm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.fund.FundIncomeRecord;

import java.util.ArrayList;
import java.util.List;

public class MyfundAdapter extends BaseAdapter {
	Context context;
	LayoutInflater layoutInflater;
	List list;
	
	public MyfundAdapter(Context context, List list) {
		this.context = context;
		// A null list is replaced with an empty one, so getCount returns 0.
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
		TextView tvTime,tvMoney,tvState;
	}

	public View getView(final int i,  View convertView,  ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its three text views found only when no recycled view is
		// passed in.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_my_fund_listitem,null);
			
			holder.tvTime=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tvMoney=(TextView) convertView.findViewById(R.id.tv_fund_money);
			holder.tvState=(TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast sits outside the try, so an element that is not a FundIncomeRecord throws out
		// of getView; only the text binding is guarded.
		FundIncomeRecord f = (FundIncomeRecord) list.get(i);
		try {
			holder.tvTime.setText(f.date);
			// Money is shown exactly as stored, with no currency prefix, unlike the other lists.
			holder.tvMoney.setText(f.money);
			// The state is parsed as a number, so 1 and 2 get labels. A non-numeric state is
			// caught and leaves the state label empty for that bind.
			if(Integer.parseInt(f.state) == 1){
				holder.tvState.setText("存入");
			}else if(Integer.parseInt(f.state) == 2){
				holder.tvState.setText("取出");
			}else{
				holder.tvState.setText("");
			}
		}catch(Exception e){
			// The date and money were already set before the parse, so a state of "x" still shows
			// both and leaves only the label blank.
			holder.tvState.setText("");
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Replaces the backing list reference and notifies the view to rebind.
	 */
	public void updateList(List list){
		this.list =list;
		notifyDataSetChanged();
	}
}
