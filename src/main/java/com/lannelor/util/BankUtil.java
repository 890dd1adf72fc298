package com.lannelor.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lannelor.venus.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * Banks: the bank of a card number (res/xml/banks.xml maps the first six digits, the BIN, to the
 * bank's name; a longer prefix of the number matches too) and the pictures of each bank.
 */
public class BankUtil {
	/** The name given for a card number whose BIN is not listed. */
	public static final String UNKNOWN_BANK = "未知银行";

	public static String GetBankNameByFirstSixBankNum(Context context, String firstSixNum) {
		XmlResourceParser parser = context.getResources().getXml(R.xml.banks);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "bank".equals(parser.getName())
						&& firstSixNum.startsWith(parser.getAttributeValue(null, "bin"))) {
					return parser.getAttributeValue(null, "name");
				}
			}
		} catch (Exception e) {
			LogUtil.i("BankUtil", "banks.xml " + e);
		} finally {
			parser.close();
		}
		return UNKNOWN_BANK;
	}

	/**
	 * Whether bank is one of the supported banks; the first entry of supportBanks is the
	 * spinner's "请选择" and does not count.
	 */
	public static boolean IsSupport(String bank, String[] supportBanks) {
		if (bank == null || supportBanks == null) {
			return false;
		}
		for (int i = 1; i < supportBanks.length; i++) {
			if (bank.equals(supportBanks[i])) {
				return true;
			}
		}
		return false;
	}

	/** Part of each bank's name, in the order of the picture lists below. */
	private static final String[] BANK_KEYS = { "工商", "农业", "建设", "交通", "招商", "光大", "兴业", "邮政", "中国银行" };
	private static final int[] M_ICONS = { R.drawable.icon_bank_m_gsyh, R.drawable.icon_bank_m_nyyh,
			R.drawable.icon_bank_m_jsyh, R.drawable.icon_bank_m_jtyh, R.drawable.icon_bank_m_zsyh,
			R.drawable.icon_bank_m_gdyh, R.drawable.icon_bank_m_xyyh, R.drawable.icon_bank_m_yzyh,
			R.drawable.icon_bank_m_zgyh };
	private static final int[] CARDS = { R.drawable.my_bank_gsyh, R.drawable.my_bank_lyyh,
			R.drawable.my_bank_jsyh, R.drawable.my_bank_jtyh, R.drawable.my_bank_zsyh,
			R.drawable.my_bank_gdyh, R.drawable.my_bank_xyyh, R.drawable.my_bank_yzyh,
			R.drawable.my_bank_zgyh };

	private static int bankIndex(String bankName) {
		for (int i = 0; bankName != null && i < BANK_KEYS.length; i++) {
			if (bankName.contains(BANK_KEYS[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The round bank mark shown beside a card.
	 */
	public static int getBankMIconDrawAbleId(String bankName) {
		int i = bankIndex(bankName);
		return i < 0 ? R.drawable.icon_bank_m_alert : M_ICONS[i];
	}

	/**
	 * The background of a card in the card list.
	 */
	public static int getBankDrawAbleId(String bankName) {
		int i = bankIndex(bankName);
		return i < 0 ? R.drawable.my_bank_default_bank : CARDS[i];
	}
}
