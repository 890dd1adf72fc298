/*
 * Shows the registration privacy policy as one block of text under a custom title bar whose back
 * button closes the screen. onCreate requests the custom title feature and installs the content
 * and title layouts. It then calls setView to look up the widgets and fill in the text, and
 * setListener to attach ConcealBackListener to the back button. The widgets are kept in fields
 * because setListener needs the button that setView finds.
 */
package com.lannelor.venus.view.activity.login;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class RegisterConcealProtocolActivity extends BaseActivity {
	private Button btnBack;
	private TextView tvProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is set; calling this after
		// setContentView makes Android throw an exception.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.register_conceal_protocol);

		// Fills the custom title area requested above with the common_title layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.common_title);

		// setView has to run first: setListener dereferences btnBack, which stays null until
		// setView assigns it.
		setView();
		setListener();
	}

	private void setView() {
		btnBack = (Button) findViewById(R.id.header_btn_back);
		tvProtocol = (TextView) findViewById(R.id.register_conceal_protocol_tv);

		// The policy is joined into one string with a newline before each heading and clause, so
		// the TextView shows every numbered item on its own line.
		String purpose = "示例应用非常重视用户的隐私权，以下是我们对您信息收集、使用和保护的政策，请您认真阅读，对于文中加粗字体显示的内容，示例应用督促您应重点阅读。随着服务范围的扩大和调整，我们可能随时更新我们的隐私政策，恕不另行通知，更新后的隐私政策一旦在网页上公布即有效取代原有隐私政策。"
				+ "\n1、信息的收集和使用"
				+ "\n1.1 当您在示例应用注册时，示例应用会要求您提供个人资料；对于您使用示例应用服务须创建的个人资料，我们可能会向拥有您电子邮件地址或其他身份信息的人士进行展示；"
				+ "\n1.2 在您使用示例应用服务，或访问示例应用网页时，示例应用将自动接收并记录您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息、您请求的内容记录及示例应用Cookies信息等；"
				+ "\n1.3 如果您已安装示例应用移动客户端软件，则示例应用可能会读取您的移动设备属性及其存储信息，包括但不限于您使用设备的品牌及型号、设备的识别码、电信运营商、所在国家或地区，您的手机号码、您的通讯录，以及您的所在地等信息；"
				+ "\n1.4 当您在使用示例应用服务执行某些操作时（例如向您的分组添加好友），我们可能会向您或其他人发送通知；"
				+ "\n1.5 对于您于示例应用使用的第三方应用服务，示例应用将在您启动该应用时收集相关信息，并按照本隐私权政策进行处理；第三方应用服务提供者可能会获取您于示例应用的个人信息，其对信息的收集受其自身隐私权政策的约束；"
				+ "\n1.6 示例应用将对其他用户进行与您相关的操作时收集关于您的信息，亦可能从示例关联公司、合作第三方或通过其他合法途径获取的您的个人数据信息；"
				+ "\n1.7 示例应用收集及使用上述信息的目的是为了更好地运作网站和服务（包括但不限于向您提供个性化的服务，例如，向您展示您可能感兴趣的服务和内容，或为帮您和其他用户扩大在示例应用的社交圈而提供建议及信息提示等），并且会通知您示例应用各项新的功能与服务以及示例关联公司的各类产品。"
				+ "\n2、信息的公开和分享"
				+ "\n在未经您同意之前，示例应用不会向任何第三方提供、出售、出租、分享和交易您的个人资料，但以下情形除外："
				+ "\n2.1 为遵守法律法规之要求，包括在国家有关机关或其授权的单位查询时，向其提供有关资料；"
				+ "\n2.2 为免除您在生命、身体或财产方面之急迫危险，或为防止他人权益之重大危害；"
				+ "\n2.3 为保护示例及其关联公司、或其用户的权利及财产；"
				+ "\n2.4 在您被他人投诉侵犯知识产权或其他合法权利时，需要向投诉人披露您的必要资料，以便进行投诉处理的；"
				+ "\n2.5 只有透露您的资料，才能提供您所要求的产品和服务；"
				+ "\n2.6 为使示例合作方和示例及其关联公司单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。"
				+ "\n3、信息安全"
				+ "\n3.1 您在示例应用注册的账户具有密码保护功能，以确保您个人资料的安全，请您妥善保管账户及密码信息；"
				+ "\n3.2 示例应用具有相应的技术和安全措施来确保我们掌握的信息不丢失，不被滥用和变造。尽管我们有这些安全措施，但请注意在互联网上不存在\"完善的安全措施\"。"
				+ "\n4、Cookies"
				+ "\nCookies是少量的数据，在您未拒绝接受cookies的情况下，cookies将被发送到您的浏览器，并储存在您的计算机硬盘。我们使用cookies储存您访问示例应用的相关数据，在您访问或再次访问示例应用时,我们能识别您的身份，并通过分析数据为您提供更好更多的服务。"
				+ "\n您有权选择接受或拒绝接受cookies。您可以通过修改浏览器的设置以拒绝接受cookies，但是我们需要提醒您，因为您拒绝接受cookies，您可能无法使用依赖于cookies的示例应用的部分功能。"
				+ "\n5、外部链接"
				+ "\n示例应用含有到其他网站的链接。示例应用对其他网站的隐私保护措施不负任何责任。我们可能在任何需要的时候增加商业伙伴或共用品牌的网站，但是提供给他们的将仅仅是综合信息，我们将不会公开您的身份。";

		tvProtocol.setText(purpose);

	}

	private void setListener() {
		btnBack.setOnClickListener(new ConcealBackListener(this));
	}
}
