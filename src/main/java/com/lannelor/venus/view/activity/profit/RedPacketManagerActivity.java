/*
 * Hosts three RedPacketFragment pages in a RedPacketViewPager under a three-tab header, and keeps
 * header and pager in step. A tab tap moves the pager through setCurrentPageIndex, and a page
 * change restyles the header through onPageSelected and clickPage, with currentPageIndex holding
 * the last page set. On creation it shows a progress dialog, loads three wallet lists on a
 * background thread, and has the handler close the dialog when all three calls return. setView
 * must run before setListener because the listeners use the views that setView looks up.
 */
package com.lannelor.venus.view.activity.profit;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.adapter.MainFragmentPagerAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.RedPacketViewPager;

import java.util.ArrayList;

public class RedPacketManagerActivity extends FragmentActivity{

	private RelativeLayout rlOne;
	private RelativeLayout rlTwo;
	private RelativeLayout rlThree;
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private Button btnBack;
	
	private Resources resource;
	/**
	 * Text colour of the selected tab (csl) and of the other two tabs (csl2), both loaded in
	 * setView.
	 */
	private ColorStateList csl;
	private ColorStateList csl2;

	/**
	 * These indexes are both pager positions and tab numbers, matching the order the fragments are
	 * added in setView.
	 */
	private static final int INDEX_ONE = 0;
	private static final int INDEX_TWO = 1;	
	private static final int INDEX_THREE = 2;
	private RelativeLayout rlLineOne;
	private RelativeLayout rlLineTwo;
	private RelativeLayout rlLineThree;
	
	/**
	 * Written by both onPageSelected and setCurrentPageIndex, so it holds whichever page was set
	 * last.
	 */
	int currentPageIndex = 0;
	private RedPacketViewPager viewPager;
	private MainFragmentPagerAdapter adapter;

	/**
	 * 点击•••
	 * @param index
	 */
	final void clickPage(int index){
		// Gives the chosen tab the csl colour and shows its underline. It makes that tab
		// unclickable and the other two clickable. For example, index 1 colours tvTwo with csl,
		// shows only rlLineTwo and disables only rlTwo. Any index outside 0–2 leaves the header
		// unchanged.
		switch (index) {
		case INDEX_ONE:
			tvOne.setTextColor(csl);
			tvTwo.setTextColor(csl2);
			tvThree.setTextColor(csl2);
			rlLineOne.setVisibility(View.VISIBLE);
			rlLineTwo.setVisibility(View.GONE);
			rlLineThree.setVisibility(View.GONE);
			rlOne.setClickable(false);
			rlTwo.setClickable(true);
			rlThree.setClickable(true);
			break;

		case INDEX_TWO:			
			tvOne.setTextColor(csl2);
			tvTwo.setTextColor(csl);
			tvThree.setTextColor(csl2);
			rlLineOne.setVisibility(View.GONE);
			rlLineTwo.setVisibility(View.VISIBLE);
			rlLineThree.setVisibility(View.GONE);
			rlOne.setClickable(true);
			rlTwo.setClickable(false);
			rlThree.setClickable(true);
			break;
			
		case INDEX_THREE:		
			tvOne.setTextColor(csl2);
			tvTwo.setTextColor(csl2);
			tvThree.setTextColor(csl);
			rlLineOne.setVisibility(View.GONE);
			rlLineTwo.setVisibility(View.GONE);
			rlLineThree.setVisibility(View.VISIBLE);
			rlOne.setClickable(true);
			rlTwo.setClickable(true);
			rlThree.setClickable(false);
			break;
		default:
			break;
		}	
	}
	
	private void setListener(){
		// clickPage is called only from here, so a tab tap restyles the header only when the pager
		// reports the new page through this listener.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				currentPageIndex = arg0;
				clickPage(currentPageIndex);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rlOne.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentPageIndex(INDEX_ONE);
			}
		});
		rlTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentPageIndex(INDEX_TWO);
			}
		});
		rlThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentPageIndex(INDEX_THREE);
			}
		});
		
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 0 comes from the loading thread once all three walletList calls have returned.
			// Any exception while closing the dialog is printed and ignored, and other codes are
			// ignored.
			switch (msg.what) {
			case 0:
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
	@SuppressWarnings("static-access")
	private void setView(){
		MyProgressDialog.show(this, false, true, 15000);
		new Thread(){
			@Override
			public void run() {
				// The three calls run one after another on this thread, with first arguments 0, 1
				// and 2 matching the fragment numbers. The dialog stays up until the last one
				// returns.
				CRFApplication.communicationManager.walletList(0, 1, 300);
				CRFApplication.communicationManager.walletList(1, 1, 300);
				CRFApplication.communicationManager.walletList(2, 1, 300);
				// handler was created on the main thread when the activity was built, so the
				// dismiss runs there rather than on this worker thread.
				handler.sendEmptyMessage(0);
				super.run();
			}
		}.start();
		
		viewPager=(RedPacketViewPager)findViewById( R.id.red_packet_vp);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// The fragment built with n sits at pager position n, which is what makes tab index n show
		// it.
		fragments.add(new RedPacketFragment(0));
		fragments.add(new RedPacketFragment(1));
		fragments.add(new RedPacketFragment(2));
		adapter=new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		
		rlOne=(RelativeLayout)findViewById(R.id.rlOne);
		rlTwo=(RelativeLayout)findViewById(R.id.rlTwo);
		rlThree=(RelativeLayout)findViewById(R.id.rlThree);
		rlLineOne=(RelativeLayout)findViewById(R.id.rlLineOne);
		rlLineTwo=(RelativeLayout)findViewById(R.id.rlLineTwo);
		rlLineThree=(RelativeLayout)findViewById(R.id.rlLineThree);
		tvOne=(TextView)findViewById(R.id.tvOne);
		tvTwo=(TextView)findViewById(R.id.tvTwo);
		tvThree=(TextView)findViewById(R.id.tvThree);
		btnBack=(Button)findViewById(R.id.btnTitleBack);
		resource = getBaseContext().getResources();
		csl = resource.getColorStateList(R.color.title_big);
		csl2 = resource.getColorStateList(R.color.background_gray);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom-title feature to be requested before setContentView.
		// setFeatureInt then installs the title layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_red_packet_manager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		
		setView();
		setListener();
		
	}
	
	public void setCurrentPageIndex(int index) {
		this.currentPageIndex = index;
		// false jumps straight to the page without a smooth scroll.
		viewPager.setCurrentItem(index, false);
	}


}
