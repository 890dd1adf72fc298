/*
 * Replaces the current user's card list with one hard-coded card and marks it as the default. It
 * also sets the user's has-card flag.
 */
package com.lannelor.venus.bll.fakeData;

import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.bll.SystemService;

public class FakeDataManager {
	public static void fakeCard() {
		BankCard card = new BankCard();
		card.bankName = "中国工商银行";
		card.cardId = 1;
		card.cardNumber = "6222000000000000000";
		SystemService.GetSystemService().GetUserInfo().clearCards();
		SystemService.GetSystemService().GetUserInfo().cards.add(card);
		SystemService.GetSystemService().GetUserInfo().setHasCard(true);
		card.isDefault = true;
	}
}
