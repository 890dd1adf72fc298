/*
 * Shows a paged list of recommended contacts and opens a friend detail screen when a row is
 * tapped. onCreate shows a progress dialog, registers RecommendFriendReceiver, then a worker
 * thread requests page pageNo from communicationManager and broadcasts an intent. The receiver
 * appends CRFApplication.recommendFriendsList to list, refreshes the adapter and posts message 0
 * or 1. The handler then sets the footer "more" row, the empty-result text and the loading
 * animation. Tapping the footer repeats the fetch for the next page, so pages accumulate in list.
 */
package com.lannelor.venus.view.activity.im.friendmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.PhoneContactsData;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.RecommendFriendAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

public class RecommendFriendActivity extends BaseActivity {
	private Button btnBack;
	private ListView lvRecommendFriend;
	RecommendFriendAdapter adapter;
	private RecommendFriendReceiver receiver;
	RelativeLayout rlMore;
	TextView tvMore;
	ImageView ivLoading;
	/**
	 * Rows from every fetched page; read by the adapter, the receiver and the item click handler,
	 * all on the main thread.
	 */
	ArrayList list = new ArrayList();
	/**
	 * One-based page number sent with each request; raised before a footer fetch and lowered again
	 * if that fetch throws.
	 */
	int pageNo = 1;	
	private View floorView; 
	/**
	 * Matches the "20" sent as the page size, so pageNo * pageSize is the number of rows requested
	 * so far.
	 */
	private final int pageSize = 20;
	RelativeLayout rlShowReason;
	TextView tvShowReason;
	// 0: no results, 1: results loaded, 2: loading next page, 3: dismiss progress dialog
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogUtil.i("RecomendFriendActivity", "recomendTotal" + CRFApplication.recommendTotal + "|list.size" + list.size());
				// The footer row shows only while more rows remain: with recommendTotal 45, page 1
				// gives 20 < 45 (shown) and page 3 gives 60 >= 45 (hidden).
				if(list.size() != 0 && pageNo * pageSize < CRFApplication.recommendTotal){
					tvMore.setText("获取更多可能认识的人");
					rlMore.setVisibility(View.VISIBLE);
				}else{
					
					rlMore.setVisibility(View.GONE);
				}
				rlMore.setClickable(true);
				// Unlike case 1, this case always shows the empty-result text.
				rlShowReason.setVisibility(View.VISIBLE);
				tvShowReason.setText("没有可能认识的人");
				ivLoading.clearAnimation();
				ivLoading.setVisibility(View.GONE);
				break;
			case 1:
				LogUtil.i("RecomendFriendActivity", "recomendTotal" + CRFApplication.recommendTotal + "|list.size" + list.size());
				if(list.size() != 0 && pageNo * pageSize < CRFApplication.recommendTotal){
					tvMore.setText("获取更多可能认识的人");
					rlMore.setVisibility(View.VISIBLE);
				}else{
					rlMore.setVisibility(View.GONE);
				}
				rlMore.setClickable(true);
				ivLoading.clearAnimation();
				ivLoading.setVisibility(View.GONE);
				rlShowReason.setVisibility(View.GONE);
				break;
			case 2:
				try {
					// Blocks further taps while a page loads, so one tap starts one fetch; cases 0
					// and 1 make the row clickable again.
					rlMore.setClickable(false);
					tvMore.setText("正在获取更多可能认识的人");
					ivLoading.setVisibility(View.VISIBLE);
					Animation animFlyOut = AnimationUtils.loadAnimation(RecommendFriendActivity.this, R.anim.loadin);
					ivLoading.startAnimation(animFlyOut);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 3:
				try {
					// Any exception from dismissing is only printed.
					MyProgressDialog.Dissmiss();					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_com);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
		list = new ArrayList();
		MyProgressDialog.show(this, true, true, 15000);
		// Registered before the fetch starts, so a quick answer is not broadcast to nobody.
		receiver = new RecommendFriendReceiver(this);
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.recommendFriendActivity");
		registerReceiver(receiver, filter);
		new Thread() {

			@Override
			public void run() {
				try {					
					CRFApplication.communicationManager.recommendFriends(CRFApplication.getCurrentUsername(), "20",pageNo+"");
					// The dialog is closed once the request returns, before the broadcast that
					// delivers the rows.
					handler.sendEmptyMessage(3);
					// This broadcast reaches RecommendFriendReceiver, which adds the page's rows,
					// refreshes the adapter and sends message 0 or 1 on the main thread.
					Intent broadCastIntent = new Intent("com.lannelor.xmpp.recommendFriendActivity");
					CRFApplication.instance.sendBroadcast(broadCastIntent);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed first fetch closes the dialog and falls back to the empty-result
					// state.
					handler.sendEmptyMessage(3);
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
		// Handler and receiver callbacks run on the main thread only after onCreate returns, so
		// the views set here exist by then.
		setView();
		setListener();
	}
	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvRecommendFriend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the footer view sits at position list.size()
				if(position!=list.size())
				{
					PhoneContactsData c=(PhoneContactsData)list.get(position);
					toFriendData(c.getContactsNumber());
				}
			}
		});
		rlMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches the footer to its loading text and spinning icon before the worker
				// starts.
				handler.sendEmptyMessage(2);
				MyProgressDialog.show(RecommendFriendActivity.this, true, true, 15000);
				new Thread(){
					@Override
					public void run() {
						try {
							// Here the dialog is closed before the request, not after it as in
							// onCreate.
							handler.sendEmptyMessage(3);
							pageNo++;
							CRFApplication.communicationManager.recommendFriends(CRFApplication.getCurrentUsername(), "20",pageNo+"");
							Intent broadCastIntent = new Intent("com.lannelor.xmpp.recommendFriendActivity");
							CRFApplication.instance.sendBroadcast(broadCastIntent);
						} catch (Exception e) {
							e.printStackTrace();
							// Restores the page number so the next tap asks for the same page
							// again; message 1 resets the footer.
							pageNo--;
							handler.sendEmptyMessage(1);
						}
					}
				}.start();
			}
		});
	}
	
	private void setView() {
		btnBack = (Button)findViewById(R.id.btnBack);
		lvRecommendFriend = (ListView)findViewById(R.id.lvRecommendFriend);
		rlShowReason = (RelativeLayout)findViewById(R.id.rlShowReason);
		tvShowReason = (TextView)findViewById(R.id.tvShowReason);
		floorView = LayoutInflater.from(this).inflate(R.layout.bottomloadmore, null);
		rlMore = (RelativeLayout)floorView.findViewById(R.id.rlMore);
		ivLoading = (ImageView)floorView.findViewById(R.id.ivLoading);
		ivLoading.setVisibility(View.GONE);
		LogUtil.i("RecomendFriendActivity", "recomendTotal" + CRFApplication.recommendTotal + "|list.size" + list.size());
		// list is still empty at this point, so this always hides the row; the handler shows it
		// later.
		if(list.size() != 0 && pageNo * pageSize < CRFApplication.recommendTotal){
			rlMore.setVisibility(View.VISIBLE);
		}else{
			rlMore.setVisibility(View.GONE);
		}
		tvMore = (TextView)floorView.findViewById(R.id.tvMore);
		adapter = new RecommendFriendAdapter(this, list);
		// On older Android versions a footer must be added before setAdapter.
		lvRecommendFriend.addFooterView(floorView);
		lvRecommendFriend.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume() {
		adapter.updateList(list);
		super.onResume();
	}
	/**
	 * Shows a loading dialog, then on a worker thread builds the id "s@suffixName" and its
	 * relation state and starts FriendDataActivity with both.
	 */
	final void toFriendData(final String s)
    {
    	MyProgressDialog.show(this, true, true, 15000,"正在加载中...");
    	new Thread() {
			@Override
			public void run() {
				Intent intent = new Intent(RecommendFriendActivity.this,
						FriendDataActivity.class);
				intent.putExtra(
						"friendName",
						s + "@" + CRFApplication.instance.suffixName);
				intent.putExtra(
						"friendState",
						FriendRelationUtil
								.FriendRelationShip(new StringBuilder(
										String.valueOf(s))
										.append("@")
										.append(CRFApplication.instance.suffixName)
										.toString()));
				RecommendFriendActivity.this.startActivity(intent);
				super.run();
			}
		}.start();
    	
    }

	static class RecommendFriendReceiver extends BroadcastReceiver {

		/**
		 * A static nested class holds no implicit outer reference; the activity is passed in
		 * explicitly.
		 */
		final RecommendFriendActivity activity;

		RecommendFriendReceiver(RecommendFriendActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity.list != null) {
				// Rows are appended, so earlier pages stay in list.
				activity.list.addAll(CRFApplication.recommendFriendsList);
				// The size is checked after appending, so an empty later page still sends message
				// 1 when earlier rows exist.
				if (activity.list.size() == 0) {
					activity.handler.sendEmptyMessage(0);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
				activity.adapter.updateList(activity.list);
			}
		}
	}
}
