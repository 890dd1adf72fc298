package com.lannelor.venus.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one repayment row, so rebinding a reused row needs no findViewById calls.
 */
class RepayMoneyViewHolder {	
	final RepayMoneyAdapter adapter;
	RepayMoneyViewHolder(RepayMoneyAdapter adapter){
		this.adapter=adapter;
	}
	 TextView tvMoney;  
	 TextView tvDay;
	 ImageView iv_repayMoney_overdue;
	 TextView tv_repayMoney_need_repay_money;
	 TextView tvName;
	 /**
	  * Its checked state is always rebound from the adapter's checkedItem list.
	  */
	 CheckBox cbSelect;
	 RelativeLayout rl_repayMoney_click;
}
