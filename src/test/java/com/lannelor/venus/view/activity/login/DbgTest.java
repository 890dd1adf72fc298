package com.lannelor.venus.view.activity.login;
import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.bll.CRFApplication;
import org.junit.Test;
public class DbgTest extends AppTestBase {
	@Test public void dbg() throws Exception {
		String phone = loginNewUser();
		java.lang.reflect.Method m = org.jivesoftware.smack.Connection.class.getDeclaredMethod("getConnectionListeners"); m.setAccessible(true);
		System.err.println("DBG user=" + CRFApplication.xmppConnection.getUser() + " listeners=" + m.invoke(CRFApplication.xmppConnection));
		org.jivesoftware.smack.XMPPConnection p = peer(phone, PASSWORD, "Smack");
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) { idle(); Thread.sleep(20); }
		System.err.println("DBG peer=" + p.isAuthenticated() + " app=" + CRFApplication.xmppConnection.isConnected() + " top=" + top() + " other=" + otherIntents);
	}
}
