/*
 * Exercises the fund screens end to end. It covers the overview and its guide, buying under the
 * amount rules with the pay password, and card and red-packet choice. It also covers acceleration,
 * selling, and the income, creditor, flow and help screens. Most tests first build a user through
 * newUserWithCard, which leaves the CommunicationManager in cm. cm seeds purchases and sales
 * directly on the backend and reloads the SystemService state that fund() and card() read. Screens
 * open from the main menu through openFund. tapSoon zeroes ClickUtil's lastClickTime before
 * handlers are called directly one after another. Pay dialogs are answered through pay(), which
 * fills the hidden input of the latest InputPaypasswordDialog and submits it.
 */
package com.lannelor.venus.view.activity.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.config.SystemConfig;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.fund.FundAccount;
import com.lannelor.venus.fund.FundHolding;
import com.lannelor.venus.fund.FundIncomeRecord;
import com.lannelor.venus.model.RedPacketData;
import com.lannelor.venus.view.activity.profit.MakeRedPacketActivity;
import com.lannelor.venus.view.activity.set.bank.MyBankCardsChooseActivity;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.widget.GetRedPacketButtonDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FundTest extends AppTestBase {
	/**
	 * The pay password set for the new user and given to every pay dialog and backend call.
	 */
	static final String PAY = "246810";
	/**
	 * Set by newUserWithCard, or directly by the card-choice test, before any helper that uses it.
	 */
	CommunicationManager cm;

	/** Logs in a new user with a bank card and a pay password. */
	private void newUserWithCard() {
		String phone = loginNewUser();
		cm = SystemService.GetSystemService().GetCommunicationManager();
		// A verification SMS must be requested first, because AddCard takes the code smsCode
		// returns.
		assertTrue(cm.GetVerifyShortMessage(phone, "addBankCard"));
		// Digits from fresh phone numbers make the identity and card numbers differ between runs.
		boolean added = cm.AddCard("张三", newPhone().substring(2) + "12345678X", "62220202" + newPhone().substring(2), phone,
				smsCode(phone), "工商银行");
		assertTrue(cm.lastError, added);
		assertTrue(cm.SetPayPassword(PAY));
		// Reloading the card list fills the user info that card() reads the default card from.
		assertTrue(cm.getCardList());
	}

	private MoneyMakeMoneyActivity openFund() {
		click(top(), R.id.btn_menu_mmm);
		click(tab(), R.id.btn_find_money_mang_money);
		final MoneyMakeMoneyActivity mmm = waitFor(MoneyMakeMoneyActivity.class);
		// Tests read the first rate page's views, so the wait covers both loaded rates and a
		// created page view.
		waitUntil("rates", TIMEOUT, () -> mmm.adapter.getCount() > 0 && mmm.list.get(0).getView() != null);
		return mmm;
	}

	private static String card() {
		return String.valueOf(SystemService.GetSystemService().GetUserInfo().getDefaultCard().cardId);
	}

	private static FundAccount fund() {
		return SystemService.GetSystemService().GetMoneyMakeMoneyInfo();
	}

	private static void tapSoon() throws Exception {
		java.lang.reflect.Field f = ClickUtil.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		// The field is static, so the receiver passed is null.
		f.setLong(null, 0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static InputPaypasswordDialog payDialog() {
		return (InputPaypasswordDialog) ShadowDialog.getLatestDialog();
	}

	private void pay(String password) {
		pay(payDialog(), password);
	}

	private void pay(InputPaypasswordDialog d, String password) {
		// The password goes straight into the hidden edit text, bypassing the dialog's key pad,
		// before submit is clicked.
		d.et_dialog_paypassword_input_hiddenet.setText(password);
		d.btn_dialog_paypassword_input_submit.performClick();
		idle();
	}

	private ArrayList<FundHolding> holdings() {
		assertTrue(cm.fetchList("300", "1"));
		// The holding list is refreshed from the backend first, then copied, so later refreshes
		// leave the returned list unchanged.
		return new ArrayList<FundHolding>(fund().getHoldingList());
	}

	private SaveMoneyActivity saveScreen(MoneyMakeMoneyActivity mmm) throws Exception {
		tapSoon();
		// The handler is called directly with a null view, right after any earlier tap, hence the
		// reset.
		mmm.JumpToSaveMoneyActivity(null);
		return waitFor(SaveMoneyActivity.class);
	}

	@Test
	public void overviewShowsRatesGuideAndRefreshes() throws Exception {
		newUserWithCard();
		MoneyMakeMoneyActivity mmm = openFund();
		assertEquals("0.00", mmm.tv_my_money.getText().toString());
		assertEquals("8.00", text(mmm.list.get(0).getView(), R.id.tv_accRates_annualRate));
		assertEquals(View.VISIBLE, mmm.rlLeadSaveMoney.getVisibility());
		// The guide steps are clicked in display order, and each one moves the overlay on. After
		// the last, the overlay is hidden.
		for (View step : new View[] { mmm.rlLeadSaveMoney, mmm.rlLeadYestedayBenfit, mmm.rlLeadAllBenfit, mmm.rlLeadMyFund,
				mmm.rlLeadSpeed, mmm.rlLeadDrawOut }) {
			step.performClick();
		}
		assertEquals(View.GONE, mmm.rlLeadDrawOut.getVisibility());

		// A 5000 buy goes straight to the backend. moneyMakeMoneyUpdate then refreshes the open
		// screen, and the wait checks the new total.
		assertTrue(cm.storeMoneyAndWallet(card(), "5000", "0", PAY, ""));
		com.lannelor.util.MoneyMakeMoneyUtil.moneyMakeMoneyUpdate();
		waitUntil("refreshed", TIMEOUT, () -> "5000.00".equals(mmm.tv_my_money.getText().toString())
				&& mmm.list.get(0).getView() != null);
		assertEquals("买入5000.00元", text(mmm.list.get(0).getView(), R.id.tv_touzijine));
		// Rebuilt by the system (a rotation), the page the pager shows keeps its fund.
		final FragmentActivity rebuilt = (FragmentActivity) recreate();
		waitUntil("page rebuilt", TIMEOUT, () -> {
			Fragment page = rebuilt.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
			return page != null && page.getView() != null && "买入5000.00元".equals(text(page.getView(), R.id.tv_touzijine));
		});

		rebuilt.finish();
		tapSoon();
		// Opening the sell screen first shows a notice dialog, whose text and button are checked
		// before the list opens.
		openFund().DrawOutMoneyActivity(null);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(text(notice.getWindow().getDecorView(), R.id.tv_content_text).contains("3次买入机会"));
		tapSoon();
		notice.findViewById(R.id.rl_btn).performClick();
		waitFor(DrawOutMoneyActivity.class);
	}

	@Test
	public void buyingChecksTheAmountRulesThenBuysThroughThePayPassword() throws Exception {
		newUserWithCard();
		SaveMoneyActivity save = saveScreen(openFund());
		click(save, R.id.tv_protocol);
		MMMServiceProtocolActivity protocol = waitFor(MMMServiceProtocolActivity.class);
		assertTrue(text(protocol.getWindow().getDecorView(), R.id.tv_protocol_text).startsWith("钱生钱服务协议"));
		protocol.finish();
		waitFor(SaveMoneyActivity.class);
		// Each row is amount and expected toast. 550 is not a whole hundred, 400 is whole but
		// under 500, and 10100 is whole but over 10000. Passing the amount as the assert message
		// names the failing case.
		String[][] rules = { { "", "请输入金额" }, { "550", "金额必须为整百" }, { "400", "金额必须大于500" },
				{ "10100", "金额必须小于10000" } };
		for (String[] rule : rules) {
			type(save, R.id.et_save_money_money, rule[0]);
			save.CallPayPasswordDialog(null);
			idle();
			assertEquals(rule[0], rule[1], lastToast());
		}
		type(save, R.id.et_save_money_money, "5000");
		save.CallPayPasswordDialog(null);
		InputPaypasswordDialog dialog = payDialog();
		// A wrong password keeps the same dialog open, so it is reused for the correct one.
		pay(dialog, "000000");
		waitUntil("wrong password", TIMEOUT, () -> "密码错误".equals(lastToast()));
		pay(dialog, PAY);
		SaveMoneySuccessActivity done = waitFor(SaveMoneySuccessActivity.class);
		assertTrue(save.isFinishing());
		// workDay is comma separated and its first entry is "applyDate-" followed by a date. For
		// "applyDate-X,...", the hint must show "X".
		assertEquals(fund().workDay.split(",")[0].substring("applyDate-".length()),
				text(done.getWindow().getDecorView(), R.id.tv_save_one_hint));
		boolean gift = false;
		// Every shown dialog is searched, because the red-packet gift need not be the latest one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			gift |= d instanceof GetRedPacketButtonDialog && text(d.getWindow().getDecorView(), R.id.txt_money).contains("25元红包");
		}
		assertTrue(gift);
		ArrayList<FundHolding> funds = holdings();
		assertEquals(1, funds.size());
		assertEquals("5000.00", funds.get(0).money);
	}

	@Test
	public void backingOutOfTheCardChoiceKeepsTheDefaultCard() throws Exception {
		String phone = loginNewUser();
		cm = SystemService.GetSystemService().GetCommunicationManager();
		// Both cards share the same identity number and differ only in card number.
		String id = newPhone().substring(2) + "12345678X";
		for (String num : new String[] { "6222020211112222", "6222020233334444" }) {
			assertTrue(cm.GetVerifyShortMessage(phone, "addBankCard"));
			assertTrue(cm.lastError, cm.AddCard("张三", id, num, phone, smsCode(phone), "工商银行"));
		}
		assertTrue(cm.SetPayPassword(PAY) && cm.getCardList());
		String second = ((BankCard) SystemService.GetSystemService().GetUserInfo().cards.get(1)).cardId + "";
		// Moves the default from the first card to the second, then reloads the list so the save
		// screen sees the change.
		assertTrue(cm.SetDefaultBorrowCard(card(), second) && cm.getCardList());
		SaveMoneyActivity save = saveScreen(openFund());
		waitUntil("default card", TIMEOUT, () -> save.bankcard != null && second.equals(save.bankcard.cardId + ""));
		save.ChooseBankCard(null);
		waitFor(MyBankCardsChooseActivity.class).finish();
		waitFor(SaveMoneyActivity.class);
		// Backing out of the chooser without picking must leave the second card selected.
		assertEquals(second, save.bankcard.cardId + "");
	}

	@Test
	public void aChosenRedPacketIsAppliedToTheBuy() throws Exception {
		newUserWithCard();
		// An earlier buy sets the account up. The picker below must then list exactly one packet.
		assertTrue(cm.storeMoneyAndWallet(card(), "5000", "0", PAY, ""));
		SaveMoneyActivity save = saveScreen(openFund());
		type(save, R.id.et_save_money_money, "1000");
		save.SetRedPacket(null);
		MakeRedPacketActivity pick = waitFor(MakeRedPacketActivity.class);
		final ListView packets = (ListView) pick.findViewById(R.id.lv_make_red_packet);
		waitUntil("packets", TIMEOUT, () -> packets.getAdapter().getCount() == 1);
		packets.performItemClick(null, 0, 0);
		waitFor(SaveMoneyActivity.class);
		assertEquals("25", save.redPacketMoney);
		int used = save.number;
		save.CallPayPasswordDialog(null);
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_paypassword_input_money)
				.contains("使用红包后支付：975元"));
		pay(PAY);
		waitFor(SaveMoneySuccessActivity.class);
		assertTrue(cm.walletUse("1000", 1, 300));
		// After cm.walletUse succeeds, the packet used for the buy must no longer be in the shared
		// list.
		for (Object p : CRFApplication.redPacketList) {
			assertTrue(((RedPacketData) p).getNumber() != used);
		}
		// Two holdings: the seeded 5000 buy and this 1000 one.
		assertEquals(2, holdings().size());
	}

	@Test
	public void theFundCardAcceleratesItsFund() throws Exception {
		newUserWithCard();
		assertTrue(cm.storeMoneyAndWallet(card(), "1000", "0", PAY, ""));
		String fundId = holdings().get(0).fundId;
		MoneyMakeMoneyActivity mmm = openFund();
		// First a wrong and then the right password, each through the same confirm, accept and pay
		// steps. The wrong one must toast errorCodes[23] and the right one the success text.
		for (String password : new String[] { "000000", PAY }) {
			mmm.list.get(0).getView().findViewById(R.id.btn_acc).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("加速后未来28天预期收益率提升至8.00%", text(confirm.getWindow().getDecorView(), R.id.tv_tip_content));
			confirm.findViewById(R.id.dialog_re_right).performClick();
			pay(password);
			waitUntil("told", TIMEOUT, () -> (password.equals(PAY) ? "加速成功" : SystemConfig.errorCodes[23]).equals(lastToast()));
		}
		// Polls the holding's detail until its state reads "1", the state this test takes as
		// accelerated.
		waitUntil("accelerated", TIMEOUT, () -> cm.financialManagementDetail(fundId) && "1".equals(fund().state));
	}

	@Test
	public void sellingSendsPrincipalAndIncomeToTheCard() throws Exception {
		newUserWithCard();
		assertTrue(cm.storeMoneyAndWallet(card(), "2000", "1", PAY, ""));
		// Moves the server clock 3 days ahead so the holding earns income. The finally block moves
		// it back so later tests see the real date even if the sale fails.
		clock(3);
		try {
			sell();
		} finally {
			clock(-3);
		}
	}

	private static void clock(int days) throws Exception {
		// Same address rewrite as the admin helper. Opening the stream sends the request, and its
		// body is ignored.
		new java.net.URL(com.lannelor.venus.bll.config.CommunicateConfig.GetHttpClientAdress()
				.replace("CommService.htmls", "admin/clock?days=" + days)).openStream().close();
	}

	private void sell() throws Exception {
		MoneyMakeMoneyActivity mmm = openFund();
		tapSoon();
		mmm.DrawOutMoneyActivity(null);
		DrawOutMoneyActivity list = waitFor(DrawOutMoneyActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.lv_mmm_draw_out);
		waitUntil("holdings", TIMEOUT, () -> rows.getAdapter().getCount() == 1);
		FundHolding h = (FundHolding) rows.getAdapter().getItem(0);
		assertTrue(Double.parseDouble(h.totalIncome) > 0);
		rows.performItemClick(null, 0, 0);
		DrawOutMoneyNextActivity next = waitFor(DrawOutMoneyNextActivity.class);
		// BigDecimal adds the three amounts exactly, so the double compared below carries no
		// summation error beyond the 0.001 tolerance.
		double total = new BigDecimal(h.money).add(new BigDecimal(h.totalIncome)).add(new BigDecimal(h.dengesIncome)).doubleValue();
		assertEquals(total, Double.parseDouble(text(next.getWindow().getDecorView(), R.id.txt_money)), 0.001);
		next.findViewById(R.id.btn_submit).performClick();
		pay(PAY);
		SaveMoneySuccessActivity done = waitFor(SaveMoneySuccessActivity.class);
		assertEquals(View.VISIBLE, done.findViewById(R.id.ll_draw).getVisibility());
		// A full sale removes the holding, and the first income record must carry the same total
		// paid to the card.
		assertTrue(holdings().isEmpty());
		assertTrue(cm.myCapital("300", "1"));
		assertEquals(total, Double.parseDouble(((FundIncomeRecord) fund().getIncomeList().get(0)).money), 0.001);
	}

	@Test
	public void theSellTotalAddsPrincipalAndBothIncomesRoundedToCents() {
		newUserWithCard();
		FundHolding h = new FundHolding();
		h.fundId = "1";
		// The comma in "1,000.00" checks that the screen parses grouped amounts.
		h.money = "1,000.00";
		h.totalIncome = "12.34";
		h.dengesIncome = "0.566";
		h.state = "0";
		fund().getHoldingList().add(h);
		// Position 0 points at the holding added to the shared list above. FLAG_ACTIVITY_NEW_TASK
		// is needed because the application context starts the screen.
		app.startActivity(new android.content.Intent(app, DrawOutMoneyNextActivity.class).putExtra("position", 0)
				.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
		DrawOutMoneyNextActivity next = waitFor(DrawOutMoneyNextActivity.class);
		// 1000.00 + 12.34 + 0.566 = 1012.906, shown rounded to 1012.91, while the benefit field
		// keeps the raw 0.566.
		assertEquals("1012.91", text(next.getWindow().getDecorView(), R.id.txt_money));
		assertEquals("0.566", text(next.getWindow().getDecorView(), R.id.txt_benifit));
	}

	@Test
	public void benefitListDetailAndCreditors() throws Exception {
		newUserWithCard();
		assertTrue(cm.storeMoneyAndWallet(card(), "1000", "0", PAY, ""));
		assertTrue(cm.storeMoneyAndWallet(card(), "3000", "0", PAY, ""));
		FundHolding sold = holdings().get(0);
		// Selling the first listed holding leaves one active (white) and one sold (black). The
		// remaining active row shows 1000, so the sold one was the 3000 buy.
		assertTrue(cm.fetch(card(), sold.money, sold.fundId, PAY, 1));
		MoneyMakeMoneyActivity mmm = openFund();
		tapSoon();
		mmm.JumpToBenifitListActivity(null);
		BenifitListActivity benefits = waitFor(BenifitListActivity.class);
		waitUntil("white list", TIMEOUT, () -> benefits.lv_white_list.getAdapter().getCount() == 1);
		benefits.ShowMore(null);
		waitUntil("black list", TIMEOUT, () -> benefits.lv_black_list.getAdapter().getCount() == 1);
		View row = benefits.whiteAdapter.getView(0, null, benefits.lv_white_list);
		assertEquals("￥1000.00", text(row, R.id.tv_benifit_money));
		// Bought today: nothing earned yesterday.
		assertEquals("￥0.00", text(row, R.id.tv_benifit_yestday_benifit));
		row.findViewById(R.id.lv_self).performClick();
		FinancialManagementDetailActivity detail = waitFor(FinancialManagementDetailActivity.class);
		waitUntil("detail", TIMEOUT, () -> detail.stateFlag);
		// After the sale, the first holding is the remaining one, and its order number is its
		// fundId prefixed with "F".
		assertEquals("订单号：F" + holdings().get(0).fundId, detail.tvDetailNumber.getText().toString());
		detail.JumpToMyCreditorActivity(null);
		MyCreditorActivity creditors = waitFor(MyCreditorActivity.class);
		// Waits until the creditor screen has written an update date after its label.
		waitUntil("creditors", TIMEOUT, () -> creditors.tvDate.getText().toString().startsWith("信息更新截止: 2"));
	}

	@Test
	public void myFundFlowsAndTheHelpCentre() throws Exception {
		newUserWithCard();
		assertTrue(cm.storeMoneyAndWallet(card(), "700", "0", PAY, ""));
		MoneyMakeMoneyActivity mmm = openFund();
		tapSoon();
		// The middle area of the overview opens the fund flow list.
		mmm.findViewById(R.id.rl_middle).performClick();
		MyFundActivity flows = waitFor(MyFundActivity.class);
		final ListView lines = (ListView) flows.findViewById(R.id.lvDiscovery);
		waitUntil("flows", TIMEOUT, () -> lines.getAdapter().getCount() == 1);
		View row = flows.adapter.getView(0, null, lines);
		// The single 700 buy shows as one deposit row.
		assertEquals("存入", text(row, R.id.tv_state));
		flows.finish();
		idle();
		mmm.findViewById(R.id.btnHelp).performClick();
		final com.lannelor.venus.view.activity.other.HelpCenterActivity help = waitFor(
				com.lannelor.venus.view.activity.other.HelpCenterActivity.class);
		final android.webkit.WebView web = (android.webkit.WebView) help.findViewById(R.id.wv_help_center);
		// The help page is loaded from a file on external storage, and the file's contents are
		// checked next.
		waitUntil("help page", TIMEOUT, () -> "file:///mnt/sdcard/mmm_help.html".equals(
				org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
		assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(android.os.Environment.getExternalStorageDirectory().getPath(), "mmm_help.html")), "UTF-8")
				.contains("加速 28 天"));
	}
}
