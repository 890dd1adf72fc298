/*
 * Maps push-message identifiers to small integer codes and builds an Intent for the screen that
 * matches a message. getFunctionCode turns a function key into 4, 5 or 6 (400 otherwise), and
 * getFunctionName turns those codes into display labels. getStateCode turns a function/state key
 * pair into a state number. startActivity switches on a function code and on the state code
 * already held in the MessagePushData to pick the target activity and its extras. State numbers
 * restart at 0 within each group, so a state code means something only together with its function
 * code.
 */
package com.lannelor.util;

import android.content.Context;
import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessagePushData;
import com.lannelor.venus.view.activity.mmm.FinancialManagementDetailActivity;
import com.lannelor.venus.view.activity.mmm.SaveMoneySuccessActivity;
import com.lannelor.venus.view.activity.set.inventory.RepayScheduleOfDealingItemDetailActivity;
import com.lannelor.venus.view.activity.set.inventory.ScheduleOfDealingItemDetailActivity;
import com.lannelor.venus.view.activity.webview.HttpWebViewActivity;

public class PushStringUtil
{
	
	/**
	 * getFunctionName returns these three labels for codes 6, 4 and 5 respectively.
	 */
	public static final String PUSH_GOLD = "花信";
	public static final String PUSH_HHQ = "钱生钱";
	public static final String PUSH_XJD = "现金贷";
	
	
	/**
	 * The keys below are public and not final, so getFunctionCode and getStateCode compare against
	 * whatever values they hold at call time.
	 */
	public static String CASH_LOANS = "cash_loans";//现金贷
	
	public static String BORROW_SUCCESS = "borrow_success";
	public static String BORROWED_TO_ACCOUNT = "borrowed_to_account";
	
	
	public static String REIMBURSEMENT_TO_REMIND = "reimbursement_to_remind";
	public static String REIMBURSEMENT_3_DAY = "reimbursement_3_day";
	public static String PAYMENT_SUCCESS = "payment_success";
	
	public static String OVERDUE_REMINDERS = "overdue_reminders";
	public static String OVERDUE_LOAN_1_DAY = "overdue_loan_1_day";
	public static String OVERDUE_LOAN_30_DAY = "overdue_loan_30_day";
	
	public static String MONEY_BEGETS_MONEY = "money_begets_money";//钱生钱
	
	public static String STORES_APPLICATION_SUCCESS = "stores_application_success";
	public static String BUY_APPLICATION_SUCCESS = "buy_application_success";
	public static String DEPOSIT_PRINCIPAL_FAILURE = "deposit_principal_failure";
	public static String UNIONPAY_AUDIT_FAILURE = "unionpay_audit_failure";
	public static String DEPOSIT_PRINCIPAL_SUCCESS = "deposit_principal_success";
	public static String UNIONPAY_AUDIT_SUCCESS = "unionpay_audit_success";
	
	public static String WITHDRAW_FUNDS = "withdraw_funds";
	public static String SELL_APPLICATION_SUCCESS = "sell_application_success";
	public static String SELL_TO_ACCOUNT = "sell_to_account";
	public static String PLAY_MONEY_CREDITED = "play_money_credited";
	public static String SELL_ACCOUNT_FAILURE = "sell_account_failure";
	public static String PLAY_MONEY_FAILURE = "play_money_failure";
	
	public static String ACCELERATE_SUCCESS_REMIND = "accelerate_success_remind";
	public static String INCOME_ACCELERATED = "income_accelerated";
	
	public static String ACCELERATE_EXPIRATION_REMINDER = "accelerate_expiration_reminder";
	public static String GAINS_ACCELERATED_3_DAY = "gains_accelerated_3_day";
	
	public static String GOLD_COINS = "gold_coins";//花信
	public static String INCREASE_COINS = "increase_coins";
	public static String COINS_INCREASES_REMINDERS = "coins_increases_reminders";
	
	public static String GOLD_BALEA = "gold_worth_balance_notice";
	public static String WITHDRAWAL_REMIND = "withdrawal_remind";
	public static String GOlD_COINS_USING = "gold_coins_using";
	
