/*
 * Orders SortModel entries by sort letter, and derives that letter from a name's first character
 * using pinyin4j.
 */
package com.lannelor.util;

import com.lannelor.venus.model.SortModel;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 
 * @功能描述  排序规则
 */
public class PinyinComparator implements Comparator<SortModel> {


	public int compare(SortModel o1, SortModel o2) {
		// 按首字母排序，"@"排在最前，"#"排在最后
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

	/**
	 * 名字的拼音首字母，A-Z以外为"#"
	 */
	public static String getSortLetter(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char first = name.trim().charAt(0);
		// A Chinese first character yields its first reading, e.g. 张 gives zhang, hence Z. For
		// other characters the array is null, so the character itself is used; a digit becomes
		// "#".
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
		String letter = pinyin != null && pinyin.length > 0 ? pinyin[0].substring(0, 1) : String.valueOf(first);
		letter = letter.toUpperCase();
		return letter.matches("[A-Z]") ? letter : "#";
	}

}
