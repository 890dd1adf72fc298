/*
 * Lists Consumption records as either repayment or loan entries, each showing an amount, a date, a
 * type label, an icon and an overdue marker. getView reuses rows through
 * ScheduleOfDealingViewHolder and picks the fields to show from b.type. updateList swaps the list
 * and triggers a redraw.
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

import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.Consumption;

import java.util.ArrayList;

public class ScheduleOfDealingAdapter extends BaseAdapter {
	Context context;
	ArrayList list;
	LayoutInflater layoutInflater;
	
	public ScheduleOfDealingAdapter(Context context,ArrayList list){
		this.context=context;
		if(list == null){
			this.list = new ArrayList();
		}else{
			this.list=list;
		}
		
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
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ScheduleOfDealingViewHolder h = null;
		if(view == null){
			h = new ScheduleOfDealingViewHolder(this);
			view = layoutInflater.inflate(R.layout.schedule_of_dealing_item, null);
			h.tv_schedule_of_dealing_item_money = (TextView)view.findViewById(R.id.tv_schedule_of_dealing_item_money);
			h.tv_schedule_of_dealing_item_day = (TextView)view.findViewById(R.id.tv_schedule_of_dealing_item_day);
			h.tv_schedule_of_dealing_item_type = (TextView)view.findViewById(R.id.tv_schedule_of_dealing_item_type);
			h.iv_schedule_of_dealing_item_icon = (ImageView)view.findViewById(R.id.iv_schedule_of_dealing_item_icon);
			h.iv_overdue = (ImageView)view.findViewById(R.id.iv_overdue);
			h.dummy = (RelativeLayout) view.findViewById(R.id.dummy);
			view.setTag(h);
		}else{
			h = (ScheduleOfDealingViewHolder) view.getTag();
		}
		Consumption b = (Consumption)list.get(position);
		// The borrow amount and date are set first; the type-2 branch below overwrites both with
		// payments and repayDate.
		h.tv_schedule_of_dealing_item_money.setText(""+b.money);
		h.tv_schedule_of_dealing_item_day.setText(""+TimeUtils.parseDate(b.borrowDate));
		// Both branches set the label, icon and dummy visibility, so a recycled row never keeps
		// values from the other type. For example, a type-2 row shows payments with repayDate, and
		// a type-1 row shows money with borrowDate.
		if(b.type==2){
			h.tv_schedule_of_dealing_item_type.setText("还款");
			h.tv_schedule_of_dealing_item_money.setText(""+b.payments);
			h.iv_schedule_of_dealing_item_icon.setBackgroundResource(R.drawable.huan);
			h.tv_schedule_of_dealing_item_day.setText(""+TimeUtils.parseDate(b.repayDate));
			h.dummy.setVisibility(View.VISIBLE);
		}else{
			h.tv_schedule_of_dealing_item_type.setText("借款");
			h.iv_schedule_of_dealing_item_icon.setBackgroundResource(R.drawable.jie);
			h.dummy.setVisibility(View.GONE);
		}
		if(b.hasOverDue==true){
			 h.iv_overdue.setVisibility(View.VISIBLE);
		}else{
			 // GONE removes the marker's space, unlike INVISIBLE.
			 h.iv_overdue.setVisibility(View.GONE);
		}
		return view;
	} 
	public void updateList(ArrayList list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	 
}
