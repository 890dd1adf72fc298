/*
 * Inflates the transaction list layout and does nothing else, so any content comes from the layout
 * alone.
 */
package com.lannelor.venus.view.activity.other;

import android.os.Bundle;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

/***
 * 交易列表
 */
public class TransactionListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_list);
	}
}