	public static String WEBVIEW = "webview";
	public static String ADD_PHONE_NUMBER = "addPhoneNum";
	public static String RED_PACKET = "red_packet";
	
	
	/**
	 * Calls equals on func, so a null func throws NullPointerException. For example, "cash_loans"
	 * gives 5, and any unrecognised key such as "abc" gives 400.
	 */
	public static int getFunctionCode( String func )
	{
		return func.equals( MONEY_BEGETS_MONEY ) ? 4 : func.equals( CASH_LOANS ) ? 5 : func.equals( GOLD_COINS ) ? 6 : 400;
	}
	
	public static String getFunctionName( int code )
	{
		// Any code other than 4, 5 or 6, including the 400 fallback, returns the empty string.
		String funcName = "";
		switch ( code )
		{
		case 4:
			funcName = PUSH_HHQ;
			break;
		case 5:
			funcName = PUSH_XJD;
			break;
		case 6:
			funcName = PUSH_GOLD;
			break;
		}
		return funcName;
	}
	
	/**
	 * Pairs are tested in order and the first match returns. Numbers repeat across groups: the
	 * loan pairs give 0-4, the money pairs give 0-7, and the coin and webview pairs give 0-4. For
	 * example, func "overdue_reminders" with state "overdue_loan_30_day" gives 4. Unmatched pairs
	 * give 400, and a null func throws.
	 */
	public static int getStateCode( String func, String state )
	{
		if ( func.equals( BORROW_SUCCESS ) && state.equals( BORROWED_TO_ACCOUNT ) ) return 0;
		if ( func.equals( REIMBURSEMENT_TO_REMIND ) && state.equals( REIMBURSEMENT_3_DAY ) ) return 1;
		// Here func and state must both equal "payment_success".
		if ( func.equals( PAYMENT_SUCCESS ) && state.equals( PAYMENT_SUCCESS ) ) return 2;
		if ( func.equals( OVERDUE_REMINDERS ) && state.equals( OVERDUE_LOAN_1_DAY ) ) return 3;
		if ( func.equals( OVERDUE_REMINDERS ) && state.equals( OVERDUE_LOAN_30_DAY ) ) return 4;
		if ( func.equals( STORES_APPLICATION_SUCCESS ) && state.equals( BUY_APPLICATION_SUCCESS ) ) return 0;
		if ( func.equals( DEPOSIT_PRINCIPAL_FAILURE ) && state.equals( UNIONPAY_AUDIT_FAILURE ) ) return 1;
		if ( func.equals( DEPOSIT_PRINCIPAL_SUCCESS ) && state.equals( UNIONPAY_AUDIT_SUCCESS ) )
		{
			// This is the only pair with a side effect: moneyMakeMoneyUpdate runs before 2 is
			// returned, so getStateCode is not a pure lookup.
			MoneyMakeMoneyUtil.moneyMakeMoneyUpdate( );
			return 2;
		}
		if ( func.equals( WITHDRAW_FUNDS ) && state.equals( SELL_APPLICATION_SUCCESS ) ) return 3;
		if ( func.equals( SELL_TO_ACCOUNT ) && state.equals( PLAY_MONEY_CREDITED ) ) return 4;
		if ( func.equals( ACCELERATE_SUCCESS_REMIND ) && state.equals( INCOME_ACCELERATED ) ) return 5;
		if ( func.equals( ACCELERATE_EXPIRATION_REMINDER ) && state.equals( GAINS_ACCELERATED_3_DAY ) ) return 6;
		if ( func.equals( SELL_ACCOUNT_FAILURE ) && state.equals( PLAY_MONEY_FAILURE ) ) return 7;
		if ( func.equals( INCREASE_COINS ) && state.equals( COINS_INCREASES_REMINDERS ) ) return 0;
		if ( func.equals( GOLD_BALEA ) && state.equals( WITHDRAWAL_REMIND ) ) return 1;
		if ( func.equals( GOLD_BALEA ) && state.equals( GOlD_COINS_USING ) ) return 2;
		if ( func.equals( WEBVIEW ) && state.equals( ADD_PHONE_NUMBER ) ) return 3;
		if ( func.equals( WEBVIEW ) && state.equals( RED_PACKET ) ) return 4;
		return 400;
	}
	
