/*
 * Tests the money rows reached from the me tab, built on MoneyTestBase. Each test first makes a
 * member with a bound card and a pay password, and some then raise its rank with an approval code
 * from a second user. Results are checked in screen text and in values read back through
 * CommunicationManager. member sets the phone field that the later helpers and asserts read, so it
 * must run first in each test. Jumps between screens are made by calling the activities' handlers
 * directly with a null view after unguard().
 */
package com.lannelor.venus.view.activity.set.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.model.RedPacketData;
import com.lannelor.venus.view.activity.common.InputActivity;
import com.lannelor.venus.view.activity.profit.RedPacketExplainActivity;
import com.lannelor.venus.view.activity.profit.RedPacketManagerActivity;
import com.lannelor.venus.view.activity.set.MoneyTestBase;
import com.lannelor.venus.view.activity.set.account.coin.CoinDrawSuccessActivity;
import com.lannelor.venus.view.activity.set.account.coin.CoinManagerActivity;
import com.lannelor.venus.view.activity.set.p2pinfo.P2PInfoActivity;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account, rank, coin, red packet and P2P rows of the me tab, against the backend stand-in.
 */
public class AccountMoneyTest extends MoneyTestBase {
	/**
	 * The six-digit pay password given to both the member and the inviting user, and used for
	 * their purchases, withdrawals and loan.
	 */
	private static final String PAY = "654321";
	/**
	 * Null until member runs.
	 */
	private String phone;

	private static CommunicationManager cm() {
		return CRFApplication.communicationManager;
	}

