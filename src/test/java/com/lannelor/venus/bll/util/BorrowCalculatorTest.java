package com.lannelor.venus.bll.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BorrowCalculatorTest {

	/** A loan shorter than the interest-free days costs the fees alone, no negative interest. */
	@Test
	public void interestFreeDaysLongerThanTheLoan() {
		assertEquals(5 + 1 + 1000 * 0.015, BorrowCalculator.CalculatorTotleAccrual(1000, 0.001, 0.01, 2, 5, 3, 0.005, 1), 1e-9);
	}
}