	/**
	 * Only builds the Intent and does not start it. Returns null for an unknown function code, for
	 * state 5 or any unlisted state under 4, for states outside 0-4 under 5, and for any state but
	 * 3 under 6, so callers must handle null.
	 */
	public static Intent startActivity( Context cxt, int functionCode, MessagePushData message )
	{
		int stateCode = message.getStateCode( );
		Intent intent = null;
		switch ( functionCode )
		{
		case 4:
			// The "state" extra is not the state code itself. State 0 sends "0", 1 sends "2", 2
			// sends "1", 3 sends "0", 4 sends "1" and 7 sends "2". States 0-2 send moneyState "买入"
			// and states 3, 4 and 7 send "卖出".
			switch ( stateCode )
			{
			case 0:
				intent = new Intent( cxt, SaveMoneySuccessActivity.class );
				intent.putExtra( "moneyState", "买入" );
				intent.putExtra( "work_day", message.getWorkDay( ) );
				intent.putExtra( "state", "0" );
				break;
			case 1:
				intent = new Intent( cxt, SaveMoneySuccessActivity.class );
				intent.putExtra( "moneyState", "买入" );
				intent.putExtra( "work_day", message.getWorkDay( ) );
				intent.putExtra( "state", "2" );
				break;
			case 2:
				intent = new Intent( cxt, SaveMoneySuccessActivity.class );
				intent.putExtra( "moneyState", "买入" );
				intent.putExtra( "work_day", message.getWorkDay( ) );
				intent.putExtra( "state", "1" );
				break;
			case 3:
				intent = new Intent( cxt, SaveMoneySuccessActivity.class );
				intent.putExtra( "moneyState", "卖出" );
				intent.putExtra( "work_day", message.getWorkDay( ) );
				intent.putExtra( "state", "0" );
				break;
			case 4:
				intent = new Intent( cxt, SaveMoneySuccessActivity.class );
				intent.putExtra( "moneyState", "卖出" );
				intent.putExtra( "work_day", message.getWorkDay( ) );
				intent.putExtra( "state", "1" );
				break;
			case 6:
				intent = new Intent( cxt, FinancialManagementDetailActivity.class );
				// Appending "" turns the id into a String extra, whatever type getId returns.
				intent.putExtra( "fundId", message.getId( ) + "" );
				break;
			case 7:
				intent = new Intent( cxt, SaveMoneySuccessActivity.class );
				intent.putExtra( "moneyState", "卖出" );
				intent.putExtra( "work_day", message.getWorkDay( ) );
				// State 7 is the only one under function 4 that also passes money and fundId.
				intent.putExtra( "money", message.getMoney( ) );
				intent.putExtra( "fundId", message.getId( ) + "" );
				intent.putExtra( "state", "2" );
				break;
			}
			break;
		case 5:
			// No extras are added for this group. States 1 and 2 open the repayment detail screen,
			// and states 0, 3 and 4 open the other detail screen.
			switch ( stateCode )
			{
				case 0:
					intent = new Intent( cxt, ScheduleOfDealingItemDetailActivity.class );
					break;
				case 1:
					intent = new Intent( cxt, RepayScheduleOfDealingItemDetailActivity.class );
					break;
				case 2:
					intent = new Intent( cxt, RepayScheduleOfDealingItemDetailActivity.class );
					break;
				case 3:
					intent = new Intent( cxt, ScheduleOfDealingItemDetailActivity.class );
					break;
				case 4:
					intent = new Intent( cxt, ScheduleOfDealingItemDetailActivity.class );
					break;
			}
			break;
		case 6:
			switch ( stateCode )
			{
			// getStateCode gives 3 in this numbering for the webview/addPhoneNum pair.
			case 3:
				intent = new Intent( cxt, HttpWebViewActivity.class );
				// The current username is appended directly after the message URL, with no
				// separator or encoding added.
				intent.putExtra( "httpUrl", message.getUrl( ) + CRFApplication.getCurrentUsername( ) );
				break;
			}
			break;
		}
		return intent;
	}
}
