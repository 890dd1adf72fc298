package com.lannelor.venus.view.adapter;

import android.widget.TextView;

/**
 * Caches the amount and name text views of one row, so reuse skips lookups.
 */
class RepayMoneyNextViewHolder {	
	final RepayMoneyNextAdapter adapter;
	RepayMoneyNextViewHolder(RepayMoneyNextAdapter adapter){
		this.adapter=adapter;
	}
	 TextView tvMoney;  
	 TextView tvName; 
}
