/*
 * Handles the outcome of MoneyMakeMoneyActivity.financing() on the main thread, reading and
 * writing the activity's package-private fields directly. Message 0 dismisses the progress dialog,
 * advances the first-use guide, rebuilds the pager's fragments from
 * CRFApplication.annualizedRatesList and fills the income TextViews. Message 1 shows a single
 * fallback page, dismisses the dialog and shows the last communication error.
 */
package com.lannelor.venus.view.activity.mmm;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;

class MoneyMakeMoneyHandler extends Handler {

	final MoneyMakeMoneyActivity activity;

	MoneyMakeMoneyHandler(MoneyMakeMoneyActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// Guide position 2 marks the overlay chain as started; on the first success the
				// chain begins, on later ones position 3 decides whether the limit dialog still
				// appears. Each position is saved before its display.
				if(!CRFApplication.dbService.findHasJackarooLeadShowAddress(2)){
					//保存显示了位置为2
					CRFApplication.dbService.saveJackarooLead(2);
					
					activity.rlLeadSaveMoney.setVisibility(RelativeLayout.VISIBLE);
				}else{
					if(!CRFApplication.dbService.findHasJackarooLeadShowAddress(3)){
						//保存显示了位置为3
						CRFApplication.dbService.saveJackarooLead(3);
						
		    			activity.showHintDialog(activity.fristTitle,activity.fristText,1);

					}
				}
				
				try {
					LogUtil.i("MoneyMakeMoney", "myFund"
							+ CRFApplication.systemService.GetMoneyMakeMoneyInfo().myFund);

					// One page per annualized rate, indexed from 0; three rates give fragments 0,
					// 1 and 2, and the right arrow hides on page 2.
					int size = CRFApplication.annualizedRatesList
							.size();
					// Assigned to activity.list, not only to the adapter, because
					// updateLeftRightButton takes the last index from activity.list.
					activity.list = new ArrayList<MoneyMakeMoneyFragment>();
					for ( int i = 0; i < size; i++) {
						activity.list.add(new MoneyMakeMoneyFragment(i));
					}
					
					//如果列表个数为0，添加默认值
					if(activity.list.size() == 0){
						activity.list.add(new MoneyMakeMoneyFragment(400));
					}
					try {
						activity.adapter.setFragments(activity.list);
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.updateLeftRightButton();
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// Each block catches on its own, so a failure while building pages does not skip
				// these texts.
				try {
					activity.tv_yesterday_income
							.setText(CRFApplication.systemService.GetMoneyMakeMoneyInfo().yesterdayIncome);
					activity.tv_totle_income.setText("累计收益（元）："
							+ CRFApplication.systemService.GetMoneyMakeMoneyInfo().totalIncome);
					activity.tv_my_money
							.setText(CRFApplication.systemService.GetMoneyMakeMoneyInfo().myFund);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					// Failure path: the pager falls back to the single page built with argument
					// 400.
					activity.list = new ArrayList<MoneyMakeMoneyFragment>();
					activity.list.add(new MoneyMakeMoneyFragment(400));
					activity.adapter.setFragments(activity.list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					MyProgressDialog.Dissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Shows the message the communication manager kept from the failed request.
				try {
					Tools.showInfo(activity, CRFApplication.systemService.GetCommunicationManager()
							.lastError);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
	
			default:
				break;
		}
	}
}
