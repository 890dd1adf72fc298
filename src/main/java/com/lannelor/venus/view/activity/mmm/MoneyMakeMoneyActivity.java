/*
 * Runs the money-making screen: a ViewPager of MoneyMakeMoneyFragment pages, income figures, info
 * dialogs, a six-step first-use guide and the buy and sell entry points. onCreate finds the views,
 * starts financing() on a worker thread, wires the listeners, then registers
 * MoneyMakeMoneyReceiver. The worker posts 0 or 1 to MoneyMakeMoneyHandler, which runs on the main
 * thread, rebuilds list, hands it to adapter and fills the income TextViews. currentPageIndex is
 * shared by the arrows, onPageSelected, setCurrentPageIndex and the receiver, and must match the
 * pager's current item for updateLeftRightButton to show the right arrows.
 */
package com.lannelor.venus.view.activity.mmm;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.view.adapter.FragmentVPAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.widget.KnowButtonDialog;
import com.lannelor.venus.view.widget.SingleTextShowDialog;
import com.lannelor.venus.view.activity.other.HelpCenterActivity;

import java.util.ArrayList;

public class MoneyMakeMoneyActivity extends FragmentActivity implements OnPageChangeListener {
	
	/**
	 * Pages handed to adapter; the handler replaces this reference after each fetch, and
	 * updateLeftRightButton reads its size, so it has to be the same list the adapter shows.
	 */
	ArrayList<MoneyMakeMoneyFragment> list = new ArrayList<MoneyMakeMoneyFragment>();
	ViewPager mmmvp;
	FragmentVPAdapter adapter;
	
	private RelativeLayout rlLeft,rlRight;
	private Button btnBack;
	private RelativeLayout rl_middle;
	TextView tv_yesterday_income;
	TextView tv_totle_income;
	TextView tv_my_money;
	/**
	 * Index of the page the pager shows; starts at 0 to match the pager's first item and is
	 * changed by the arrows, swipes and the receiver.
	 */
	int currentPageIndex=0;
	private Button btnHelp;	
	
	private ImageView ivYesterday;
	private ImageView ivAll;
	
	/**
	 * Read once when the activity is constructed; it sits above the message strings because Java
	 * initializes fields in order, so they embed its value. Moved below them, the texts would read
	 * 0. showHintDialog also checks it to decide whether any dialog appears.
	 */
	private int limitCount = UserConfig.GetHasLimitCount(); 
	
	/**新手指南**/
	RelativeLayout rlLeadSaveMoney;//指南标签1
	RelativeLayout rlLeadYestedayBenfit;//指南标签2
	RelativeLayout rlLeadAllBenfit;//指南标签3
	RelativeLayout rlLeadMyFund;//指南标签4
	RelativeLayout rlLeadSpeed;//指南标签5
	RelativeLayout rlLeadDrawOut;//指南标签6
	
	private MoneyMakeMoneyReceiver receiver;
	
	/**固定显示文字**/
	String fristTitle = "限购通知";
	/**
	 * Limit notice shown by showHintDialog with type 1, from the last guide step or from the
	 * handler; either path records guide position 3 first.
	 */
	String fristText = "为使更多用户体验钱生钱功能\n本月每位用户只能" + limitCount + "次买入机会\n每笔最高1万元\n买入时选择加速可获更高收益";
	
	private String saveMoneyTitle = "温馨提示";
	private String saveMoneyText = "为使更多用户体验钱生钱功能\n本月每位用户只能" + limitCount + "次买入机会\n每笔最高1万元\n买入时选择加速可获更高收益";
	
	private String drawOutTitle = "温馨提示";
	/**
	 * Sell notice used with type 3, whose button leads to DrawOutMoneyActivity.
	 */
	private String drawOutText = "本月每位用户只有" + limitCount + "次买入机会\n卖出后本月将不能再买入\n后续买入时收益率将回落至5.1%\n为不影响您的收益，请谨慎卖出";
	
