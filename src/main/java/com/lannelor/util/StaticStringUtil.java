/*
 * Supplies fixed invite, share and notice texts, picking one of several variants at random on each
 * call.
 */
package com.lannelor.util;

import java.util.Random;

/**
 * 只用于产品的静态文字
 */
public class StaticStringUtil {

	/**
	 * 随机选取邀请朋友的内容
	 */
	public static String getFriendRecommendText() {
		Random random = new Random();
		String text = "";
		// nextInt(2) yields 0 or 1 and each value has a case, so the empty default is never
		// returned; the other pickers use 3 and 5 the same way.
		switch (random.nextInt(2)) {
		case 0:
			text = "大家好才是真的好，给个批准码吧！让我看看你对我好不好~";
			break;
		case 1:
			text = "万水千山总是情，给个批准码行不行？~";
			break;
		}
		return text;
	}

	/**
	 * 随机选取短信的内容
	 */
	public static String getSMSRecommendText() {
		Random random = new Random();
		String text = "";
		switch (random.nextInt(3)) {
		case 0:
			text = "有福同享，这么有趣人东西，一般人我不告诉他~";
			break;
		case 1:
			text = "有福同享，这么好玩儿的东西，别说我没告诉你~";
			break;
		case 2:
			text = "花信自有颜如玉，花信自有黄金屋。信不信由你~";
			break;
		}
		return text + "亲爱的小伙伴儿,我在［花信］等你哦~点击下载 http://www.download.example/app.html";
	}

	/**
	 * 更换聊天背景后在聊天中显示的提示
	 */
	public static String getChatBgNotification() {
		return "你更换了聊天背景";
	}

	/**
	 * 随机选取升级的内容
	 */
	public static String getUpgradeRecommendText() {
		Random random = new Random();
		String text = "";
		switch (random.nextInt(5)) {
		case 0:
			text = "拿去！我这个人向来乐于助人~";
			break;
		case 1:
			text = "出来借，早晚是要还的哦~";
			break;
		case 2:
			text = "珍惜这一串批准码，不是谁要我都给哦~";
			break;
		case 3:
			text = "数量有限，先到先得。~";
			break;
		case 4:
			text = "你的人品真是好的不得了哇~";
			break;
		}
		// A fixed suffix ending in a label and colon is appended to whichever variant was picked.
		return text + "点击复制批准码 至“我的帐户信息”中绑卡完成升级!批准码:";
	}

}
