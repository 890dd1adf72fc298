/*
 * Tests the bank card and pay password screens from the me tab, using MoneyTestBase for valid ID
 * and card numbers, direct binding and SMS entry. Each screen test logs in a fresh user and drives
 * the forms by ids and through ShadowDialog. Results are confirmed against the server: the card
 * list through serverCards, and the pay password through checkPayPassword, which these asserts
 * expect to give 0 for the right password and 1 for a wrong one. idCardRule calls the ID validator
 * directly, with no login.
 */
package com.lannelor.venus.view.activity.set.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.BankUtil;
import com.lannelor.util.checkutils.Identity;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.activity.set.IActivity;
import com.lannelor.venus.view.activity.set.MoneyTestBase;
import com.lannelor.venus.view.activity.set.account.coin.CoinManagerActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordFirstActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordManagerActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordResetActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordVerifyinfoActivity;
import com.lannelor.venus.view.dialog.TwoChooseDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bank cards and the pay password from the me tab, against the backend stand-in.
 */
public class BankCardTest extends MoneyTestBase {
	/**
	 * Refreshes the cards from the server, then copies the list so later refreshes do not change
	 * what the caller holds.
	 */
	private static ArrayList<BankCard> serverCards() {
		assertTrue(CRFApplication.communicationManager.getCardList());
		return new ArrayList<BankCard>(CRFApplication.systemService.GetUserInfo().cards);
	}

