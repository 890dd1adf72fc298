/*
 * Parses one held-amount record from a JSON object text into six String fields; each present key
 * overwrites its field, absent keys leave it unchanged, and on a JSONException the inherited
 * lastError gets the message and the method returns false.
 */
package com.lannelor.venus.fund;

import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货中金额查询结果
 */
public final class FundHolding extends BaseClass implements Serializable
{
	// ########################
	// business fields
	// ########################
	public String				fundId;					// 标识金额ID，金额转入转出时的订单号
	public String				money;					// 基金持有金额
	public String				fundDate;				// 资金运用日期
	public String state;
	public String totalIncome;
	public String dengesIncome;
	
	// #########################
	// utility functions
	// #########################
	public final boolean parseFundHolding(String json) {
		boolean result = false;
		
		try {
			JSONObject data = new JSONObject(json);
			
			if (data.has("fundId"))
				fundId = data.getString("fundId");
			if (data.has("money"))
				money = data.getString("money");
			if (data.has("fundDate"))
				fundDate = data.getString("fundDate");
			if (data.has("state"))
				state = data.getString("state");
			if (data.has("totalIncome"))
				totalIncome = data.getString("totalIncome");
			if (data.has("dengesIncome"))
				dengesIncome = data.getString("dengesIncome");
			
			// True only when the object was built and every read finished; values read before a
			// failure remain set.
			result = true;
		} catch (JSONException e) {
			lastError = e.getMessage();
		}
		
		return result;
	}
}
