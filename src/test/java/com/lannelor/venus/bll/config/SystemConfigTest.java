/*
 * Checks SystemConfig.GetErrorCodeString at the first and last codes of its table, and one past
 * the end, where a general fallback text comes back.
 */
package com.lannelor.venus.bll.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SystemConfigTest {

	@Test
	public void errorCodesAtAndPastTheEndsOfTheTable() {
		assertEquals("操作失败，请确认操作正确。", SystemConfig.GetErrorCodeString(0));
		assertEquals("对不起，该身份证已注册", SystemConfig.GetErrorCodeString(91));
		assertEquals("服务器返回新错误代码，请确认操作正确。", SystemConfig.GetErrorCodeString(92));
	}
}
