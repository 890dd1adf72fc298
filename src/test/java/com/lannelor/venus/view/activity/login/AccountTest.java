package com.lannelor.venus.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.im.ChatActivity;

import org.junit.Test;

public class AccountTest extends AppTestBase {

	@Test
	public void manualLoginOpensTheMainMenu() {
		String phone = newPhone();
		register(phone, PASSWORD);
		login(phone, PASSWORD);
		assertTrue(CRFApplication.xmppConnection.isAuthenticated());
		assertEquals(phone, CRFApplication.dbService.findLoginAuto().getUsername());
		assertTrue(tab() instanceof ChatActivity);
	}
}
