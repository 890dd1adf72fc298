package com.lannelor.venus.bll.util;

import com.lannelor.venus.R;

/**
 * The pictures of a user's rank "LV0" to "LV5", as the rank screen shows them.
 */
public class RankManager {

	private static int level(String rank) {
		try {
			return Integer.parseInt(rank.substring(2));
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getLevelDrawAbleLevel(String rank) {
		switch (level(rank)) {
		case 1:
			return R.drawable.iv_rank11;
		case 2:
			return R.drawable.iv_rank12;
		case 3:
			return R.drawable.iv_rank13;
		case 4:
			return R.drawable.iv_rank14;
		case 5:
			return R.drawable.iv_rank15;
		default:
			return R.drawable.iv_rank10_0;
		}
	}

	/**
	 * Ranks 0 and 1 share the first picture, rank 2 has the second, ranks 3 to 5 the third.
	 */
	public static int getCoinDrawAbleLevel(String rank) {
		int level = level(rank);
		if (level >= 3) {
			return R.drawable.iv_rank_30;
		}
		return level == 2 ? R.drawable.iv_rank_20 : R.drawable.iv_rank_10;
	}
}
