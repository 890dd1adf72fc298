/*
 * Shows a fixed service agreement under a custom title bar and wires the back button. Every value
 * it shows is set in this class; none of it comes from the intent or the network.
 */
package com.lannelor.venus.view.activity.login;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

/**
 * Shows the fixed service agreement text; the back button closes the screen.
 */
public class RegisterServiceProtocolActivity extends BaseActivity {
	private Button btnBack;
	private TextView tvProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the custom title cannot
		// be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register_service_protocol);
		// This goes after setContentView, which installs the window decor that the common title
		// layout fills.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title);
		setView();
		setListener();
	}

	private void setView() {
		btnBack = (Button) findViewById(R.id.header_btn_back);
		tvProtocol = (TextView) findViewById(R.id.register_service_protocol_tv);

		// The agreement is built in code, not read from resources, so changing it means editing
		// this string.
		String agreement = "欢迎您使用示例应用。在注册之前，请您认真阅读本协议，注册即表示您同意本协议的全部内容。"
				+ "\n1、服务内容"
				+ "\n1.1 示例应用向注册用户提供即时通讯（私聊、群聊、密聊）、好友管理以及钱包、借款、还款、钱生钱等服务，具体以应用内实际提供的为准；"
				+ "\n1.2 示例应用可根据业务发展调整服务内容，并在应用内公布。"
				+ "\n2、账户"
				+ "\n2.1 您应使用本人的手机号码注册，一个手机号码只能注册一个账户；"
				+ "\n2.2 您应妥善保管登录密码和支付密码，因您保管不善造成的损失由您自行承担；"
				+ "\n2.3 如发现账户被他人使用，请立即修改密码并通知示例应用。"
				+ "\n3、用户行为"
				+ "\n3.1 您不得利用示例应用发布违法、侵权或骚扰他人的信息；"
				+ "\n3.2 您不得以任何方式干扰示例应用的正常运行。"
				+ "\n4、资金服务"
				+ "\n4.1 借款、还款及钱生钱的费用、利率和期限以交易时页面所示为准；"
				+ "\n4.2 逾期未还的借款将按页面所示标准收取逾期费用。"
				+ "\n5、协议的变更和终止"
				+ "\n示例应用可变更本协议，变更后的协议在应用内公布后生效；您如不同意，可停止使用并注销账户。";

		tvProtocol.setText(agreement);
	}

	private void setListener() {
		// The listener gets this activity so it can act on the screen it belongs to.
		btnBack.setOnClickListener(new ServiceBackListener(this));
	}
}