	private static UserInfo user() {
		return CRFApplication.systemService.GetUserInfo();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A logged-in user with a card and a pay password; returns the card's id. */
	private String member() {
		phone = loginNewUser();
		bindCard(phone, newId(), newCard("622202"), "工商银行");
		assertTrue(cm().SetPayPassword(PAY) && cm().getCardList());
		// getCardList refreshes the user's cards, so index 0 is the card just bound. Its numeric
		// id is turned into the string that the money calls take.
		return ((BankCard) user().cards.get(0)).cardId + "";
	}

	/**
	 * An approval code for the logged-in user from a user of rank LV3 (a card and 36 purchases
	 * give integral 200), made on its own session; the app's user is then read again.
	 */
	private String approvalCode() {
		String sender = newPhone();
		register(sender, PASSWORD);
		// A separate manager keeps the inviting user's session apart from the app's own session in
		// CRFApplication.communicationManager.
		CommunicationManager other = new CommunicationManager();
		assertTrue(other.Login(sender, PASSWORD, false, false));
		assertTrue(other.GetVerifyShortMessage(sender, "addBankCard"));
		assertTrue(other.AddCard(NAME, newId(), newCard("622202"), sender, smsCode(sender), "工商银行"));
		assertTrue(other.SetPayPassword(PAY) && other.getCardList());
		String card = ((BankCard) user().cards.get(0)).cardId + "";
		for (int i = 0; i < 36; i++) {
			assertTrue(other.lastError, other.storeMoneyAndWallet(card, "100", "0", PAY, ""));
		}
		// The invite goes to the member's phone. The member is then logged in again and the code
		// is read from CRFApplication.INVITECODE.
		assertTrue(other.lastError, other.sendInviteCode(phone, NAME));
		assertTrue(cm().Login(phone, PASSWORD, false, true) && cm().getCardList());
		return CRFApplication.INVITECODE;
	}

	/** Levels the user up with an approval code through the account screen. */
	private AccountActivity levelUp() {
		String code = approvalCode();
		// The account row is matched by its visible text, since it has no id to click.
		clickText(meTab(), "账户");
		AccountActivity account = waitFor(AccountActivity.class);
		unguard();
		// The code is typed into the input screen and submitted, and success must open
		// LevelUpSuccessActivity.
		account.JumpToInputActivity(null);
		InputActivity input = waitFor(InputActivity.class);
		type(input, R.id.etName, code);
		click(input, R.id.btn_inputact_command);
		waitFor(LevelUpSuccessActivity.class);
		return account;
	}

	/** A member's coin screen, reached from the account screen, with the balance shown. */
	private CoinManagerActivity coins() {
		member();
		AccountActivity account = levelUp();
		// Leaves the success screen through its title before the coin screen is opened from the
		// account activity.
		click(top(), R.id.ll_myTitle);
		unguard();
		account.JumpToCoinManagerActivity(null);
		CoinManagerActivity coins = waitFor(CoinManagerActivity.class);
		// The screen counts as loaded only when the balance text equals the user's coin value as a
		// string, for example 100.0, and that value is positive.
		waitUntil("balance", TIMEOUT, () -> text(coins, R.id.tv_money).equals(user().coin + "") && user().coin > 0);
		return coins;
	}

	@Test
	public void accountShowsTheUserAndTakesAnApprovalCode() {
		member();
		clickText(meTab(), "账户");
		AccountActivity account = waitFor(AccountActivity.class);
		assertEquals(phone, text(account, R.id.tv_nickname));
		// The masked phone is wrapped in parentheses, for example (138****5678).
		assertEquals("(" + phone.substring(0, 3) + "****" + phone.substring(7) + ")", text(account, R.id.tv_phone));
		assertEquals("￥0.0", text(account, R.id.tv_coin));
		assertEquals("20%", text(account, R.id.tv_integral));
		click(account, R.id.btn_exit);

		levelUp();
		LevelUpSuccessActivity done = (LevelUpSuccessActivity) top();
		// The approval code lifts the member to LV2 with 100.00 coins, which accountInfo then
		// confirms on the server.
		assertEquals("LV2", text(done, R.id.tv_level));
		assertEquals("100.00", text(done, R.id.tv_coin));
		assertTrue(cm().accountInfo());
		assertEquals("LV2", user().rank);
		assertEquals(100.0, user().coin, 0);
	}

	@Test
	public void rankShowsLevelProgressAndPrivileges() {
		member();
		clickText(meTab(), "账户");
		unguard();
		waitFor(AccountActivity.class).JumpToHuaXinRankActivity(null);
		HuaXinRankActivity rank = waitFor(HuaXinRankActivity.class);
		waitUntil("rank loaded", TIMEOUT, () -> "20%".equals(text(rank, R.id.tv_integral)));
		assertEquals(phone, text(rank, R.id.tv_name));
		assertEquals("(" + phone.substring(0, 3) + "****" + phone.substring(7) + ")", text(rank, R.id.tv_phone_number));
		// Before levelling up, the upgrade line names a referral by an LV3 user. The privilege
		// rows show financing and more cash, and hide cash and other.
		assertEquals("由LV3以上用户实名推荐", text(rank, R.id.tv_main_integral_upgrade));
		assertEquals(View.VISIBLE, rank.findViewById(R.id.rl_financing).getVisibility());
		assertEquals(View.GONE, rank.findViewById(R.id.rl_cash).getVisibility());
		assertEquals(View.VISIBLE, rank.findViewById(R.id.rl_more_cash).getVisibility());
		assertEquals(View.GONE, rank.findViewById(R.id.rl_more_other).getVisibility());
	}

	@Test
	public void coinsAreWithdrawnToTheCard() {
		CoinManagerActivity coins = coins();
		assertEquals("100.0", text(coins, R.id.tv_money));
		// Withdrawing 60 of the 100 coins through the pay-password dialog must leave 40 on the
		// server.
		type(coins, R.id.et_coin_manage_coin, "60");
		coins.ShowCoinDrawPassword(null);
		InputPaypasswordDialog dialog = (InputPaypasswordDialog) ShadowDialog.getLatestDialog();
		dialog.et_dialog_paypassword_input_hiddenet.setText(PAY);
		dialog.btn_dialog_paypassword_input_submit.performClick();
		CoinDrawSuccessActivity done = waitFor(CoinDrawSuccessActivity.class);
		assertEquals("60元", text(done, R.id.tv_money));
		assertTrue(cm().accountInfo());
		assertEquals(40.0, user().coin, 0);
	}

	@Test
	public void coinWithdrawalBounds() {
		CoinManagerActivity coins = coins();
		// Each case pairs an amount with its expected toast: an empty field, 49.99 below the
		// withdrawal minimum, and 100.01, one cent over the 100.0 balance.
		String[][] cases = { { "", "请输入取现金额." }, { "49.99", "金额小于最低取现额" }, { "100.01", "您暂时没有那么多金币" } };
		for (String[] c : cases) {
			// The field is emptied before each amount so no text from the earlier case remains.
			type(coins, R.id.et_coin_manage_coin, "");
			type(coins, R.id.et_coin_manage_coin, c[0]);
			coins.ShowCoinDrawPassword(null);
			idle();
			assertEquals(c[1], lastToast());
			// No rejected amount may open the pay-password dialog, and the balance must stay at
			// 100.
			assertFalse(ShadowDialog.getLatestDialog() instanceof InputPaypasswordDialog);
		}
		assertTrue(cm().accountInfo());
		assertEquals(100.0, user().coin, 0);
	}

	@Test
	public void redPacketsListByStateWithTheirExplanation() {
		String card = member();
		assertTrue(cm().storeMoneyAndWallet(card, "1000", "0", PAY, ""));
		// The wallet id read after the first purchase is passed with the second purchase. The
		// three purchases are expected to leave one packet on the unused page and one on the used
		// page.
		String used = CRFApplication.systemService.GetMoneyMakeMoneyInfo().walletId;
		assertTrue(cm().storeMoneyAndWallet(card, "100", "0", PAY, used));
		assertTrue(cm().storeMoneyAndWallet(card, "2000", "0", PAY, ""));
		clickText(meTab(), "红包");
		RedPacketManagerActivity packets = waitFor(RedPacketManagerActivity.class);
		ViewPager pager = (ViewPager) packets.findViewById(R.id.red_packet_vp);
		ListView unused = list(pager, 0), usedList = list(pager, 1);
		waitUntil("packets listed", TIMEOUT, () -> unused.getAdapter().getCount() == 1 && usedList.getAdapter().getCount() == 1);
		unused.performItemClick(null, 0, 0);
		RedPacketExplainActivity explain = waitFor(RedPacketExplainActivity.class);
		waitUntil("explanation", TIMEOUT, () -> text(explain, R.id.tv_explain).startsWith("红包面值 10.00 元"));
		assertEquals("买入赠送", text(explain, R.id.tv_action));
		// The date is the ten characters after the marker in the explanation text, and it must
		// match the date in the time label.
		String until = text(explain, R.id.tv_explain).split("有效期至 ")[1].substring(0, 10);
		assertEquals("有效时间：" + until, text(explain, R.id.tv_time));

		// Rebuilt by the system, the pages keep their states; closed, they leave no observer behind.
		explain.finish();
		waitFor(RedPacketManagerActivity.class);
		// recreate rebuilds the activity as the system would, so the pages are looked up again on
		// the new activity's pager.
		Activity rebuilt = recreate();
		ListView usedAgain = list((ViewPager) rebuilt.findViewById(R.id.red_packet_vp), 1);
		waitUntil("used page rebuilt", TIMEOUT, () -> usedAgain.getAdapter().getCount() == 1);
		assertEquals(1, ((RedPacketData) usedAgain.getAdapter().getItem(0)).getState());
		rebuilt.finish();
		idle();
		// After the rebuilt screen finishes, no observer may remain registered on the red packet
		// content uri.
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://crfvenus/red_packet")).isEmpty());
	}

	/** The page the pager shows, found as the pager's adapter files it (also after a rebuild). */
	private static ListView list(ViewPager pager, int page) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. The page's
		// fragment must already exist and have a view, or this throws.
		Fragment f = ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
		return (ListView) f.getView().findViewById(R.id.lv_transaction_list);
	}

	@Test
	public void p2pLoanQueryShowsTheLoan() {
		String card = member();
		assertTrue(cm().GetVerifyShortMessage(phone, "drawMoney"));
		// Borrowing 500 needs a drawMoney SMS code. The member is logged in again before the P2P
		// screen is opened.
		assertTrue(cm().lastError, cm().drawMoney(card, PAY, smsCode(phone), "500", "15"));
		assertTrue(cm().Login(phone, PASSWORD, false, true));
		click(meTab(), R.id.rl_set_p2p);
		P2PInfoActivity p2p = waitFor(P2PInfoActivity.class);
		waitUntil("loan shown", TIMEOUT, () -> "正常还款".equals(text(p2p, R.id.tv_p2pinfo_title_state)));
		// A new loan shows the full 500.00 remaining over a single instalment.
		assertEquals("500.00", text(p2p, R.id.tv_p2pinfo_money_remain));
		assertEquals("/1期", text(p2p, R.id.tv_p2pinfo_repay_times_all));
		assertEquals("姓名：" + NAME, text(p2p, R.id.tv_p2pinfo_name));
	}
}
