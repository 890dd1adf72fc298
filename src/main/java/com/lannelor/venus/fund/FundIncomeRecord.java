/*
 * Parses one income record (date, state, money) from a JSON object text; present keys overwrite
 * the fields, and a JSONException stores its message in the inherited lastError and yields false.
 */
package com.lannelor.venus.fund;

import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益记录查询结果
 */
public final class FundIncomeRecord extends BaseClass implements Serializable
{
	// ###########################
	// business fields
	// ###########################
	public String				date;					// 日期
	public String				state;					// 状态
	public String				money;					// 金额
	
	// ##########################
	// utility functions
	// ##########################
	public final boolean parseIncomeRecord(String json) {
		boolean result = false;
		
		try
		{
			JSONObject data = new JSONObject(json);
			
			if (data.has("date"))
				date = data.getString("date");
			if (data.has("state"))
				state = data.getString("state");
			if (data.has("money"))
				money = data.getString("money");
			
			// Fields already assigned stay set if a later read throws.
			result = true;
		} catch (JSONException e) {
			lastError = e.getMessage();
		}
		
		return result;
	}
}