	/**
	 * Created while the activity is constructed on the main thread, so the Handler binds to the
	 * main Looper and handleMessage runs where views may be updated.
	 */
	Handler handler = new MoneyMakeMoneyHandler(this);

	
	/**
	 * The network call runs on a worker thread and posts its result to the handler. If it throws,
	 * the exception is printed and the failure message is sent.
	 */
	final void financing(){
		// The progress dialog stays up until the handler dismisses it for message 0 or 1; every
		// call shows a new one, including refreshes from the receiver.
		MyProgressDialog.show(this, false, true,
				15 * 1000, "正在获取中...");
		new Thread() {
			@Override
			public void run() {
				try {
					// Message 0 means the request returned true; 1 covers both a false return and
					// an exception, so the handler treats them alike.
					if (CRFApplication.systemService
							.GetCommunicationManager().financing()) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
	
	private void setListener(){
		btnHelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MoneyMakeMoneyActivity.this,HelpCenterActivity.class);
				startActivity(intent);
				
			}
		});
		// Swipes then go through onPageSelected, keeping currentPageIndex and the arrows in step
		// with the pager.
		mmmvp.setOnPageChangeListener(this); 
		
		//显示新手指南下一上导航
		rlLeadSaveMoney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlLeadYestedayBenfit.setVisibility(RelativeLayout.VISIBLE);
				rlLeadSaveMoney.setVisibility(RelativeLayout.GONE);
			}
		});
		
		rlLeadYestedayBenfit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlLeadAllBenfit.setVisibility(RelativeLayout.VISIBLE);
				rlLeadYestedayBenfit.setVisibility(RelativeLayout.GONE);
			}
		});
		
		rlLeadAllBenfit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlLeadMyFund.setVisibility(RelativeLayout.VISIBLE);
				rlLeadAllBenfit.setVisibility(RelativeLayout.GONE);
			}
		});
		
		rlLeadMyFund.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlLeadSpeed.setVisibility(RelativeLayout.VISIBLE);
				rlLeadMyFund.setVisibility(RelativeLayout.GONE);
			}
		});
		
		rlLeadSpeed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlLeadDrawOut.setVisibility(RelativeLayout.VISIBLE);
				rlLeadSpeed.setVisibility(RelativeLayout.GONE);
			}
		});
		
		//下一步显示弹窗
		rlLeadDrawOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The last step hides itself; the limit dialog follows only if guide position 3 is
				// not yet recorded, and the record is saved before the dialog so neither this path
				// nor the handler shows it again.
				rlLeadDrawOut.setVisibility(RelativeLayout.GONE);
				
				if(!CRFApplication.dbService.findHasJackarooLeadShowAddress(3)){
					//保存显示了位置为3
					CRFApplication.dbService.saveJackarooLead(3);
					
					showHintDialog(fristTitle, fristText, 1);
				}

			}
		});
		
		rlLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Relies on updateLeftRightButton hiding this arrow on page 0; setCurrentItem
				// fires onPageSelected, which re-syncs the index and the arrows.
				currentPageIndex--;
				mmmvp.setCurrentItem(currentPageIndex);
				
			}
		});
		
		rlRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Relies on the right arrow being hidden on the last page, index list.size() - 1.
				currentPageIndex++;
				mmmvp.setCurrentItem(currentPageIndex);
			}
		});
				
		btnBack.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				MoneyMakeMoneyActivity.this.finish();;
			}
		});
		
		rl_middle.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				// Taps ClickUtil reports as fast double clicks are dropped, so click code 16 is
				// recorded and MyFundActivity opened once per tap.
				if(!ClickUtil.isFastDoubleClick()){
					//保存点击
					CRFApplication.dbService.saveUserClick(16);
					Intent intent = new Intent(MoneyMakeMoneyActivity.this,MyFundActivity.class);
					startActivity(intent);
				}
				
			}
		});
		
		/**弹窗**/
		ivAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹窗
				final Dialog dialog = new SingleTextShowDialog(MoneyMakeMoneyActivity.this, R.style.Theme_dialog);
				dialog.show();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
	  			lp.alpha = 0.9f;
	  			window.setAttributes(lp);
	  			RelativeLayout rlClose = (RelativeLayout)window.findViewById(R.id.rlClose);
	  			TextView tvContent = (TextView)window.findViewById(R.id.tv_content);
	  			tvContent.setText("我的资产指正在进行中的买入金额与所产生的收益总和");
	  			
	  			rlClose.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Repeat taps on close that come too fast are ignored.
						if(!ClickUtil.isFastDoubleClick()){
							dialog.dismiss();
						}		
					}
				});
				
			}
		});
		
		ivYesterday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹窗
				final Dialog dialog = new SingleTextShowDialog(MoneyMakeMoneyActivity.this, R.style.Theme_dialog);
				dialog.show();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
	  			lp.alpha = 0.9f;
	  			window.setAttributes(lp);
	  			RelativeLayout rlClose = (RelativeLayout)window.findViewById(R.id.rlClose);
	  			TextView tvContent = (TextView)window.findViewById(R.id.tv_content);
	  			tvContent.setText("昨日总收益是指昨日所有订单所产生的收益之和，点击后可查看订单的收益状况及详情\n\n累计收益是指用户在钱生钱买入的所有本金至今所产生的收益总和");
	  			
	  			rlClose.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!ClickUtil.isFastDoubleClick()){
							dialog.dismiss();
						}		
					}
				});
				
			}
		});
		
	}
	
	/**
	 * Must run before setListener, which dereferences every view found here.
	 */
	private void setView(){
		mmmvp = (ViewPager) findViewById(R.id.vp);
		
		// Starts empty, so the pager shows nothing until the handler supplies fragments after
		// financing() answers.
		list = new ArrayList<MoneyMakeMoneyFragment>();

		adapter = new FragmentVPAdapter(
				getSupportFragmentManager(), list);
		mmmvp.setAdapter(adapter);	
		
		rlLeft = (RelativeLayout)findViewById(R.id.rlLeft);
		rlRight = (RelativeLayout)findViewById(R.id.rlRight);	
		btnBack = (Button)findViewById(R.id.btnBack);	
		rl_middle = (RelativeLayout)findViewById(R.id.rl_middle);
		tv_yesterday_income = (TextView)findViewById(R.id.tv_yesterday_income);
		tv_totle_income = (TextView)findViewById(R.id.tv_totle_income);
		tv_my_money = (TextView)findViewById(R.id.tv_my_money);
		// As their listeners show, imageView4 is the yesterday-income info icon and imageView6 the
		// asset-total one.
		ivYesterday = (ImageView)findViewById(R.id.imageView4);
		ivAll = (ImageView)findViewById(R.id.imageView6);
		
		rlLeadSaveMoney = (RelativeLayout)findViewById(R.id.rlLeadSaveMoney);
		rlLeadYestedayBenfit = (RelativeLayout)findViewById(R.id.rlLeadYestedayBenfit);
		rlLeadAllBenfit = (RelativeLayout)findViewById(R.id.rlLeadAllBenfit);
		rlLeadMyFund = (RelativeLayout)findViewById(R.id.rlLeadMyFund);
		rlLeadSpeed = (RelativeLayout)findViewById(R.id.rlLeadSpeed);
		rlLeadDrawOut = (RelativeLayout)findViewById(R.id.rlLeadDrawOut);
		
		btnHelp = (Button)findViewById(R.id.btnHelp);
		
		// The fetch starts before setListener runs, but its result arrives as a message on the
		// main thread, which cannot be handled until onCreate returns, so the listeners are in
		// place by then.
		financing();//操作
	}
	
    /**
     * @param title 标题
     * @param message 内容
     * @param type 分类
     */
    final void showHintDialog(String title,String message,final int type){
    	
    	if(limitCount > 0){
        	
    		//打开弹窗
			final Dialog dialog = new KnowButtonDialog(MoneyMakeMoneyActivity.this, R.style.Theme_dialog);
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window .getAttributes();
			lp.alpha = 0.9f;
			window.setAttributes(lp);
    		TextView titleText = (TextView)window.findViewById(R.id.tv_title);
			TextView text = (TextView)window.findViewById(R.id.tv_content_text);
			RelativeLayout okButton = (RelativeLayout)window.findViewById(R.id.rl_btn);
			
			titleText.setText(title);
    		text.setText(message);
    		okButton.setOnClickListener(new OnClickListener() {  
    			  
                public void onClick(View v) {  
                	if(!ClickUtil.isFastDoubleClick()){
                		dialog.dismiss();
                		
                		//做相应操作
                		switch (type) {
								case 1://点击下一步
									break;
								case 2://买入下一步
									Intent intent = new Intent(MoneyMakeMoneyActivity.this,SaveMoneyActivity.class);
									startActivity(intent);
									break;
								case 3://卖出下一步
									Intent intent2 = new Intent(MoneyMakeMoneyActivity.this,DrawOutMoneyActivity.class);
									startActivity(intent2);
									break;
					
								default:
									break;
						}
                	}		
                }  
            }); 
    	}else{
    		//根据类型跳转
    		switch (type) {
    			case 1://点击下一步
    				break;
    			case 2://买入下一步
    				Intent intent = new Intent(MoneyMakeMoneyActivity.this,SaveMoneyActivity.class);
    				startActivity(intent);
    				break;
    			case 3://卖出下一步
    				Intent intent2 = new Intent(MoneyMakeMoneyActivity.this,DrawOutMoneyActivity.class);
    				startActivity(intent2);
    				break;
	
    			default:
    				break;
    		}
    	}
    	
		
	}
    
    /**
     * Public with a single View parameter, the form a layout's android:onClick attribute calls;
     * records click code 17, then shows the sell notice.
     */
    public void DrawOutMoneyActivity(View v){
    	if(!ClickUtil.isFastDoubleClick()){
    		//保存点击
    		CRFApplication.dbService.saveUserClick(17);
    		
    		showHintDialog(drawOutTitle,drawOutText,3);
		}
		
    }
    
    /**
     * Records click code 15 and opens BenifitListActivity directly, with no notice.
     */
    public void JumpToBenifitListActivity(View v){
    	if(!ClickUtil.isFastDoubleClick()){
    		//保存点击
    		CRFApplication.dbService.saveUserClick(15);
    		 
			Intent intent = new Intent(MoneyMakeMoneyActivity.this,BenifitListActivity.class);
			startActivity(intent);
		}
    }
    
    /**
     * Records click code 18, then shows the buy notice; its button, or the no-dialog path when
     * limitCount is 0 or less, leads to SaveMoneyActivity.
     */
    public void JumpToSaveMoneyActivity(View v){
    	if(!ClickUtil.isFastDoubleClick()){
    		//保存点击
    		CRFApplication.dbService.saveUserClick(18);
    			
    		showHintDialog(saveMoneyTitle,saveMoneyText,2);
		}
    	
    }

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or Android throws; setFeatureInt
		// then puts title_mmm in the custom title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.vp);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_mmm);
		
		// setView first, because the listeners need the views it finds.
		setView();
		setListener();
		
		//注册广播接收
		receiver = new MoneyMakeMoneyReceiver(this);
		IntentFilter filter = new IntentFilter("com.lannelor.xmpp.Upgrade");
        registerReceiver(receiver, filter);
	}
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
    }  
    
    @Override
    protected void onDestroy() {
    	//解除注册接收广播
    	unregisterReceiver(receiver);
    	super.onDestroy();
    }
    
	@Override
	public void onPageScrollStateChanged(int arg0) {
		

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		

	}

	@Override
	public void onPageSelected(int index) {
		LogUtil.i("MoneyMakeMoney", "onPageSelected" + index);
		// Keeps the index in step with swipes and setCurrentItem calls, so the arrows step from
		// the page actually shown.
		currentPageIndex = index;
		updateLeftRightButton();
	}
	/**
	 * Sets the index before moving the pager; onPageSelected then sets it again and refreshes the
	 * arrows.
	 */
	public void setCurrentPageIndex(int index){
		currentPageIndex = index;
		mmmvp.setCurrentItem(index);
	}

	/**
	 * Shows both arrows, then hides those at the ends. Example: with a single page, index 0 is
	 * both first and last, so both arrows disappear.
	 */
	public void updateLeftRightButton(){
		rlLeft.setVisibility(View.VISIBLE);
		rlRight.setVisibility(View.VISIBLE);
		
		if(currentPageIndex == 0){
			rlLeft.setVisibility(View.GONE);
		}
		
		// With 3 pages, page 2 hides the right arrow.
		if(currentPageIndex == list.size() - 1){
			rlRight.setVisibility(View.GONE);
		}
	}

}
