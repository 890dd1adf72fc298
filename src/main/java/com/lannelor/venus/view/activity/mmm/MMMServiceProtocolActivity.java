/*
 * Supplies the purchase and sale agreement text to the shared protocol screen through the intent,
 * not through its own layout.
 */
package com.lannelor.venus.view.activity.mmm;

import android.os.Bundle;

import com.lannelor.venus.view.activity.other.ProtocolActivity;

/**
 * 钱生钱买入、卖出服务协议，以协议页显示。
 */
public class MMMServiceProtocolActivity extends ProtocolActivity {

	static final String PROTOCOL = "钱生钱服务协议\n"
			+ "一、用户通过钱生钱买入时，金额须为100元的整数倍，单笔最低500元，最高10000元，资金由用户绑定的银行卡划入。\n"
			+ "二、买入后按日计算收益；选择加速的订单在加速后28天内享有更高的预期年化收益率，加速第25至27天可续加速。\n"
			+ "三、卖出时本金与收益一并划回用户选择的银行卡。\n"
			+ "四、买入、卖出和加速均须输入支付密码，用户应妥善保管支付密码。\n"
			+ "五、收益率以页面公示为准，过往收益不代表未来收益。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is put on the intent before super.onCreate, so it is already there while the
		// parent screen is set up.
		getIntent().putExtra("Protocol", PROTOCOL);
		super.onCreate(savedInstanceState);
	}
}
