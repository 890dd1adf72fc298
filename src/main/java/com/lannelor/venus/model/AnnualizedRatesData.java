/*
 * Holds one fund's rate data: ids, a loan date and amount as strings, a predicted rate, integer
 * state and rate-type codes, and two raw lists of actual and accumulated rates. The lists start
 * empty. The getters return the stored list itself, so adding to a returned list changes this
 * object.
 */
package com.lannelor.venus.model;

import java.util.ArrayList;

public final class AnnualizedRatesData {

	private int fundId;
	/**
	 * Date and amount are kept as text; no parsing or validation happens here.
	 */
	private String loanDate;
	private String money;
	private String predictRate;
	private int state;
	private int rateType;

	private String minRate;
	private String maxRate;
	
	private String fundName;


	/**
	 * Raw ArrayList with no element type, so callers must agree on its contents. The setter
	 * replaces the reference, so after passing null the getter returns null.
	 */
	private ArrayList actualRatesArray = new ArrayList();
	private ArrayList accRatesArray = new ArrayList();

	public final int getRateType() {
		return rateType;
	}

	public final void setRateType(int rateType) {
		this.rateType = rateType;
	}

	public final String getLoanDate() {
		return loanDate;
	}

	public final void setLoanDate(String loanDate) {
		this.loanDate = loanDate;
	}

	public final String getMoney() {
		return money;
	}

	public final void setMoney(String money) {
		this.money = money;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final ArrayList getActualRatesArray() {
		return actualRatesArray;
	}

	public final void setActualRatesArray(ArrayList actualRatesArray) {
		this.actualRatesArray = actualRatesArray;
	}

	public final ArrayList getAccRatesArray() {
		return accRatesArray;
	}

	public final void setAccRatesArray(ArrayList accRatesArray) {
		this.accRatesArray = accRatesArray;
	}

	public final int getFundId() {
		return fundId;
	}

	public final void setFundId(int fundId) {
		this.fundId = fundId;
	}

	public final String getPredictRate() {
		return predictRate;
	}

	public final void setPredictRate(String predictRate) {
		this.predictRate = predictRate;
	}

	public final String getFundName() {
		return fundName;
	}

	public final void setFundName(String fundName) {
		this.fundName = fundName;
	}

	/**
	 * Omits fundName and rateType.
	 */
	@Override
	public final String toString() {
		return "AnnualizedRatesData [fundId=" + fundId + ", loanDate="
				+ loanDate + ", money=" + money + ", predictRate="
				+ predictRate + ", state=" + state + ", minRate=" + minRate
				+ ", maxRate=" + maxRate + ", actualRatesArray="
				+ actualRatesArray + ", accRatesArray=" + accRatesArray + "]";
	}

}
