/*
 * Adapter for a ListView of bank cards: each row shows the bank name with the last four card
 * digits, a background picked from the bank name, and a default badge. Rows are inflated once and
 * their child views cached in a ViewHolder kept in the view tag, so recycled rows are only
 * rebound. updateList swaps in a new list and asks the list to redraw.
 */
package com.lannelor.venus.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.BankUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.viewUtils.DefaultBankUtil;

import java.util.ArrayList;

/**
 * 我的银行卡adapter
 */
public class MyBankCardAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	ArrayList list;

	public MyBankCardAdapter(Context context, ArrayList list) {
		super();
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (list == null) {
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
			convertView = layoutInflater.inflate(R.layout.activity_mybankcard_listitem, null);
			holder.rlAddBank = (RelativeLayout) convertView.findViewById(R.id.rl_addbank);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.bankname);
			holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BankCard temItem = (BankCard) list.get(position);
		int defaultCardId = DefaultBankUtil.getDefaultCardId(list);

		LogUtil.i("defaultCardId", String.valueOf(defaultCardId));
		LogUtil.i("position", String.valueOf(position));
		// Both branches set the visibility because a recycled row keeps the badge state of its
		// previous item. The badge shows only when a default exists and the returned id equals
		// this row's position.
		if (DefaultBankUtil.hasDefaultCardId(list) && position == defaultCardId) {
			holder.tvDefault.setVisibility(View.VISIBLE);
		} else {
			holder.tvDefault.setVisibility(View.GONE);
		}

		// 显示卡号的后4位
		int length = temItem.cardNumber.length() - 4;
		// For example, a cardNumber of "6222020200001234" has length 16, so the start index is 12
		// and the row reads "bankName(1234)". The cardNumber needs at least four characters.
		String bankCardNo = temItem.cardNumber.substring(length);
		holder.tvBankName.setText(temItem.bankName + "(" + bankCardNo + ")");
		holder.rlAddBank.setBackgroundResource(BankUtil.getBankDrawAbleId(temItem.bankName));

		return convertView;
	}

	public void updateList(ArrayList item) {
		this.list = item;
		notifyDataSetChanged();
	}

	class ViewHolder {
		RelativeLayout rlAddBank;
		TextView tvBankName;
		TextView tvDefault;
	}

}
