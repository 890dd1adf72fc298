/*
 * Collects one account's summary values parsed from a JSON object, plus lazily created lists for
 * related records. parseFundAccount copies each present key into the matching String field and
 * leaves the rest as they were, so a second call merges the new object over the first. The list
 * getters never return null: each creates its empty list on first call and then returns that same
 * instance, so callers fill a list by adding to what the getter returns.
 */
package com.lannelor.venus.fund;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货中总金额查询结果
 */
public final class FundAccount
{
	// ######################
	// business fields
	// ######################
	public int					index				= 0;
	/**
	 * These three start as "0" rather than null, so they hold a displayable value even when the
	 * JSON lacks their keys; the other String fields stay null until parsed.
	 */
	public String				yesterdayIncome		= "0";
	public String				allIncome			= "0";
	public String				myFund				= "0";
	public String accLockDays;
	public String addRate;
	public String dateDue;
	public String orderNo;
	public String money;
	public String loanDate;
	public String dengesIncome;
	public String totalIncome;
	public String dengesRate;
	public String sevenAvgRate;
	public String state;
	public String accdPlanRate;
	public String accBeginDate;
	public String accEndDate;
	public String accDays;
	public String workDay;
	public String currentDate;
	public String lookIncomeDate;
	public String walletId;
	public String walletAmount;
	public String walletCount;
	public String sendUrl;
	
	/**
	 * Raw, untyped lists whose element types are set only by what callers add; each stays null
	 * until its getter is first called.
	 */
	private ArrayList			orderList;
	private ArrayList			incomeList;
	private ArrayList holdingList;
	private ArrayList rateList;
	private ArrayList detailList;	
	private ArrayList blackList;
	private ArrayList creditorList;
	
	// ######################
	// utility functions
	// ######################
	
	public final ArrayList getOrderList() {
		// The first call allocates the list; later calls return the same list, including any items
		// added earlier.
		if (orderList == null)
			orderList = new ArrayList();
		
		return orderList;
	}
	
	public final ArrayList getIncomeList() {
		if (incomeList == null)
			incomeList = new ArrayList();
		
		return incomeList;
	}
	
	public final ArrayList getHoldingList() {
		if (holdingList == null)
			holdingList = new ArrayList();
		
		return holdingList;
	}
	
	public final ArrayList getRateList() {
		if (rateList == null)
			rateList = new ArrayList();
		
		return rateList;
	}
	
	public final ArrayList getDetailList() {
		if (detailList == null)
			detailList = new ArrayList();
		
		return detailList;
	}
	
	/**
	 * The benefit screen's black list (FundDetail items); detailList holds its white list.
	 */
	public final ArrayList getBlackList() {
		if (blackList == null)
			blackList = new ArrayList();
		
		return blackList;
	}
	
	public final ArrayList getCreditorList() {
		if (creditorList == null)
			creditorList = new ArrayList();
		
		return creditorList;
	}
	
	/**
	 * Returns true only when the text parses as a JSON object and every present key is read
	 * without a JSONException; on failure it returns false without logging, and fields already
	 * assigned keep their new values.
	 */
	public final boolean parseFundAccount(String json) {
		boolean result = false;

		try {
			JSONObject data = new JSONObject(json);
			
			// yesterdayIncome is read from the key ayerIncome, not from a key of its own name.
			if (data.has("ayerIncome"))
				yesterdayIncome = data.getString("ayerIncome");
			if (data.has("allIncome"))
				allIncome = data.getString("allIncome");
			if (data.has("myFund"))
				myFund = data.getString("myFund");
			if (data.has("accLockDays"))
				accLockDays = data.getString("accLockDays");
			if (data.has("addRate"))
				addRate = data.getString("addRate");
			if (data.has("dateDue"))
				dateDue = data.getString("dateDue");
			if (data.has("orderNo"))
				orderNo = data.getString("orderNo");
			if (data.has("money"))
				money = data.getString("money");
			if (data.has("loanDate"))
				loanDate = data.getString("loanDate");
			if (data.has("dengesIncome"))
				dengesIncome = data.getString("dengesIncome");
			if (data.has("totalIncome"))
				totalIncome = data.getString("totalIncome");
			if (data.has("dengesRate"))
				dengesRate = data.getString("dengesRate");
			if (data.has("sevenAvgRate"))
				sevenAvgRate = data.getString("sevenAvgRate");
			if (data.has("state"))
				state = data.getString("state");
			if (data.has("accdPlanRate"))
				accdPlanRate = data.getString("accdPlanRate");
			if (data.has("accBeginDate"))
				accBeginDate = data.getString("accBeginDate");
			if (data.has("accDays"))
				accDays = data.getString("accDays");
			if (data.has("accEndDate"))
				accEndDate = data.getString("accEndDate");
			if (data.has("workDay"))
				workDay = data.getString("workDay");
			if (data.has("currentDate"))
				currentDate = data.getString("currentDate");
			if (data.has("lookIncomeDate"))
				lookIncomeDate = data.getString("lookIncomeDate");
			if (data.has("walletId"))
				walletId = data.getString("walletId");
			// walletAmount comes from the key walletAmout, so a key spelled walletAmount is
			// ignored.
			if (data.has("walletAmout"))
				walletAmount = data.getString("walletAmout");
			if (data.has("walletCount"))
				walletCount = data.getString("walletCount");
			if (data.has("sendUrl"))
				sendUrl = data.getString("sendUrl");
			result = true;
		} catch (JSONException e) {
			
		}
		
		return result;
	}

}
