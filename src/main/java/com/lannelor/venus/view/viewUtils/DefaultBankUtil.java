/*
 * Finds the bank card flagged isDefault in a raw list of BankCard objects, returning it as a
 * reference, as an index or as a yes/no test.
 */
package com.lannelor.venus.view.viewUtils;

import android.util.Log;

import com.lannelor.venus.chat.BankCard;

import java.util.ArrayList;
import java.util.Iterator;

public class DefaultBankUtil {

	/**
	 * Returns the first card marked default, else the first card, else null.
	 */
	public static BankCard getDefaultCard(ArrayList bankCards) {
		if (bankCards.isEmpty()) {
			return null;
		}

		BankCard defaultCard = null ; 
		for(Iterator BankCardIterator =bankCards.iterator();BankCardIterator.hasNext();){
			BankCard bankCard = (BankCard) BankCardIterator.next();
			if(bankCard.isDefault){
				defaultCard = bankCard ;
				return defaultCard;
			}
		}
		// When no card is flagged, the first card stands in; flags [false, false] give element 0.
		defaultCard = (BankCard) bankCards.get(0); 
		return defaultCard;
	}

	/**
	 * An empty list and a list with no default both return 0, so pair this with hasDefaultCardId
	 * to tell them apart; flags [false, true, true] return 1.
	 */
	public static int getDefaultCardId(ArrayList bankCards) {
		//返回默认卡的下标，没有则返回 0
		int defaultCard = 0 ; 
		for(int i =0;i< bankCards.size();i++){
			if(((BankCard) bankCards.get(i)).isDefault ){
				defaultCard = i; 
				break ;
			}
			Log.i("isDefaultCard", ""+((BankCard) bankCards.get(i)).isDefault);
		}		
		return defaultCard;
	}

	public static boolean hasDefaultCardId(ArrayList bankCards) {
		boolean hasDefaultCard = false ;
		for(Iterator BankCardIterator =bankCards.iterator();BankCardIterator.hasNext();){
			BankCard bankCard = (BankCard) BankCardIterator.next();
		
			if(bankCard.isDefault){
				hasDefaultCard = true;
				break;
			}
		}
		return hasDefaultCard;
	}

}
