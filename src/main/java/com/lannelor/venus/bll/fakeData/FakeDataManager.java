package com.lannelor.venus.bll.fakeData;

import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.bll.SystemService;

public class FakeDataManager {
	public static void fakeCard() {
		BankCard card = new BankCard();
		card.bankName = "中国工商银行";
		card.cardId = 1;
		card.cardNumber = "6222000000000000000";
		SystemService.GetSystemService().GetUserInfo().initBankCardList();
		SystemService.GetSystemService().GetUserInfo().bankCardList.add(card);
		SystemService.GetSystemService().GetUserInfo().updateBankCards(true);
		card.isDefault = true;
	}
}
