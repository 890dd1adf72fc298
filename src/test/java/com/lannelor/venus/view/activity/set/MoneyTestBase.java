package com.lannelor.venus.view.activity.set;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.view.activity.common.SendVerifyActivity;

import java.util.Random;

/**
 * What the tests of the me tab's money rows share: valid ID and card numbers, a bound card, the
 * me tab, SMS codes and the layouts' onClick buttons.
 */
public abstract class MoneyTestBase extends AppTestBase {
	protected static final String NAME = "张三";

	/** A valid ID card number with a random birth date and sequence. */
	protected static String newId() {
		Random r = new Random();
		String id = "110101" + (1960 + r.nextInt(40)) + String.format("%02d%02d%03d", 1 + r.nextInt(12), 1 + r.nextInt(28), r.nextInt(1000));
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return id + "10X98765432".charAt(sum % 11);
	}

	protected static String newCard(String bin) {
		return bin + String.format("%07d%06d", new Random().nextInt(10000000), new Random().nextInt(1000000));
	}

	/** Binds a card for the logged-in user as SendVerifyActivity does. */
	protected static void bindCard(String phone, String id, String card, String bank) {
		CommunicationManager cm = CRFApplication.communicationManager;
		assertTrue(cm.lastError, cm.GetVerifyShortMessage(phone, "addBankCard"));
		assertTrue(cm.lastError, cm.AddCard(NAME, id, card, phone, smsCode(phone), bank));
	}

	/** The me tab of the main menu. */
	protected IActivity meTab() {
		click(top(), R.id.btn_menu_mine);
		return (IActivity) tab();
	}

	/** Waits for a fresh SMS code to the phone, types and submits it. */
	protected void enterSmsCode(String phone, String before) {
		SendVerifyActivity verify = waitFor(SendVerifyActivity.class);
		waitUntil("sms code", TIMEOUT, () -> !smsCode(phone).equals(before));
		type(verify, R.id.et_send_verify_captcha, smsCode(phone));
		click(verify, R.id.btn_send_verify_submit);
	}

	/** Taps the view that shows the text, as a layout's android:onClick button. */
	protected void clickText(Activity screen, String text) {
		View v = find(screen.getWindow().getDecorView(), text);
		assertTrue("no " + text + " on " + screen, v != null);
		click(v);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static int checkPayPassword(String password) {
		return CRFApplication.communicationManager.checkPayPassword(password);
	}
}
