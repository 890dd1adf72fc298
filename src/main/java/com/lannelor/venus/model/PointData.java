/*
 * Holds three strings for one data point: annual rate, expected annual rate and income.
 */
package com.lannelor.venus.model;

public final class PointData {

	private String annualRate;

	/**
	 * No numeric conversion happens here, so callers parse the strings themselves.
	 */
	private String expectedAnnualRate;

	private String income;

	public final String getAnnualRate() {
		return annualRate;
	}

	public final void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	public final String getExpectedAnnualRate() {
		return expectedAnnualRate;
	}

	public final void setExpectedAnnualRate(String expectedAnnualRate) {
		this.expectedAnnualRate = expectedAnnualRate;
	}

	public final String getIncome() {
		return income;
	}

	public final void setIncome(String income) {
		this.income = income;
	}

	@Override
	public final String toString() {
		return "PointData [annualRate=" + annualRate
				+ ", expecAannualRate=" + expectedAnnualRate + ", income="
				+ income + "]";
	}

}
