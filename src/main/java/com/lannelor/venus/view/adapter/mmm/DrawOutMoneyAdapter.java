/*
 * Shows FundHolding rows with date, money with a currency sign, a state label and total income
 * with a leading plus sign. The item layout reuses view ids that also appear in the benefit lists,
 * so each holder field is mapped to an id whose name differs from what the field shows. updateList
 * replaces the data and redraws.
 */
package com.lannelor.venus.view.adapter.mmm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.fund.FundHolding;

import java.util.ArrayList;
import java.util.List;

public class DrawOutMoneyAdapter extends BaseAdapter {
	Context context;
	LayoutInflater layoutInflater;
	List list;
	
	public DrawOutMoneyAdapter(Context context, List list) {
		this.context = context;
		// A null list becomes an empty one, so the list starts out with no rows.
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
		TextView tvTime,tvMoney,tvState,tvBenifit;
	}

	public View getView(final int i,  View convertView,  ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.fragment_single_renew_drawoutmoney_list_item,null);
			
			holder.tvTime=(TextView) convertView.findViewById(R.id.tv_date);
			holder.tvMoney=(TextView) convertView.findViewById(R.id.tv_money);
			// The state label is read from tv_day_yearise_benifit and the income from
			// tv_yestday_benifit in this layout.
			holder.tvState=(TextView) convertView.findViewById(R.id.tv_day_yearise_benifit);
			holder.tvBenifit=(TextView) convertView.findViewById(R.id.tv_yestday_benifit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element must be a FundHolding with a non-null state; nothing here catches an
		// exception, so one would propagate out of getView.
		FundHolding f = (FundHolding) list.get(i);
		holder.tvTime.setText(f.fundDate);
		holder.tvMoney.setText("￥"+f.money);
		// Only "0" (cleared) and "1" (label) set the text. Other states clear the state view
		// too.
		if(f.state.equals("0")){
			holder.tvState.setText("");
		}else if(f.state.equals("1")){
			holder.tvState.setText("申请中");
		}else{
			holder.tvState.setText("");
		}
		// Prefixed with a plus sign; a totalIncome of "12.5" shows as "+12.5".
		holder.tvBenifit.setText("+"+f.totalIncome);
		
		return convertView;
	}

	/**
	 * Replaces the backing list and asks the view to rebind.
	 */
	public void updateList(List list){
		this.list =list;
		notifyDataSetChanged();
	}
}
