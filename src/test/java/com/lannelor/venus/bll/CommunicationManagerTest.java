/*
 * Registers a fresh user and logs in through the CommunicationManager of a SystemService built
 * directly by Robolectric. It then checks the user and rate fields that the login filled. It also
 * checks that the chat host, port and service name the application holds match the last row of the
 * openfire_config table.
 */
package com.lannelor.venus.bll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.chat.ServerConfig;
import com.lannelor.venus.chat.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * CommunicationManager against the running backend stand-in.
 */
public class CommunicationManagerTest extends AppTestBase {

	@Test
	public void loginFillsTheUserTheRatesAndTheChatServer() {
		String phone = newPhone();
		register(phone, PASSWORD);
		SystemService ss = Robolectric.buildService(SystemService.class).create().get();
		CommunicationManager cm = ss.GetCommunicationManager();
		assertTrue(cm.lastError, cm.Login(phone, PASSWORD, true, false));

		UserInfo user = ss.GetUserInfo();
		assertEquals(phone, user.phoneNum);
		assertEquals("LV1", user.rank);
		// A delta of 0 demands exact equality of the doubles.
		assertEquals(1000, user.availableCredit, 0);
		assertEquals(15, user.limitDays);
		assertArrayEquals(new String[] { "1" }, user.currentPrivilegeLevel);
		ServerConfig rates = ss.GetSystemInfo();
		assertEquals(0.0005, rates.accrualPayDay, 0);
		assertEquals(0.01, rates.accountManagementCharge, 0);
		assertEquals(0.005, rates.riskCostReimbursement, 0);
		assertEquals(5, rates.factorAge, 0);

		CRFApplication a = (CRFApplication) app;
		Cursor c = CRFApplication.dbService.getDBConfig().rawQuery("SELECT host, port, service_name FROM openfire_config", null);
		try {
			// Fails if the table is empty; otherwise the last row read is compared with the
			// application's fields.
			assertTrue(c.moveToLast());
			assertEquals(a.host, c.getString(0));
			assertEquals(a.port, c.getInt(1));
			assertEquals(a.serviceName, c.getString(2));
		} finally {
			c.close();
		}
	}
}
