/*
 * Shows Consumption rows with a single-choice checkbox, a date, an amount, a required payment and
 * an overdue marker. checkedItem is a list of Booleans parallel to list: getView reads entry i to
 * set each checkbox. The checkbox listener rewrites the whole list so only the tapped index is
 * true, then redraws. Both lists are public, so callers can read checkedItem to find the selected
 * row.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.Consumption;

import java.util.ArrayList;

public class RepayMoneyAdapter extends BaseAdapter {

	Context context;
	public ArrayList list;
	LayoutInflater layoutInflater;
	/**
	 * checkedItem must hold at least as many Boolean entries as list, since getView reads
	 * checkedItem.get(i) for every row.
	 */
	public ArrayList checkedItem;
	public RepayMoneyAdapter(Context context,ArrayList list,ArrayList checkedItem){
		this.context=context;
		if(list == null){
			this.list = new ArrayList();
		}else{
			this.list=list;

		}
		if(checkedItem == null){
			this.checkedItem = new ArrayList();
		}else{
			this.checkedItem=checkedItem;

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
	public View getView(final int i, View view, ViewGroup parent) {
		try{
			RepayMoneyViewHolder h = null;
			if(view == null){
				h = new RepayMoneyViewHolder(this);
				view = layoutInflater.inflate(R.layout.repay_money_item, null);
				h.tvMoney = (TextView)view.findViewById(R.id.tv_repay_money_item_money);
				h.tvDay = (TextView)view.findViewById(R.id.tv_repay_money_item_day);
				h.iv_repayMoney_overdue=(ImageView)view.findViewById(R.id.iv_repayMoney_overdue);
				h.tv_repayMoney_need_repay_money = (TextView)view.findViewById(R.id.tv_repayMoney_need_repay_money);
				h.tvName = (TextView)view.findViewById(R.id.tv_repay_money_item_name);
				h.cbSelect=(CheckBox)view.findViewById(R.id.cb_repay_money_item_select);
				h.rl_repayMoney_click=(RelativeLayout)view.findViewById(R.id.rl_repayMoney_click);
				view.setTag(h);
			}else{
				h = (RepayMoneyViewHolder) view.getTag();
			}
			Consumption b = (Consumption)list.get(i);

			if(b.borrowDate!=null){
				h.tvDay.setText(""+TimeUtils.parseDate(b.borrowDate));	
			
			}else{
				h.tvDay.setText(""+b.borrowDate);	

			}
			
			h.tvMoney.setText(""+b.money);
			h.tv_repayMoney_need_repay_money.setText(b.requiredPay+"元");
			h.tv_repayMoney_need_repay_money.setTextColor(Color.RED);
			h.tvName.setText("应还");
			// Set before setChecked, so a callback fired while rebinding a recycled view refers to
			// this row's index i.
			h.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// only one item may be checked at a time
					if(isChecked){
						for(int j=0;j<checkedItem.size();j++){
							if(j!=i){
								checkedItem.set(j, false);
							}else{
								checkedItem.set(j, true);
								LogUtil.i("RepayMoneyAdapter-onCheckedChanged", "position"+i+"|"+checkedItem.get(i));

							}
						}
					}
					
					// Redraws on both checking and unchecking. Unchecking leaves checkedItem
					// unchanged, so the rebind calls setChecked(true) again and the row stays
					// selected; the selection moves only when another row is checked.
					notifyDataSetChanged();
				}
			});	
			LogUtil.i("RepayMoneyAdapter", "position"+i+"|"+checkedItem.get(i));
			// The cast needs a Boolean at index i; a null or other type throws and is caught
			// below.
			h.cbSelect.setChecked((Boolean) checkedItem.get(i));
			if(b.hasOverDue==true){
				 h.iv_repayMoney_overdue.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the marker's space, so row layouts line up
				// whether or not a row is overdue.
				h.iv_repayMoney_overdue.setVisibility(View.INVISIBLE);
			}
		}catch (Exception e) {
			// Any failure while binding, such as an index beyond checkedItem, is only printed, and
			// the partly bound view is still returned.
			e.printStackTrace();
		}
		return view;
	}
}
