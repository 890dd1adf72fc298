package com.lannelor.util;

import com.lannelor.venus.model.SortModel;

import java.util.Comparator;

/**
 * 
 * @功能描述  排序规则
 */
public class PinyinComparator implements Comparator<SortModel> {


	/**
	 * Orders by sort letter, with "@" placed before all others and "#" after all others.
	 */
	public int compare(SortModel o1, SortModel o2) {
		// 按首字母排序，"@"排在最前，"#"排在最后
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
