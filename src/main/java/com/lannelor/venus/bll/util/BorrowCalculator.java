package com.lannelor.venus.bll.util;

/**
 * The cost of a loan repaid on time: 借款费用 = 手续费 + 日息 × 借款天数 × 借款金额. Interest is not
 * charged for the interest-free days at the start.
 */
public class BorrowCalculator {

	/**
	 * @param money                   the amount borrowed
	 * @param accrualPayDay           the daily interest rate
	 * @param accountManagementCharge the account management fee, a rate of the amount
	 * @param days                    the days borrowed
	 * @param factorAge               the handling fee of one loan
	 * @param interestHoliday         the interest-free days
	 * @param riskCostReimbursement   the risk fee, a rate of the amount
	 * @param certificationCost       the certification fee of one loan
	 */
	public static double CalculatorTotleAccrual(int money, double accrualPayDay,
			double accountManagementCharge, int days, double factorAge, int interestHoliday,
			double riskCostReimbursement, double certificationCost) {
		int interestDays = Math.max(0, days - interestHoliday);
		return factorAge + certificationCost
				+ money * (accountManagementCharge + riskCostReimbursement)
				+ money * accrualPayDay * interestDays;
	}
}
