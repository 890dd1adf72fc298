/*
 * Displays Consumption rows as a name plus one red total built from four amount fields. Rows are
 * reused through RepayMoneyNextViewHolder. A null list is treated as empty.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.chat.Consumption;

import java.util.ArrayList;

public class RepayMoneyNextAdapter extends BaseAdapter {

	Context context;
	ArrayList list;
	LayoutInflater layoutInflater;
	
	public RepayMoneyNextAdapter(Context context,ArrayList list){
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
		RepayMoneyNextViewHolder h = null;
		if(view == null){
			h = new RepayMoneyNextViewHolder(this);
			view = layoutInflater.inflate(R.layout.repay_money_next_item, null);
			h.tvMoney = (TextView)view.findViewById(R.id.tv_repay_money_next_item_money);
			h.tvName = (TextView)view.findViewById(R.id.tv_repay_money_next_item_name);
			view.setTag(h);
		}else{
			h = (RepayMoneyNextViewHolder) view.getTag();
		}
		Consumption b = (Consumption)list.get(position);
		// The parentheses make the four fields combine before the empty-string prefix turns the
		// result into text. With numeric values 100, 5, 2 and 1 the row shows 108.
		h.tvMoney.setText(""+(b.money+b.accrual+b.lateFee+b.factorAge));
		h.tvMoney.setTextColor(Color.RED);
		h.tvName.setText(""+b.name);
		return view;
	}
}
