/*
 * Robolectric tests that drive the wallet, borrowing, repayment, bill-list and push screens
 * against a running HTTP server, each with a freshly logged-in user. Each test sets up server
 * state through CommunicationManager calls (member, borrow), then clicks views and checks text,
 * toasts and the activities that open. SMS codes are read back from the server with smsCode, and
 * the server's date is moved with clock. Both callers of clock restore the date in a finally
 * block, because later tests share that date. Expected amounts follow the server's fee of 5 plus
 * 1.5% of the money plus 0.05% of the money per day, so 100 for one day costs 6.55.
 */
package com.lannelor.venus.view.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.config.CommunicateConfig;
import com.lannelor.venus.bll.util.BorrowCalculator;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.chat.Consumption;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.view.activity.common.SendVerifyActivity;
import com.lannelor.venus.view.activity.common.ShowTextActivity;
import com.lannelor.venus.view.activity.drawmoney.DrawMoneyActivity;
import com.lannelor.venus.view.activity.drawmoney.DrawMoneySecondStepActivity;
import com.lannelor.venus.view.activity.im.push.MessagePushActivity;
import com.lannelor.venus.view.activity.repaymoney.RepayActivity;
import com.lannelor.venus.view.activity.repaymoney.RepaySuccessActivity;
import com.lannelor.venus.view.activity.set.IActivity;
import com.lannelor.venus.view.activity.set.bank.MyBankCardsChooseActivity;
import com.lannelor.venus.view.activity.set.inventory.RepayScheduleOfDealingItemDetailActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingItemDetailActivity;
import com.lannelor.venus.view.dialog.InputDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Random;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WalletTest extends AppTestBase {
	/**
	 * NAME is the holder name given to every AddCard and typed into the second borrow step; PAY is
	 * the six-digit pay password set in member and typed into every pay-password dialog.
	 */
	private static final String NAME = "张三", PAY = "654321";
	/**
	 * Both are set by member for the current test; id is reused when the second borrow step asks
	 * for its last four characters.
	 */
	private String phone, id;

	private static CommunicationManager cm() {
		return SystemService.GetSystemService().GetCommunicationManager();
	}

	private static UserInfo user() {
		return SystemService.GetSystemService().GetUserInfo();
	}

	/** A logged-in user with the given number of cards (the first is the default) and a pay password. */
	private void member(int cards) {
		phone = loginNewUser();
		Random r = new Random();
		// Builds an 18-digit identity number from the fixed six-digit prefix, eleven zero-padded
		// random digits and one random digit. It is random because the server refuses an AddCard
		// whose identity number another user already holds.
		id = String.format("110101%011d%d", Math.abs(r.nextLong()) % 100000000000L, r.nextInt(10));
		for (int i = 0; i < cards; i++) {
			// Each card needs its own addBankCard code, read back with smsCode just before
			// AddCard; card numbers are 16 digits, 6222 plus 12 padded digits.
			assertTrue(cm().GetVerifyShortMessage(phone, "addBankCard"));
			assertTrue(cm().lastError, cm().AddCard(NAME, id, String.format("6222%012d", Math.abs(r.nextLong()) % 1000000000000L),
					phone, smsCode(phone), "工商银行"));
		}
		// The card list and expense info are fetched after the cards are added, so user() holds
		// the cards and credit that the helpers and assertions read.
		assertTrue(cm().SetPayPassword(PAY) && cm().getCardList() && cm().expenseInfo());
	}

	/** A loan made on the stand-in, as the SMS and pay-password steps make it. */
	private Consumption borrow(String money, String days) {
		// drawMoney needs a fresh drawMoney SMS code and the pay password, and it charges the
		// first card in the user's list. The new bill is taken as the first entry of the user's
		// consumptions.
		assertTrue(cm().GetVerifyShortMessage(phone, "drawMoney"));
		assertTrue(cm().lastError, cm().drawMoney(((BankCard) user().cards.get(0)).cardId + "", PAY, smsCode(phone), money, days));
		return (Consumption) user().consumptions.get(0);
	}

	/** Moves the stand-in's date on by the days given and returns the days it is then ahead of this machine's. */
	private static int clock(int days) {
		// Built from the RPC address by swapping the service path for admin/clock, so it follows
		// whichever server CommunicateConfig points at. Passing 0 leaves the date and only reports
		// the offset.
		String url = CommunicateConfig.GetHttpClientAdress().replace("CommService.htmls", "admin/clock?days=" + days);
		try (InputStream in = new URL(url).openStream()) {
			// The reply is the server's date as yyyy-MM-dd. For example, a server two days ahead
			// returns 2. Any I/O or parse error fails the test.
			return (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(new String(in.readAllBytes(), "UTF-8")));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private WalletActivity wallet() {
		// Tab index "2" is the wallet. The test waits for the tab host to show WalletActivity
		// rather than assuming the broadcast acts at once.
		app.sendBroadcast(new Intent(CRFApplication.ACTION_CURRENT_TAB).putExtra("index", "2"));
		waitUntil("wallet tab", TIMEOUT, () -> tab() instanceof WalletActivity);
		return (WalletActivity) tab();
	}

	private void payPassword() {
		// The dialog opens only after earlier requests return, so this waits until the newest
		// dialog is a showing pay-password dialog before typing PAY into its hidden field and
		// submitting.
		waitUntil("pay password dialog", TIMEOUT, () -> ShadowDialog.getLatestDialog() instanceof InputPaypasswordDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		InputPaypasswordDialog d = (InputPaypasswordDialog) ShadowDialog.getLatestDialog();
		d.et_dialog_paypassword_input_hiddenet.setText(PAY);
		d.btn_dialog_paypassword_input_submit.performClick();
	}

	@Test
	public void walletListsBillsAndLocksOverdueMembersOut() {
		member(1);
		Consumption loan = borrow("300", "1");
		WalletActivity w = wallet();
		// 700 is the credit left: the level-1 credit of 1000 less the 300 just borrowed.
		waitUntil("bills and credit", TIMEOUT, () -> w.adapter.getCount() == 1 && "700".equals(text(w, R.id.tv_wallet_credit)));
		ListView list = (ListView) w.findViewById(R.id.lv_wallet_repaylist);
		// A refresh (each resume starts one) empties the service's list before the page arrives:
		// the row on show is still the one tapped.
		user().clearSavedCards();
		list.performItemClick(null, 0, 0);
		idle();
		// The detail page must show the tapped loan's transaction number even though the service's
		// list was cleared.
		ScheduleOfDealingItemDetailActivity b = waitFor(ScheduleOfDealingItemDetailActivity.class);
		assertEquals(loan.tranNum, text(b, R.id.tv_schedule_of_dealing_item_detail_consume_num));
		click(b, R.id.btn_schedule_of_dealing_item_repay);
		// Repay opens from the bill detail; it is closed at once, since only its opening is
		// checked.
		waitFor(RepayActivity.class).finish();

		// Moving the server two days on makes the one-day loan overdue, because its age then
		// exceeds its days.
		clock(2);
		try {
			b.finish();
			// Finishing the detail page returns to the wallet. The test then waits until the
			// refreshed user info reports borrowing off (isDraw "0") and an overdue bill.
			waitUntil("overdue known", TIMEOUT, () -> "0".equals(user().isDraw) && user().isOverDue());
			// Leaving for tab 0 means wallet() below switches back to the wallet only after the
			// overdue state is known.
			app.sendBroadcast(new Intent(CRFApplication.ACTION_CURRENT_TAB).putExtra("index", "0"));
			idle();
			// An overdue member's wallet has no credit view at all.
			assertNull(wallet().findViewById(R.id.tv_wallet_credit));

			tab().startActivity(new Intent(tab(), DrawMoneyActivity.class));
			DrawMoneyActivity d = waitFor(DrawMoneyActivity.class);
			// Even when opened directly, the first borrow step refuses Next with the overdue
			// toast.
			unguard();
			click(d, R.id.btnNext);
			assertEquals("您有交易已逾期，无法再借款", lastToast());
		} finally {
			// Later tests share the server date, so it is moved back even when an assertion fails.
			clock(-2);
		}
	}

	@Test
	public void borrowInTwoStepsWithSmsCodeAndPayPassword() {
		member(1);
		WalletActivity w = wallet();
		// 1000 is a new level-1 member's whole credit.
		waitUntil("credit", TIMEOUT, () -> "1000".equals(text(w, R.id.tv_wallet_credit)));
		unguard();
		click(w, R.id.rl_wallet_to_drawmoney);
		DrawMoneyActivity d = waitFor(DrawMoneyActivity.class);
		// The sliders are set only once the loading dialog for the limits has closed.
		waitUntil("the limits fetched", TIMEOUT, () -> !MyProgressDialog.loadingDialog.isShowing());
		((SeekBar) d.findViewById(R.id.sb_drawMoney_money)).setProgress(400);
		((SeekBar) d.findViewById(R.id.sb_drawMoney_day)).setProgress(9);
		idle();
		// The money slider counts from 100 and the day slider from one day: progress 400 gives
		// 500, and progress 9 gives 10 days.
		assertEquals("500", text(d, R.id.tv_drawMoney_money));
		// The fee shown here is kept and compared later with the total fee on the new bill.
		String fee = text(d, R.id.tv_drawMoney_days);
		// 515.0 is 500 plus a fee of 5 + 500 × 1.5% + 500 × 0.05% × 10 = 15.
		assertEquals("515.0元", text(d, R.id.tv_drawMoney_all));
		unguard();
		click(d, R.id.btnNext);

		DrawMoneySecondStepActivity s = waitFor(DrawMoneySecondStepActivity.class);
		assertEquals("500", text(s, R.id.tv_draw_money_next_money));
		// Calling the handler directly with a null view opens the agreement page. The title check
		// proves it opened, and then it is closed.
		s.JumpToBorrowAgreement(null);
		assertEquals("花信现金贷借款协议", waitFor(ShowTextActivity.class).getIntent().getStringExtra("title"));
		top().finish();
		// A wrong name with the right ID tail must be refused with the mismatch toast; the retry
		// below changes only the name.
		type(s, R.id.et_draw_money_next_name, "李四");
		// These are the last four characters of the 18-character number made in member.
		type(s, R.id.et_draw_money_next_idNum, id.substring(14));
		((CheckBox) s.findViewById(R.id.cb_draw_money_bot_protocol)).setChecked(true);
		unguard();
		click(s, R.id.btn_drawMoney_next_submit);
		assertEquals("姓名或身份证与您的信息不匹配", lastToast());
		type(s, R.id.et_draw_money_next_name, NAME);
		unguard();
		click(s, R.id.btn_drawMoney_next_submit);

		SendVerifyActivity v = waitFor(SendVerifyActivity.class);
		// The code exists only once the verify page has requested one; codes are six digits.
		waitUntil("sms code", TIMEOUT, () -> smsCode(phone).length() == 6);
		type(v, R.id.et_send_verify_captcha, smsCode(phone));
		unguard();
		click(v, R.id.btn_send_verify_submit);
		payPassword();
		ScheduleOfDealingItemDetailActivity b = waitFor(ScheduleOfDealingItemDetailActivity.class);
		assertEquals("500.0元", text(b, R.id.tv_schedule_of_dealing_item_detail_money));
		assertEquals("10天", text(b, R.id.tv_schedule_of_dealing_item_detail_days));
		// The fee shown before borrowing must equal the total fee on the new bill, within 0.001.
		assertEquals(Double.parseDouble(fee.replace("元", "")),
				Double.parseDouble(text(b, R.id.tv_schedule_of_dealing_item_detail_totle_fee).replace("元", "")), 0.001);
		assertTrue(cm().expenseInfo());
		// After the refresh, 500 of the 1000 credit is left.
		assertEquals(500, user().availableCredit, 0.001);
	}

	@Test
	public void aFailedTokenFetchIsShownAndTheNextConfirmGoesOn() {
		member(1);
		// The base address without the service path, restored in the finally block so later
		// requests reach the server again.
		String server = CommunicateConfig.GetHttpClientAdress().replace("CommService.htmls", "");
		// No network while the second step opens and the user confirms: both token fetches fail.
		CommunicateConfig.SetHttpIP("http://localhost:1/");
		DrawMoneySecondStepActivity s;
		try {
			// Opening the second step directly with 100 for one day skips the first step and its
			// limits request.
			tab().startActivity(new Intent(tab(), DrawMoneySecondStepActivity.class).putExtra("money", "100").putExtra("day", "1"));
			s = waitFor(DrawMoneySecondStepActivity.class);
			type(s, R.id.et_draw_money_next_name, NAME);
			type(s, R.id.et_draw_money_next_idNum, id.substring(14));
			((CheckBox) s.findViewById(R.id.cb_draw_money_bot_protocol)).setChecked(true);
			click(s, R.id.btn_drawMoney_next_submit);
			// Waits until the loading dialog has closed and the network-failure toast is shown, so
			// a failed fetch must not leave the dialog up.
			waitUntil("the failure shown", TIMEOUT,
					() -> !MyProgressDialog.loadingDialog.isShowing() && "网络异常，请稍后再试".equals(lastToast()));
		} finally {
			CommunicateConfig.SetHttpIP(server);
		}
		// With the address restored, the same confirm must go on to SendVerifyActivity with no
		// loading dialog left showing.
		click(s, R.id.btn_drawMoney_next_submit);
		waitFor(SendVerifyActivity.class);
		assertFalse(MyProgressDialog.loadingDialog.isShowing());
	}

	@Test
	public void repayTheTickedBillWithTheChosenCard() {
		// Two cards are added so that choosing the second, non-default card can be checked on the
		// repay and success pages.
		member(2);
		Consumption loan = borrow("200", "5");
		WalletActivity w = wallet();
		waitUntil("bill", TIMEOUT, () -> w.adapter.getCount() == 1);
		ListView list = (ListView) w.findViewById(R.id.lv_wallet_repaylist);
		// Ticks the bill's checkbox on a row built by the adapter; the repay page below must then
		// show this bill's required pay.
		w.adapter.getView(0, null, list).findViewById(R.id.cb_repay_money_item_select).performClick();
		// The saved-card list is emptied here; the end of the test checks it is still empty after
		// a bill-list fetch.
		user().clearSavedCards();
		click(w, R.id.rl_wallet_repay_clickable);

		RepayActivity r = waitFor(RepayActivity.class);
		// Parsing and printing normalise the server's text: "208.50" for 200 over five days (200 +
		// 5 + 3 + 0.5) becomes 208.5.
		assertEquals(Double.parseDouble(loan.requiredPay) + "", text(r, R.id.tv_repay_money_secondstep_money));
		click(r, R.id.rl_repay_money_secondstep_bankcard);
		MyBankCardsChooseActivity c = waitFor(MyBankCardsChooseActivity.class);
		// The second card sits at list position 1; choosing it returns to RepayActivity with that
		// card shown.
		BankCard second = (BankCard) user().cards.get(1);
		((ListView) c.findViewById(R.id.lv_my_bankcards_bank_list)).performItemClick(null, 1, 1);
		waitFor(RepayActivity.class);
		assertEquals(second.getDisplayName(), text(r, R.id.tv_repay_money_secondstep_bankcard));
		click(r, R.id.btn_repay_money_secondstep_submit);
		payPassword();

		RepaySuccessActivity ok = waitFor(RepaySuccessActivity.class);
		assertEquals(second.getDisplayName(), text(ok, R.id.tv_repay_money_success_trade_card));
		assertEquals(loan.tranNum, text(ok, R.id.tv_repay_success_consume_number));
		// A further bill-list request must succeed and still leave savedCards empty.
		assertTrue(cm().AddConsumptionList("100", "1", "0", "", "", ""));
		assertEquals(0, user().savedCards.size());
	}

	@Test
	public void billListPagesFiltersAndOpensARepayment() {
		member(1);
		// clock(0) reports any offset left on the server, and moving back by it puts the server on
		// this machine's date. The finally block then restores the offset.
		int ahead = clock(0);
		clock(-ahead);
		try {
			bills();
		} finally {
			clock(ahead);
		}
	}

	/** 16 bills dated today, listed from the me tab; the filter's dates end at this machine's today. */
	private void bills() {
		// Eight loans, each repaid in full at once, give 16 bills: 8 loans and 8 repayments.
		for (int i = 0; i < 8; i++) {
			Consumption loan = borrow("100", "1");
			assertTrue(cm().lastError, cm().Repay(new int[] { loan.tranId }, ((BankCard) user().cards.get(0)).cardId + "", PAY,
					loan.requiredPay, "0"));
		}
		app.sendBroadcast(new Intent(CRFApplication.ACTION_CURRENT_TAB).putExtra("index", "3"));
		waitUntil("me tab", TIMEOUT, () -> tab() instanceof IActivity);
		unguard();
		click(tab(), R.id.rl_set_consumelist);
		ScheduleOfDealingActivity s = waitFor(ScheduleOfDealingActivity.class);
		ListView list = (ListView) s.findViewById(R.id.list_inventory);
		// The first page holds 15 bills plus one "more" row at position 15.
		waitUntil("first page", TIMEOUT, () -> list.getAdapter().getCount() == 15 + 1);
		View more = list.getAdapter().getView(15, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds the 16th bill and hides the "more" row.
		waitUntil("second page", TIMEOUT, () -> list.getAdapter().getCount() == 16 + 1 && more.getVisibility() == View.GONE);

		click(s, R.id.btn_right);
		View filter = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) filter.findViewById(R.id.et_keyword)).setText("还款");
		filter.findViewById(R.id.btn_find).performClick();
		// The keyword "还款" is the name of the repayment bills only, so 8 bills plus the footer row
		// remain.
		waitUntil("found", TIMEOUT, () -> list.getAdapter().getCount() == 8 + 1);
		unguard();
		list.performItemClick(null, 0, 0);
		RepayScheduleOfDealingItemDetailActivity r = waitFor(RepayScheduleOfDealingItemDetailActivity.class);
		assertEquals("1笔交易", text(r, R.id.tv_repay_money_success_trade_num));
		// Each repayment covered one 100 loan for one day: 100 plus the 6.55 fee makes 106.55.
		assertEquals("106.55", text(r, R.id.tv_repay_money_success_money));
	}

	@Test
	public void aLoanPushOpensItsBill() throws Exception {
		member(1);
		Consumption loan = borrow("100", "3");
		// pusher() gives the connection that sends a chat message to the user's JID.
		XMPPConnection push = pusher();
		Message m = new Message(phone + "@localhost", Message.Type.chat);
		// The body's id is the loan's tranId, which ties the push to the loan whose bill the row
		// opens.
		m.setBody("{\"description\":\"借款已到账\",\"id\":\"" + loan.tranId + "\",\"project\":\"cash_loans\","
				+ "\"subject\":\"borrow_success\",\"title\":\"borrowed_to_account\",\"message\":\"<p>借款已到账</p>\"}");
		push.sendPacket(m);
		// Exactly one push must be stored under "现金贷" for this phone.
		waitUntil("push stored", TIMEOUT, () -> CRFApplication.dbService.findPushMessageFormFunctionNumber("现金贷", phone) == 1);

		// functionCode 5 selects the list the stored push shows up in.
		tab().startActivity(new Intent(tab(), MessagePushActivity.class).putExtra("functionCode", 5));
		MessagePushActivity list = waitFor(MessagePushActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.message_push_lv_list);
		waitUntil("push row", TIMEOUT, () -> rows.getAdapter().getCount() == 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_text).performClick();
		ScheduleOfDealingItemDetailActivity b = waitFor(ScheduleOfDealingItemDetailActivity.class);
		assertEquals(loan.tranNum, text(b, R.id.tv_schedule_of_dealing_item_detail_consume_num));
	}

	@Test
	public void sliderBoundsAndFee() {
		// No cards are needed, since only the slider labels and fees are checked.
		loginNewUser();
		tab().startActivity(new Intent(tab(), DrawMoneyActivity.class));
		DrawMoneyActivity d = waitFor(DrawMoneyActivity.class);
		waitUntil("the limits fetched", TIMEOUT, () -> !MyProgressDialog.loadingDialog.isShowing());
		SeekBar money = (SeekBar) d.findViewById(R.id.sb_drawMoney_money), days = (SeekBar) d.findViewById(R.id.sb_drawMoney_day);
		// At the lowest settings, 100 for one day costs 5 + 1.5 + 0.05 = 6.55.
		money.setProgress(0);
		days.setProgress(0);
		idle();
		assertEquals("100", text(d, R.id.tv_drawMoney_money));
		assertEquals("6.55元", text(d, R.id.tv_drawMoney_days));
		money.setProgress(money.getMax());
		days.setProgress(days.getMax());
		idle();
		assertEquals("1000", text(d, R.id.tv_drawMoney_money));
		// There are 15 day positions, 1 to 15 days.
		assertEquals(15, days.getMax() + 1);
		// 1000 for 15 days costs 5 + 15 + 7.5 = 27.5, and 27.5 / 15 gives 1.83 per day.
		assertEquals("27.5元", text(d, R.id.tv_drawMoney_days));
		assertEquals("1.83元", text(d, R.id.tv_drawMoney_day_cost));
		// The expected total works out to 5 + 1 + 15 + 7 = 28.
		assertEquals(5 + 1 + 1000 * 0.015 + 1000 * 0.001 * 7,
				BorrowCalculator.CalculatorTotleAccrual(1000, 0.001, 0.01, 10, 5, 3, 0.005, 1), 1e-9);
	}

	@Test
	public void theSliderEndsWithinACreditOffTheHundreds() {
		member(1);
		borrow("150", "1");
		tab().startActivity(new Intent(tab(), DrawMoneyActivity.class));
		DrawMoneyActivity d = waitFor(DrawMoneyActivity.class);
		SeekBar money = (SeekBar) d.findViewById(R.id.sb_drawMoney_money);
		// The credit left, 850, less the first 100.
		waitUntil("the limits fetched", TIMEOUT, () -> money.getMax() == 750);
		money.setProgress(money.getMax());
		idle();
		// The label shows 800, not 850: the top of the slider stays on whole hundreds.
		assertEquals("800", text(d, R.id.tv_drawMoney_money));
	}

	@Test
	public void repayAmountAndCoinLimits() {
		member(1);
		Consumption loan = borrow("100", "1");
		ArrayList<Consumption> bills = new ArrayList<Consumption>();
		bills.add(loan);
		// RepayActivity opens directly with a one-bill list; this loan of 100 for one day owes
		// 106.55.
		tab().startActivity(new Intent(tab(), RepayActivity.class).putExtra("paylist", bills));
		RepayActivity r = waitFor(RepayActivity.class);

		click(r, R.id.rl_repay_money_secondstep_money);
		InputDialog amount = (InputDialog) ShadowDialog.getLatestDialog();
		amount.et_dialog_input.setText("200");
		amount.btn_dialog_input_submit.performClick();
		idle();
		// 200 is more than is owed, so the toast shows, the dialog stays open and the amount is
		// unchanged.
		assertEquals("您想还很多钱，小星很感动哦^_^", lastToast());
		assertTrue(amount.isShowing());
		assertEquals(Double.parseDouble(loan.requiredPay) + "", text(r, R.id.tv_repay_money_secondstep_money));
		amount.et_dialog_input.setText("100");
		amount.btn_dialog_input_submit.performClick();
		idle();
		// 100 is within what is owed and is accepted.
		assertEquals("100", text(r, R.id.tv_repay_money_secondstep_money));

		click(r, R.id.rl_repay_money_secondstep_coin);
		InputDialog coin = (InputDialog) ShadowDialog.getLatestDialog();
		coin.et_dialog_input.setText("7");
		coin.btn_dialog_input_submit.performClick();
		click(r, R.id.btn_repay_money_secondstep_submit);
		// Coins are capped at the fee left on the bill, surplusLoanCost (6.55 here), so 7 is
		// refused on submit.
		assertEquals("本次金币最多使用" + loan.surplusLoanCost + "元哦", lastToast());
		click(r, R.id.rl_repay_money_secondstep_coin);
		coin = (InputDialog) ShadowDialog.getLatestDialog();
		coin.et_dialog_input.setText("6");
		coin.btn_dialog_input_submit.performClick();
		click(r, R.id.btn_repay_money_secondstep_submit);
		// 6 is within that cap, but a new member has no coins, so it is refused with the balance
		// toast.
		assertEquals("您没有那么多金币哦", lastToast());
	}
}
