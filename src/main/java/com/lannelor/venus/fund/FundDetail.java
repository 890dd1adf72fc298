/*
 * Parses one fund detail record from a JSON object text into public String fields; present keys
 * overwrite fields, absent ones keep their prior values, and a JSONException puts its message in
 * the inherited lastError and makes the method return false.
 */
package com.lannelor.venus.fund;

import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金明细查询
 */
public final class FundDetail extends BaseClass implements Serializable
{

	// ############################
	// business fields
	// ############################
	public String				fundId;					// 标识金额ID，金额转入转出时的订单号
	public String				money;
	public String				date;
	public String yesterdayIncome;
	public String yesterdayRate;
	public String state;
	public String predictRate;
	public String accDays;
	
	// ############################
	// utility functions
	// ############################
	public final boolean parseFundDetail(String json) {
		boolean result = false;
		
		try {
			JSONObject data = new JSONObject(json);
			
			if (data.has("fundId"))
				fundId = data.getString("fundId");
			if (data.has("money"))
				money = data.getString("money");
			if (data.has("money"))
				money = data.getString("money");
			if (data.has("date"))
				date = data.getString("date");
			// The yesterday values come from the keys ayerIncome and ayerRate.
			if (data.has("ayerIncome"))
				yesterdayIncome = data.getString("ayerIncome");
			if (data.has("state"))
				state = data.getString("state");
			if (data.has("ayerRate"))
				yesterdayRate = data.getString("ayerRate");
			if (data.has("predictRate"))
				predictRate = data.getString("predictRate");
			if (data.has("accDays"))
				accDays = data.getString("accDays");
			// Reached only if every read above succeeded; fields assigned before a failing read
			// are not rolled back.
			result = true;
			
		}catch (JSONException e) {
			lastError = e.getMessage();
		}
			
		return result;
	}
}
