/*
 * Adapter that fills ListView rows with creditor records, one CreditorsData per row, showing the
 * name, the amount and an optional ID-number line. Views are inflated once per row and cached in a
 * ViewHolder stored as the view tag. updateList replaces the list and triggers a redraw.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.model.CreditorsData;

import java.util.ArrayList;

/**
 * 我的债权人adapter
 */
public class MyCreditorAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	ArrayList list;

	public MyCreditorAdapter(Context context, ArrayList list) {
		super();
		this.context = context;
		if (list == null) {
			// A null input becomes an empty list, so the adapter reports zero rows.
			this.list = new ArrayList();
		} else {
			this.list = list;
		}
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.activity_mycreditor_listitem, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_creditor_name);
			holder.tvIdNo = (TextView) convertView.findViewById(R.id.tv_creditor_idno);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_creditor_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CreditorsData data = (CreditorsData) list.get(position);

		// Null and empty ID numbers both hide the line. The visible branch resets the line to
		// VISIBLE because a recycled row may have been hidden by an earlier item.
		if (data.getIdNo() == null) {
			holder.tvIdNo.setVisibility(View.GONE);
		} else if (data.getIdNo().equals("")) {
			holder.tvIdNo.setVisibility(View.GONE);
		} else {
			holder.tvIdNo.setVisibility(View.VISIBLE);
			holder.tvIdNo.setText("身份证后4位：" + data.getIdNo());
		}

		holder.tvName.setText(data.getName());
		holder.tvMoney.setText(data.getMoney());

		return convertView;
	}

	public void updateList(ArrayList item) {
		// The given list is stored by reference, not copied, so the caller and the adapter share
		// it.
		this.list = item;
		notifyDataSetChanged();
	}

	/**
	 * 我的债权人viewhold
	 */
	class ViewHolder {
		TextView tvIdNo;
		TextView tvMoney;
		TextView tvName;
	}

}
