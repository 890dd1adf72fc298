/*
 * Shows the user's income records in two list views, a detail list loaded when the screen opens
 * and a black list revealed by a toggle, both read from lists held by the shared system service.
 * Each request runs on its own thread and calls incomeList, differing only in the final argument.
 * On success it posts RefreshActivityShow to CommonHandler to rebind both adapters and resize both
 * lists, then sends message 0. Failure or an exception sends message 1, which shows the error and
 * a retry layout. Each ListView is sized to its full content height, so sizing is redone after
 * every data change.
 */
package com.lannelor.venus.view.activity.mmm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.mmm.BenifitListAdapter;
import com.lannelor.venus.view.adapter.mmm.BlackBenifitListAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

public class BenifitListActivity extends BaseActivity {
	RelativeLayout rlLineLose;
	ListView lv_white_list;
	ListView lv_black_list;
	BenifitListAdapter whiteAdapter;
	BlackBenifitListAdapter blackAdapter;
	ImageView iv_arrow;
	RelativeLayout rl_mmm_benifit_list_showmore;
	RelativeLayout rlNoBenfit;
	private ArrayList consumelist;
	private boolean MoreIsShowIng = false;
	/**
	 * Receives the request threads' results on the thread that created the activity; 0 means the
	 * fetch succeeded and 1 means it failed, and both first close the progress dialog opened by
	 * the request.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try{
					MyProgressDialog.Dissmiss();	
				}catch(Exception e){
					e.printStackTrace();
				}
				rlLineLose.setVisibility(View.GONE);
				// On success the show-more row is offered only when the detail list has entries;
				// an empty list shows the no-benefit layout instead.
				if(GetSystemService().GetMoneyMakeMoneyInfo().getDetailList().size() != 0){
					rl_mmm_benifit_list_showmore.setVisibility(View.VISIBLE);
					rlNoBenfit.setVisibility(View.GONE);
				}else{
					rlNoBenfit.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				try{
					MyProgressDialog.Dissmiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				// The message comes from the communication manager's lastError, and the retry
				// layout becomes visible so that a tap reruns RequestWhiteList through
				// setListener.
				Tools.showInfo(BenifitListActivity.this, CRFApplication.systemService.GetCommunicationManager().lastError);
				rlLineLose.setVisibility(View.VISIBLE);
				rl_mmm_benifit_list_showmore.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	
	private void setListener(){
		rlLineLose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RequestWhiteList();
			}
		});
	}
	private void setView(){
		lv_white_list = (ListView) findViewById(R.id.lv_white_list);
		rl_mmm_benifit_list_showmore = (RelativeLayout) findViewById(R.id.mmm_benifit_list_showmore);
		lv_black_list = (ListView) findViewById(R.id.lv_black_list);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		rlLineLose = (RelativeLayout) findViewById(R.id.lineLoseLayout);
		rlNoBenfit = (RelativeLayout) findViewById(R.id.NobenfitLayout);
		// The request thread fills the shared lists in the background; the adapters created below
		// start from their current contents and are refreshed by RefreshActivityShow once the
		// request succeeds.
		RequestWhiteList();
		whiteAdapter = new BenifitListAdapter(this,GetSystemService().GetMoneyMakeMoneyInfo().getDetailList());
		lv_white_list.setAdapter(whiteAdapter);
		setListViewHeightBasedOnChildren(lv_white_list);
		blackAdapter = new BlackBenifitListAdapter(this, GetSystemService().GetMoneyMakeMoneyInfo().getBlackList());
		lv_black_list.setAdapter(blackAdapter);
		setListViewHeightBasedOnChildren(lv_black_list);
	}
	/**
	 * 底部显示更多事件
	 */
	public void ShowMore(View v){
		// Expanding shows the black list and fetches it again on every open; collapsing hides it
		// and shrinks its height.
		if(!MoreIsShowIng){
			iv_arrow.setBackgroundResource(R.drawable.up_arrow);
			lv_black_list.setVisibility(View.VISIBLE);
			MoreIsShowIng = true;
			RequestBlackList();
		}else{
			iv_arrow.setBackgroundResource(R.drawable.down_arrow);
			// INVISIBLE still reserves layout space, so the height is reduced separately by
			// setListViewInitHeight.
			lv_black_list.setVisibility(View.INVISIBLE);
			MoreIsShowIng = false;
			setListViewInitHeight(lv_black_list);
		}
	}	
	