	/**
	 * Builds the row through the adapter, so its text can be read whether or not the list has laid
	 * it out.
	 */
	private static TextView row(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.bankname);
	}

	@Test
	public void addCardFromTheMeTab() {
		String phone = loginNewUser();
		click(meTab(), R.id.rl_set_bankcard);
		click(waitFor(MyBankCardActivity.class), R.id.tv_myBank_addCard);
		AddBankCardActivity add = waitFor(AddBankCardActivity.class);
		String card = newCard("622202");
		type(add, R.id.fet_add_bank_masterName, NAME);
		type(add, R.id.fet_add_bank_id, newId());
		type(add, R.id.fet_add_bank_cardNum, card);
		type(add, R.id.fet_add_bank_phoneNum, phone);
		// The bank label is worked out from the card's leading digits as they are typed. Here
		// 622202 must give the bank passed when binding elsewhere in these tests.
		assertEquals("工商银行", ((TextView) add.findViewById(R.id.tv_add_bank_bankname_describe)).getText().toString());
		// The current code is saved so that enterSmsCode waits for the newer code the submit
		// sends.
		String before = smsCode(phone);
		click(add, R.id.btn_add_bank_submit);
		enterSmsCode(phone, before);
		MyBankCardActivity list = waitFor(MyBankCardActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_my_bank_list);
		waitUntil("card listed", TIMEOUT, () -> lv.getAdapter().getCount() == 1);
		// The row shows the bank and the card's last four digits in parentheses.
		assertEquals("工商银行(" + card.substring(card.length() - 4) + ")", row(lv, 0).getText().toString());
		ArrayList<BankCard> cards = serverCards();
		assertEquals(card, cards.get(0).cardNumber);

		click(list, R.id.tv_myBank_addCard);
		AddBankCardActivity second = waitFor(AddBankCardActivity.class);
		View name = second.findViewById(R.id.fet_add_bank_masterName);
		// With a card on file, the second form fills in and disables the owner's name. The ID
		// shows six digits followed by twelve asterisks.
		waitUntil("owner filled in", TIMEOUT, () -> !name.isEnabled());
		assertEquals(NAME, ((TextView) name).getText().toString());
		assertTrue(((TextView) second.findViewById(R.id.fet_add_bank_id)).getText().toString().matches("\\d{6}\\*{12}"));
	}

	@Test
	public void cardListSetsDefaultAndUnbinds() {
		String phone = loginNewUser();
		String id = newId(), first = newCard("622202"), second = newCard("622700");
		bindCard(phone, id, first, "工商银行");
		bindCard(phone, id, second, "建设银行");
		bindCard(phone, id, newCard("622202"), "工商银行");
		click(meTab(), R.id.rl_set_bankcard);
		MyBankCardActivity screen = waitFor(MyBankCardActivity.class);
		ListView lv = (ListView) screen.findViewById(R.id.lv_my_bank_list);
		waitUntil("three cards", TIMEOUT, () -> lv.getAdapter().getCount() == 3);
		// With three cards bound, the add button is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.tv_myBank_addCard).getVisibility());
		assertTrue(((TextView) screen.findViewById(R.id.tv_my_bank_support)).getText().toString().contains("建设银行"));
		View defaultTag = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_default);
		assertEquals(View.VISIBLE, defaultTag.getVisibility());

		// Tapping a row opens a two-choice dialog, where choice 2 makes the card the default and
		// choice 1 unbinds it.
		lv.performItemClick(null, 1, 1);
		((TwoChooseDialog) ShadowDialog.getLatestDialog()).btn_dialog_choose2.performClick();
		waitUntil("default set", TIMEOUT, () -> "更新银行卡列表成功".equals(lastToast()));
		ArrayList<BankCard> cards = serverCards();
		assertFalse(cards.get(0).isDefault);
		assertTrue(cards.get(1).isDefault);

		lv.performItemClick(null, 1, 1);
		((TwoChooseDialog) ShadowDialog.getLatestDialog()).btn_dialog_choose1.performClick();
		idle();
		// Unbinding the card just made the default is refused, and the server still holds three
		// cards.
		assertEquals("非常抱歉，暂时不允许解绑该银行卡", lastToast());
		assertEquals(3, serverCards().size());

		// Unbinding row 0, the first card, succeeds: the second card moves to the front and the
		// add button returns.
		lv.performItemClick(null, 0, 0);
		((TwoChooseDialog) ShadowDialog.getLatestDialog()).btn_dialog_choose1.performClick();
		waitUntil("two cards listed", TIMEOUT, () -> lv.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_myBank_addCard).getVisibility());
		assertEquals(second, serverCards().get(0).cardNumber);
	}
	@Test
	public void pickerReturnsTheCardItsCallerShows() {
		String phone = loginNewUser();
		String id = newId();
		bindCard(phone, id, newCard("622202"), "工商银行");
		String second = newCard("622700");
		bindCard(phone, id, second, "建设银行");
		// The coin screen first shows the default card. Picking row 1 in the chooser must put the
		// second card's bank and last four digits on that same screen.
		clickText(meTab(), "金币");
		CoinManagerActivity coins = waitFor(CoinManagerActivity.class);
		TextView bank = (TextView) coins.findViewById(R.id.tv_bank_name);
		waitUntil("default card shown", TIMEOUT, () -> "工商银行".equals(bank.getText().toString()));
		coins.ChooseBankCard(null);
		MyBankCardsChooseActivity choose = waitFor(MyBankCardsChooseActivity.class);
		ListView lv = (ListView) choose.findViewById(R.id.lv_my_bankcards_bank_list);
		waitUntil("cards listed", TIMEOUT, () -> lv.getAdapter().getCount() == 2);
		lv.performItemClick(null, 1, 1);
		waitFor(CoinManagerActivity.class);
		assertEquals("建设银行", bank.getText().toString());
		assertEquals("尾号" + second.substring(second.length() - 4), ((TextView) coins.findViewById(R.id.tv_bank_tail)).getText().toString());
	}

	@Test
	public void payPasswordIsSetChangedAndRecovered() {
		String phone = loginNewUser();
		String id = newId();
		bindCard(phone, id, newCard("622202"), "工商银行");
		IActivity me = meTab();
		click(me, R.id.rl_set_paypassword);
		PaymentPasswordFirstActivity first = waitFor(PaymentPasswordFirstActivity.class);
		// Setting the password needs two matching six-digit entries, and checkPayPassword
		// returning 0 confirms the server stored it.
		type(first, R.id.et_paypassword, "111111");
		type(first, R.id.et_paypassword_confirm, "111111");
		click(first, R.id.btn_payment_password_submit);
		assertEquals("设置成功", lastToast());
		assertEquals(0, checkPayPassword("111111"));

		// Once a password exists, the same row opens the manager screen instead of the first-time
		// form.
		click(me, R.id.rl_set_paypassword);
		click(waitFor(PaymentPasswordManagerActivity.class), R.id.rl_payment_password_reset);
		PaymentPasswordResetActivity reset = waitFor(PaymentPasswordResetActivity.class);
		type(reset, R.id.et_paypassword, "111111");
		type(reset, R.id.et_paypassword_new, "222222");
		type(reset, R.id.et_paypassword_confirm, "222222");
		click(reset, R.id.btn_payment_password_submit);
		assertEquals(0, checkPayPassword("222222"));
		assertEquals(1, checkPayPassword("111111"));

		waitFor(PaymentPasswordManagerActivity.class);
		String before = smsCode(phone);
		// Recovery sends an SMS code, then asks for the owner's name and the ID used when binding,
		// before it takes a new password.
		click(top(), R.id.rl_payment_password_findback);
		enterSmsCode(phone, before);
		PaymentPasswordVerifyinfoActivity verify = waitFor(PaymentPasswordVerifyinfoActivity.class);
		type(verify, R.id.et_puyment_password_verify_name, NAME);
		type(verify, R.id.et_puyment_password_verify_idnum, id);
		type(verify, R.id.et_paypassword_new, "333333");
		type(verify, R.id.et_paypassword_new_confirm, "333333");
		click(verify, R.id.btn_payment_password_submit);
		assertEquals(0, checkPayPassword("333333"));
		assertEquals(1, checkPayPassword("222222"));
	}

	@Test
	public void cardFormRules() {
		loginNewUser();
		click(meTab(), R.id.rl_set_bankcard);
		click(waitFor(MyBankCardActivity.class), R.id.tv_myBank_addCard);
		AddBankCardActivity add = waitFor(AddBankCardActivity.class);
		TextView label = (TextView) add.findViewById(R.id.tv_add_bank_bankname_describe);
		View spinner = add.findViewById(R.id.rl_add_bank_bankname_select);
		// Card prefixes drive the label and the bank spinner. 622262 names a bank marked as not
		// supported and shows the spinner, 999999 is unknown, and a spaced 622700 number gives a
		// supported bank and hides the spinner.
		type(add, R.id.fet_add_bank_cardNum, newCard("622262"));
		assertTrue(label.getText().toString().startsWith("交通银行，暂不支持"));
		assertEquals(View.VISIBLE, spinner.getVisibility());
		type(add, R.id.fet_add_bank_cardNum, newCard("999999"));
		assertTrue(label.getText().toString().startsWith(BankUtil.UNKNOWN_BANK));
		type(add, R.id.fet_add_bank_cardNum, "6227 0012 3456 7890");
		assertEquals("建设银行", label.getText().toString());
		assertEquals(View.GONE, spinner.getVisibility());

		String id = newId();
		type(add, R.id.fet_add_bank_masterName, NAME);
		// Replacing the check character with 0, or with 1 when it already is 0, breaks the
		// checksum newId computed. For example, a final 7 becomes 0.
		type(add, R.id.fet_add_bank_id, id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0'));
		type(add, R.id.fet_add_bank_phoneNum, "13800000000");
		click(add, R.id.btn_add_bank_submit);
		assertEquals("身份证输入有误", lastToast());
		type(add, R.id.fet_add_bank_id, id);
		// A Latin-letter name is refused, then a 15-digit card number is refused for its length,
		// and the form stays on top after every error.
		type(add, R.id.fet_add_bank_masterName, "Zhang San");
		click(add, R.id.btn_add_bank_submit);
		assertEquals("姓名输入有误", lastToast());
		type(add, R.id.fet_add_bank_masterName, NAME);
		type(add, R.id.fet_add_bank_cardNum, "622700123456789");
		click(add, R.id.btn_add_bank_submit);
		assertEquals("银卡号长度不对，请重新输入", lastToast());
		assertTrue(add == top());
	}

	@Test
	public void idCardRule() {
		// A correct 18-digit number and a 15-digit one pass. A wrong check character, a 30
		// February birthday, area code 99 and a 16-digit length each give their own message, and a
		// letter other than X as the check character fails.
		assertEquals("", Identity.IDCardValidate("11010519491231002X"));
		assertEquals("", Identity.IDCardValidate("110105491231002"));
		assertEquals("身份证无效，不是合法的身份证号码", Identity.IDCardValidate("110105194912310021"));
		assertEquals("身份证生日无效", Identity.IDCardValidate("110105194902300028"));
		assertEquals("身份证地区编码错误", Identity.IDCardValidate("990105194912310029"));
		assertEquals("身份证号码长度应该为15位或18位", Identity.IDCardValidate("1101051949123100"));
		assertFalse("".equals(Identity.IDCardValidate("11010519491231002A")));
	}

	@Test
	public void payPasswordRule() {
		loginNewUser();
		click(meTab(), R.id.rl_set_paypassword);
		PaymentPasswordFirstActivity first = waitFor(PaymentPasswordFirstActivity.class);
		// Five digits fail on length and a mismatched confirmation fails on its own, and neither
		// stores a password on the server or in the local user.
		type(first, R.id.et_paypassword, "12345");
		type(first, R.id.et_paypassword_confirm, "12345");
		click(first, R.id.btn_payment_password_submit);
		assertEquals("密码长度不正确,请输入六位数密码", lastToast());
		type(first, R.id.et_paypassword, "123456");
		type(first, R.id.et_paypassword_confirm, "123465");
		click(first, R.id.btn_payment_password_submit);
		assertEquals("两次输入的密码不一致，请重新输入", lastToast());
		assertEquals(1, checkPayPassword("123456"));
		assertFalse(CRFApplication.systemService.GetUserInfo().hasPayPassword());
	}
}