	private void RequestBlackList(){
		MyProgressDialog.show(this, false, true, 15000, "正在获取中...");
		new Thread(){
			public void run() {
				try {
					// Adapters are refreshed through CommonHandler, and message 0 then updates the
					// visibility of the surrounding layouts.
					if(GetSystemService().GetCommunicationManager().incomeList("1000", "1", "0")){
						CommonHandler.post(RefreshActivityShow);  //通知更新显示
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			};
		}.start();
	}
	final  void RequestWhiteList(){
		MyProgressDialog.show(this, false, true, 15000, "正在获取中...");
		new Thread(){
			public void run() {
				try {
					// The shared detail list is emptied before the request so that rows from an
					// earlier load are not mixed into this response.
					GetSystemService().GetMoneyMakeMoneyInfo().getDetailList().clear();
					if(GetSystemService().GetCommunicationManager().incomeList("1000", "1", "1")){
						CommonHandler.post(RefreshActivityShow);  //通知更新显示
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Rebinds both adapters to the shared lists and re-measures both ListViews, because their
	 * heights are fixed to their content.
	 */
	protected Runnable RefreshActivityShow = new Runnable() {
		
		@Override
		public void run() {
			whiteAdapter.updateList(GetSystemService().GetMoneyMakeMoneyInfo().getDetailList());
			LogUtil.i("BenfitList-whitelist.size", GetSystemService().GetMoneyMakeMoneyInfo().getDetailList().size()+"");
			setListViewHeightBasedOnChildren(lv_white_list);
			blackAdapter.updateList(GetSystemService().GetMoneyMakeMoneyInfo().getBlackList());
			LogUtil.i("BenfitList-blacklist.size", GetSystemService().GetMoneyMakeMoneyInfo().getBlackList().size()+"");
			setListViewHeightBasedOnChildren(lv_black_list);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mmm_benifit_list_activity);
		setNormalTitle("收益");
		initHandler();
		setView();
		setListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When RefreshFlag is set, the detail list is cleared and setView runs again, which also
		// starts a new request. The flag is then reset so that later resumes do not refetch.
		if(RefreshFlag){
			SystemService.GetSystemService().GetMoneyMakeMoneyInfo().getDetailList().clear();
			setView();
			setListener();
			RefreshFlag = false;
		}
	}
	/**
	 * 按子项高度之和设置列表高度
	 */
	public void setListViewHeightBasedOnChildren(ListView myListView) { 
		try{
			ListAdapter listAdapter = myListView.getAdapter(); 
		    if (listAdapter ==  null ) { 
		        return ; 
		    } 
		    int totalHeight =  0 ; 
		    // Each row is inflated with no recycled view and measured with 0,0, which is an
		    // unspecified spec in both dimensions, giving its natural height. For example, three
		    // rows of 60px add up to 180px.
		    for  ( int i =  0 , len = listAdapter.getCount(); i < len; i++) { 
		        View listItem = listAdapter.getView(i, null , myListView); 
		        listItem.measure( 0 ,  0 ); 
		        totalHeight += listItem.getMeasuredHeight(); 
		    } 
		    ViewGroup.LayoutParams params = myListView.getLayoutParams(); 
		    // Dividers fall only between rows, so count-1 are added; Math.max keeps this at 0 for
		    // an empty adapter. Three rows with a 2px divider give 180 + 4 = 184px.
		    params.height = totalHeight
		            + (myListView.getDividerHeight() * Math.max(0, listAdapter.getCount() -  1 )); 
		    myListView.setLayoutParams(params); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 收起时只保留分隔线高度
	 */
	public void setListViewInitHeight(ListView myListView) { 
		try{
			ListAdapter listAdapter = myListView.getAdapter(); 
		    if (listAdapter ==  null ) { 
		        return ; 
		    } 
		    int totalHeight =  0 ; 
		    ViewGroup.LayoutParams params = myListView.getLayoutParams(); 
		    // With totalHeight left at 0, only the dividers remain; for example, five rows with a
		    // 2px divider give 8px.
		    params.height = totalHeight
		    + (myListView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)); 
		    myListView.setLayoutParams(params); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
