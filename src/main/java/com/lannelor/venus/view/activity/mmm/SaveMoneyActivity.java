/*
 * Runs a purchase screen that checks an entered amount, agreement acceptance, a bound bank card
 * and a pay password, then hands the purchase to MoneyFlowActivity. In onCreate it starts a
 * background token fetch, builds the agreement text, loads the default card, binds the views and
 * then their listeners, and registers a broadcast receiver that onDestroy unregisters. The methods
 * share state through fields. The card comes from bankcard, the amount from money, the speed-up
 * choice from isSpeedUp, the token result from tokenFlag, checkbox acceptance from protocolFlag,
 * and the red-packet amount from redPacketMoney. The password check runs on an AsyncTask, and only
 * a zero result starts the next screen.
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.BankUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.ShowUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.profit.MakeRedPacketActivity;
import com.lannelor.venus.view.activity.set.bank.MyBankCardsChooseActivity;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog.DialogType;
import com.lannelor.venus.view.dialog.MyProgressDialog;

public class SaveMoneyActivity extends BaseActivity {
	/**
	 * Index into the user's cards list returned by the card picker, with -1 meaning no pick; while
	 * it is -1, bankcard keeps whatever it held before.
	 */
	int BankCardPlace = -1;

	BankCard bankcard;
	RelativeLayout rl_bank_icon;
	TextView tv_bank_name;
	TextView tv_bank_tail;
	ImageView iv_speedup;
	EditText et_money;
	TextView tvHint;
	private CheckBox cbProtocol;
	private TextView tvProtocol;
	private TextView tvProtocolTwo;

	/**
	 * Whole-unit amount parsed from et_money by both CallPayPasswordDialog and SetRedPacket. The
	 * AsyncTask reads this field again when the password check finishes, so the value sent onward
	 * is whatever the field holds at that moment.
	 */
	int money;
	/**
	 * Flipped by SetSpeedUp; FillViewInfo picks the icon from it, and it is forwarded as the
	 * "isSpeedUp" extra.
	 */
	boolean isSpeedUp = false;
	/**
	 * Written by the thread in getToken and read on the UI thread by the submit handler; volatile
	 * makes that cross-thread write visible. It stays false until a GetToken call returns true.
	 */
	volatile boolean tokenFlag;
	/**
	 * Mirrors the agreement checkbox through its change listener. It starts true, so until the box
	 * reports a change the agreement counts as accepted.
	 */
	boolean protocolFlag = true;
	/**
	 * Forwarded unchanged as the "number" extra after a successful password check.
	 */
	int number = -1;
	/**
	 * Red-packet amount as text. CallPayPasswordDialog subtracts it from money and passes it on as
	 * the "redPacketMoney" extra.
	 */
	String redPacketMoney;
	RelativeLayout ivPicture;
	/**
	 * Agreement text assigned once by getProtocolString during onCreate.
	 */
	String protocolTwo;

	/**
	 * Fetches the token on a plain background thread and returns at once, so callers cannot rely
	 * on tokenFlag being set when this method returns. The submit handler calls it again whenever
	 * it finds tokenFlag false.
	 */
	private void getToken() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				tokenFlag = GetSystemService().GetToken();

			}
		};
		thread.start();
	}

	/**
	 * Starts LoadDataThread without waiting for it, so setView calls FillViewInfo straight
	 * afterwards with whatever data is already present.
	 */
	private void requestInfo() {
		new LoadDataThread(this).start();
	}

	/**
	 * Created during field initialization, before onCreate runs, and bound to this activity.
	 */
	Handler handler = new SaveMoneyHandler(this);
	

	/**
	 * Wraps FillViewInfo as a Runnable so it can be posted to a queue. View updates must run on
	 * the UI thread, not on the loader or token threads.
	 */
	public Runnable RunnableFillData = new Runnable() {

		@Override
		public void run() {
			FillViewInfo();
		}
	};

	/**
	 * Redraws the bank row and the speed-up icon from current state, and is safe to call
	 * repeatedly. When the user has no card, placeholder texts replace the card details. When the
	 * user has a card but bankcard is still null, the bank row keeps its previous content. Any
	 * exception, including one from a view not yet bound, is printed and swallowed.
	 */
	final void FillViewInfo() {
		try {
			if (GetSystemService().GetUserInfo().hasCard()) {
				if (bankcard != null) {
					rl_bank_icon.setBackgroundResource(BankUtil
							.getBankMIconDrawAbleId(bankcard.bankName));
					tv_bank_name.setText(bankcard.bankName);
					// Shows the card's last four digits after a fixed prefix.
					tv_bank_tail.setText("尾号"
							+ bankcard.getLastFourDigits());
				}

			} else {
				rl_bank_icon
						.setBackgroundResource(R.drawable.bank_wzk_round_icon_m);
				tv_bank_name.setText("您还未绑卡");
				tv_bank_tail.setText("点击绑卡后就可以买入");
			}

			// The icon depends only on isSpeedUp, so SetSpeedUp just flips the flag and calls this
			// method again.
			if (isSpeedUp)
				iv_speedup
						.setBackgroundResource(R.drawable.bangtiao_yes_icon);
			else
				iv_speedup
						.setBackgroundResource(R.drawable.bangtiao_no_icon);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Concatenates the fixed agreement text into protocolTwo with no I/O. It runs in onCreate
	 * before the listeners are attached.
	 */
	private void getProtocolString() {
		protocolTwo = "甲方：通联支付网络服务股份有限公司\n"
				+ "地址：上海市浦东新区陆家嘴西路99号万向大厦12楼\n"
				+ "邮编：200120\n"
				+ "电话：+86－21－60878183\n"
				+ "传真：+86－21－60878185\n"
				+ "乙方：示例商户\n"
				+ "甲、乙双方（下称“双方”）本着自愿、平等、公平、互利的原则，经充分友好协商，就甲方为乙方提供代收及/或代付服务所涉相关事宜，特达成如下协议，以资共同信守：\n"
				+ "一、定义\n" + "如无特别说明，下列用语在本协议中的含义为：\n" + "1.1 客户：系指本协议项下甲方提供的代收业务的付款人，即花信用户。\n"
				+ "1.2 通联：系指通联支付网络服务股份有限公司。\n"
				+ "1.3 相关部门和单位：系指中华人民共和国境内的行政机关、司法机关和经授权进行行政管理的其他部门和单位，以及人民银行、各商业银行、通联和甲方的法人股东。\n"
				+ "1.4 相关规定：系指中华人民共和国的法律、法规、规章、条例、政策，相关部   \n"
				+ "  门和单位颁布的其他各项规定，以及甲方制定的适用于客户、乙方或其他相关主体的各项规定。\n"
				+ "1.5 异常交易：系指客户或乙方使用甲方提供的本协议项下的服务所进行的，违反相关规定或本协议约定的行为（包括但不限于洗钱、诈骗、涉黄、涉赌、盗卡、伪卡、信用卡套现等交易行为），或无真实交易背景、与真实交易背景不相符的资金支付行为，或交易资料不全、持卡人否认交易或发卡行拒付资金的支付交易行为；或甲方认为或客户、乙方、相关部门和单位或其他第三方向甲方反映可能存有上述情形的行为；或被相关部门和单位调查的行为。\n"
				+ "1.6 差错处理：系指在甲方与商业银行记录或主张的账务信息不符的情况下，所进行的账务核查和账务调整等处理措施。\n"
				+ "1.7 代付金：系指乙方委托甲方代为支付并实际先支付至甲方银行账户内的款项。\n"
				+ "1.8 甲方损失：系指甲方所遭受的直接和间接损失，包括但不限于甲方的直接损失、预期利益损失以及甲方为实现该项权利所支出的差旅费、评估费、公证费、审计费、鉴定费、律师费、诉讼费等损失。\n"
				+ "1.9 年、月、日：系指日历年、日历月、日历日，但本协议另有特别约定的除外。\n"
				+ "二、合作事项\n" + "双方同意，根据本协议约定，就下列第    2.1  2.2   项业务（又称“服务产品”）进行合作：\n"
				+ "2.1 代收业务：系指乙方根据与持卡人间的约定，在持卡人不在现场情形下主动发起交易，对持卡人周期性应付款项完成资金收取的业务类型。\n"
				+ "2.2 代付业务：系指乙方与持卡人间存在薪资、奖金、保险金、投资收益等款项支付需求，从商户单位结算账户向收款人指定银行卡账户进行款项划付的业务。\n"
				+ "三、双方职责及权利义务\n" + "3.1 甲方职责\n"
				+ "3.1.1 开展代付业务时，通过甲方的代付平台系统，为乙方提供代付服务，从而实现将乙方要求的指定用途资金解付到乙方指定的银行账户中；开展代收业务时，通过甲方的代收平台系统，为乙方提供代收服务，按照乙方发出的收款电子指令，从指定的客户银行账户中扣收应收款项，并将上述款项结算至乙方指定的企业账户中。\n"
				+ "3.1.2 通常情况下，甲方代收或代付平台系统所能支持的卡种,在乙方符合相关规定的开通条件时，尽可能为乙方开通；已开通的卡种，如因不可抗力或依据相关规定或发卡行的原因停止开通的，甲方不承担任何责任。\n"
				+ "3.1.3 在乙方要求时，为乙方提供甲方处留存的、自该笔交易发生之日起12个月内的相关对账、交易明细流水和划账通知文件。\n"
				+ "3.1.4 为乙方提供电话支持服务，但仅受理并处理涉及甲方代收或代付平台系统运行和资金结算的咨询、投诉以及各类纠纷（不含乙方与客户间的合同纠纷、商品或服务质量、性能、价格及售后服务等纠纷）和异常交易，对甲方的处理结果乙方应遵照执行。\n"
				+ "3.1.5 开展代付业务中，甲方在收到乙方提交的符合条件的付款电子指令后，按照指令向客户的指定银行账户付款。开展代收业务中，甲方在收到乙方提交的符合条件的主动收款电子指令后，按照指令扣收客户银行账户中的款项。如遇银行的原因无法在指令期限内支付或扣划款项的，则支付或扣款的时间相应顺延。\n"
				+ "3.1.6 经乙方申请，按甲方的相关规定提供重汇或退款服务；开展代收业务中，退款请求由乙方提出；在甲方确认乙方未结算资金足额（即未结算资金扣除乙方应支付的各项款项后的余额不少于退款金额）或乙方将退款资金全额汇入本协议第5.7.1条约定的甲方银行账户后，甲方依乙方要求进行退款；已收取的该笔退款所涉的技术服务手续费，甲方不予退还。开展代付业务中，乙方申请重汇的，如系甲方过错，就该笔资金的重汇，甲方不再向乙方收取技术服务手续费，否则甲方仍将收取技术服务手续费。\n"
				+ "3.1.7 负责差错处理工作；向乙方提供对账服务，双方对账以甲方提供数据为基准。乙方记录的账务信息与甲方不一致的，以甲方财务信息为准。\n"
				+ "3.1.8 代收业务中，甲方在全额收到本协议约定的保证金、前期费用后，为乙方进行结算（即开始为乙方结算资金）。\n"
				+ "3.2 乙方职责\n"
				+ "3.2.1 于本协议签署时（若甲方另行规定提交期限的，则应在甲方规定的期限内），须向甲方提交经乙方签盖公章的相关资质文件（包括但不限于营业执照、组织机构代码证、税务登记证、法定代表人身份证以及甲方要求乙方提供的其他有效资质及身份证件等）复印件。并且，在本协议签署的同时，乙方还应真实、准确、完整地填写《商户登记表》（详见附件1）以及甲方要求填写的其他文件，以配合甲方完成软件接入的相关准备工作。\n"
				+ "3.2.2 按照甲方的相关规定，提交代收或代付指令及相关文件，保证所提交信息的真实性、准确性、合法性和完整性，并确保客户的卡号、持卡人姓名、有效期等信息真实、有效。\n"
				+ "3.2.3 乙方委托甲方代收的资金用途为花信现金贷业务还款及花信钱生钱业务买入。乙方承诺并保证，其委托甲方代付或代收资金的行为、该等资金用途不违反任何相关规定和本协议约定，不涉及任何异常交易,否则由此产生的一切责任均由乙方承担。\n"
				+ "3.2.4 单个客户单笔代付、代收的交易限额应与所涉的乙方相关业务匹配，代付业务单笔交易最高限额为人民币  10000  元，代收业务单笔交易最高限额为人民币   10000    元。\n"
				+ "3.2.5 保留与客户间的购货凭证、收/送货凭证或服务单据、发票、银行卡签购单或劳动关系材料等证明该等代收代付基础关系合法有效的相关凭证。该等凭证及本协议项下规定乙方应留存或提交的材料，乙方至少应保存二年。\n"
				+ "3.3 甲方的权利义务\n" + "3.3.1 负责位于其端的系统维护和安全工作，保持其正常运作，发生故障或安全问题时应及时维修。\n"
				+ "3.3.2 有权对乙方的主体资格、资信情况、经营状况等不时进行各种形式的审查，乙方应按甲方要求提供相关信息、书面说明和其他相关文件资料，以配合甲方实施的调查。\n"
				+ "3.3.3 因系统升级等需要可暂时中止向乙方提供服务，亦可根据相关实际情况改进服务。\n"
				+ "3.3.4 及时将乙方发来的代收或代付请求传递给银行并将银行对该请求的应答及时传递至乙方，乙方应准确、及时的处理接收到的该等信息。\n"
				+ "3.3.5 由于甲方主观原因造成代付资金无法到达乙方指定的银行卡账户而产生纠纷的，甲方应赔偿由此对乙方造成的直接经济损失；对于非甲方主观原因（包括但不限于本协议第十一条约定的原因）造成代付资金无法到达乙方指定的银行卡账户的，甲方将与相关商业银行协调，尽快把迟滞的代付资金支付到乙方指定的客户银行账户中，但不承担任何责任。\n"
				+ "3.3.6 及时执行乙方的收款电子指令，对于乙方与客户之间因收款金额、时间、周期等产生的纠纷不承担任何责任。若发生乙方客户对扣款产生疑义而引起的投诉或其他法律纠纷，乙方应及时处理，甲方因严格执行乙方发出的指令而遭受客户索赔的，乙方应全额赔偿因此造成的甲方损失。\n"
				+ "3.3.7 不得将乙方基于本协议第3.4.4条提供的异常交易凭证用于本协议之外的盈利活动。\n"
				+ "3.4 乙方的权利义务\n"
				+ "3.4.1 保证其所提供的资质文件及其在本协议签订和履行过程中所提供的信息及文件资料等均真实、准确、完整、有效；若有任何变更，则乙方应在该等变更情形发生次日即通知甲方，并同时将变更后的文件资料交付甲方。\n"
				+ "3.4.2 负责位于其端的系统维护和安全工作，采用完善、有效的监控手段，保证能及时、准确、真实地向甲方传送或接收甲方传送的数据等信息。\n"
				+ "3.4.3 按约履行与客户间的相关协议，严格遵循相关规定，不得从事涉赌、涉黄、套现、洗钱、诈骗及其他违反相关规定的经营活动；若发生任何异常交易或乙方有违反相关规定的其他经营行为，则甲方有权中止或终止服务，由此产生的一切责任由乙方自行承担。\n"
				+ "3.4.4 若发生任何异常交易，或乙方或客户违反相关规定或本协议约定的其他情形的,乙方有义务向甲方主动通报，并配合甲方调查，在甲方规定的期限内提供甲方要求的相关资料。若发生异常交易的，乙方应向甲方提供相关交易所涉的购货凭证、收/送货凭证或服务凭证、发票、银行卡签购单以及证明该等交易合法的其他相关凭证和甲方所需的其他文件资料。并且，甲方亦有权扣留相关交易所涉资金，若该等资金已划付乙方，则甲方有权从乙方后续代收及/或代付资金或保证金中扣留与该等资金相等额的款项或通知乙方七个工作日内支付该等资金（本协议有其他特别约定的，从其约定）。\n"
				+ "3.4.5 不得将其在本协议项下的任何权利或义务转让或委托第三方实施。\n"
				+ "3.4.6 应妥善处理和解决与客户间的交易纠纷，甲方仅为乙方提供代收及/或代付服务，客户与乙方的合同纠纷、商品或服务质量、性能、价格及售后服务等纠纷以及因乙方经营行为所产生的一切责任，均由乙方独自承担责任，与甲方无涉。若因此造成甲方损失的，乙方应予全额赔偿。\n"
				+ "四、风险控制条款\n" + "若乙方选择开通代收业务的，则乙方还须遵守下列约定： \n"
				+ "4.1 本条款是指持卡人银行卡账户内的资金被盗用，或未经持卡人允许的情况下，被甲方代收平台系统扣除并用于购买乙方的商品或服务的，则由乙方负责按甲方要求先行全额赔偿客户的被盗资金。\n"
				+ "4.2 本条款适用于：持卡人发卡银行或其在各地的机构向甲方声称资金被盗，已向相关部门和单位报案并提出赔付要求后，甲方将之转交乙方处理的情形。\n"
				+ "4.3 乙方应指定专人负责处理赔付工作，并将该负责人的联系方式书面递交甲方，以电话或书面形式或甲方要求的其他形式及时向甲方通报相关情况。\n"
				+ "4.4 乙方应在接到甲方要求其全额赔付的通知之日起20个工作日内（若甲方另行指定期限的，则应在另行指定的期限内）将全额赔付资金交付甲方。\n"
				+ "4.5 双方在处理客户资金被盗事件中，均应尽力避免任何一方出现声誉风险损失。\n"
				+ "4.6 乙方未按本协议规定履行风险控制条款所述义务的，甲方有权使用乙方的保证金以及乙方尚未结算的资金主动赔付给客户，如保证金及乙方尚未结算的资金不足以全额赔付的，乙方应自甲方通知之日起三个工作日内补足，甲方并有权中止本协议项下全部或部分服务。\n"
				+ "五、标识的使用\n"
				+ "5.1 乙方应在其网站上对甲方的服务做宣传介绍和说明，并应在该宣传介绍或说明页面嵌入由甲方提供的标识（详见附件2）图形链接。\n"
				+ "5.2 乙方应按甲方规定的式样、颜色、尺寸及其他相关规定使用甲方提供的标识，否则甲方有权要求乙方在甲方规定的时间内修改、删除。 \n"
				+ "5.3 乙方不得授权或许可任何第三方使用甲方提供的标识。乙方使用甲方提供的标识，不得违反本协议及相关规定的限制，不得侵犯甲方、标识所有者及其他第三方的权益。\n"
				+ "5.4 乙方应在本协议终止的同时（无论何种原因终止），终止对甲方提供的标识的使用，并在终止之日起的二个工作日内将其网站上的甲方提供的标识以及与甲方有关的宣传介绍、说明等全部删除。\n"
				+ "5.5 除附件2所列甲方提供的标识外，未经甲方事先书面同意，乙方不得使用甲方的其他任何标识、商标等。\n"
				+ "六、保密\n"
				+ "    协议任一方应对其在磋商、签订、执行本协议过程中所知晓的对方任何形式的信息、资料负有保密义务。乙方并应在甲方要求时或本协议终止时将所有信息、资料及其复制件返还甲方或根据甲方要求将其销毁。保密义务不受本协议有效期限的限制，本协议终止后，本条继续有效。\n"
				+ "七、知识产权\n"
				+ "在本协议履行过程中，甲方提供的服务中所涉及的任何知识产权，包括但不限于甲方所提供服务产品、软件的版权等，均归甲方所有。未经甲方书面许可，乙方不得将之以任何方式向第三方转让、销售、复制或许可使用，或者利用该等知识产权为自身、客户或第三方谋取任何利益，但本协议另有约定的除外。\n"
				+ "八、通知与送达\n"
				+ "8.1 本协议任一方向对方发出的通知或书面函件（包括但不限于本协议项下所有要约、书面文件和通知），均应以E-mail、快递或传真的方式，送达至对方。该等文件的送达日期，按下列方式确认：以Email形式发送的，发送至对方邮箱之日为送达日；以快递方式寄送的，则寄出后的第一个工作日为送达日；以传真方式发送的，则传真发送后的第一个工作日为送达日。\n"
				+ "8.2 本协议首页及以下所列，为双方的联系地址、EMAIL邮箱和传真号码。若本协议任一方变更联系地址、EMAIL邮箱、传真号码，应提前七日通知另一方，否则另一方以原联系方式寄送的通知或函件，仍视为送达。\n"
				+ "九、特别约定\n"
				+ "   双方特别约定，若因下列情形导致甲方的服务终止、中止或变更的，甲方对此不向乙方承担任何责任：\n"
				+ "9.1 发生不可抗力情形，包括但不限于地震、台风、洪水、火灾、战争、暴动、政府行为等；\n"
				+ "9.2 中国银联和相关商业银行的系统发生故障、暂停或变更服务，甲方的代收或代付平台系统及支付工具等发生盗窃、破坏等意外事件，相关规定及其适用发生变更，相关部门和单位要求等。\n" + "十、违约责任\n"
				+ "本协议任一方违约，除承担本协议其他条款约定的责任外，亦应承担下列违约责任：\n"
				+ "10.1 若乙方逾期向甲方支付任何款项，则每逾期一日应向甲方支付逾期款项  零 %的违约金，若乙方逾期履行其在本协议项下其他责任和义务的，则每逾期一日，乙方应向甲方支付违约金人民币  零  元；若逾期超过十五日的，则甲方有权终止本协议。\n"
				+ "10.2 除前款约定外，本协议任一方若违反本协议其他约定的，每违反一次违约方应向守约方支付违约金人民币    零     元。\n"
				+ "10.3 如本协议约定的违约金不足赔偿守约方损失的，则守约方有权要求违约方补足差额。\n"
				+ "10.4 乙方违约未按期向甲方支付任何款项（包括但不限于保证金、本协议第5.1条约定的费用、第六条约定的赔付资金、违约金、损失赔偿金及其他乙方应付款项）的，除乙方应承担本协议其他条款约定的违约责任外，甲方亦有权直接在应结算给乙方的资金中扣除乙方未按期支付的款项；若不足扣除的，则甲方有权在保证金中扣除。届时，若甲方在保证金中作上述扣除后，则乙方应自甲方通知扣款之日起三日内将扣除的保证金支付给甲方。\n"
				+ "十一、协议终止\n"
				+ "  除本协议另有约定外，乙方有下列情形之一的,甲方有权立即终止本协议，甲方因此终止本协议的，无须向乙方承担任何责任，由此造成甲方损失的，乙方应全额赔偿：\n"
				+ "11.1 乙方出现异常交易或违反相关规定的其他经营行为，或与客户出现二次以上支付交易纠纷；\n"
				+ "11.2 乙方损害甲方名誉，散播不利于甲方的言论，或对甲方、银行、乙方做出不诚实或欺骗之行为；\n"
				+ "11.3 相关部门和单位或国际信用卡组织就甲方向乙方提供的服务向甲方发出要求停止服务的通知或高风险提示；\n"
				+ "11.4 乙方开通甲方代收或代付服务后，任意连续6个月无任何交易的。\n"
				+ "11.5 乙方发生违反本协议约定的其他行为，经甲方通知后十日内仍未纠正的；或乙方累积有二次以上该等违约行为的。\n"
				+ "十二、争议解决\n" + "12.1 本协议履行过程中双方若发生争议，应协商解决，协商不成，交由本协议签订地法院裁判。\n"
				+ "12.2 当任何争议发生或正在进行仲裁或诉讼时，除争议的事项外，双方仍有权行使本协议项下的其他权利并应履行本协议项下的其他义务。\n"
				+ "十三、完整协议\n"
				+ "13.1 本协议及其附件就所述事项构成双方之间完整的协议；若双方在本协议生效之前存在与本协议明显冲突或与本协议约定不一致的各种形式的合同、商谈、承诺以及表述等，则以本协议约定为准。\n"
				+ "13.2 如本协议的任何条款与相关规定冲突时，以相关规定为准，且其他不受影响的条款将继续有效。\n"
				+ "十四、协议期限\n"
				+ "14.1 本协议由双方在上海市黄浦区签订。\n"
				+ "14.2 除本协议另有约定外，若任何一方决定不再续签本协议的，须在本协议期限届满的一个月前通知另外一方，否则本协议自动延续 壹 年。\n"
				+ "十五、其他\n"
				+ "15.1 乙方仅为甲方的合作商户，非甲方的委托代理人。乙方不得以甲方或甲方代理人的名义对外实施任何行为，亦不得代为甲方实施任何行为。\n"
				+ "15.2 乙方承诺并保证，其员工将严格遵循本协议约定，其员工的行为即为乙方的行为，乙方须承担因此产生的一切责任。\n"
				+ "15.3 本协议适用中华人民共和国法律并据其解释。\n"
				+ "15.4 本协议条款系双方经充分协商一致后达成的真实意思表示，本协议在履行过程中如有未尽事宜，或因业务发展需要对本协议现有内容进行补充、变更时，任一方可提出补充、变更的建议和方案，经双方协商并达成统一意见后，以书面形式表达，经双方同意并签字盖章后，成为本协议的有效补充，补充协议与本协议不同的，以补充协议为准。\n"
				+ "15.5 若相关规定发生的变动涉及双方合作内容的，乙方有义务配合甲方予以相应变更。\n"
				+ "15.6 任何一方未行使或延迟行使其在本协议项下的某项权利时，不构成该方对此项权利的放弃，如果该方已经行使或者部分行使某项权利时，并不妨碍在将来再次行使此项权利。\n"
				+ "甲方：通联支付网络服务股份有限公司\n" + "乙方：示例商户\n";
	}

	/**
	 * Dereferences cbProtocol, tvProtocol, tvProtocolTwo and et_money, so it must run after
	 * setView has bound them or it throws NullPointerException.
	 */
	private void setListener() {
		cbProtocol
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each check or uncheck updates the gate that CallPayPasswordDialog tests
						// first.
						protocolFlag = isChecked;
					}
				});
		tvProtocol.setOnClickListener(new ServiceProtocolClickListener(this));
		tvProtocolTwo.setOnClickListener(new ProtocolTextClickListener(this));
		// The amount watcher receives this activity, so it can act on the screen as the text
		// changes.
		et_money.addTextChangedListener(new MoneyTextWatcher(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; reversing these
		// two lines throws at runtime.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_save_money);

		setNormalTitle("买入");

		initHandler();
		// Started early so the token request overlaps view setup, though nothing waits for it to
		// finish.
		getToken();
		getProtocolString();
		bankcard = GetSystemService().GetUserInfo().getDefaultCard();
		// Binds views before setListener attaches handlers to them; this order matters.
		setView();
		setListener();
		
		   // Registers for the "save_money_red_packet" broadcast. Registering once here pairs with
		   // the single unregister in onDestroy; unregistering a receiver that was never
		   // registered throws IllegalArgumentException.
		   receiver= new SaveMoneyReceiver(this);
           IntentFilter filter = new IntentFilter("save_money_red_packet");
           registerReceiver(receiver, filter);
		
	}

	
	
	private SaveMoneyReceiver receiver;

	// 获取到控件动态的设置动作
	private void setView() {
		// Reads the default card again, so bankcard is current when FillViewInfo runs at the end
		// of this method.
		bankcard = GetSystemService().GetUserInfo().getDefaultCard();
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_tail = (TextView) findViewById(R.id.tv_bank_tail);
		rl_bank_icon = (RelativeLayout) findViewById(R.id.rl_bank_icon);
		iv_speedup = (ImageView) findViewById(R.id.iv_speedup);
		et_money = (EditText) findViewById(R.id.et_save_money_money);
		tvHint = (TextView) findViewById(R.id.tv_red_redPacket_hint);
		cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
		tvProtocol = (TextView) findViewById(R.id.tv_protocol);
		tvProtocolTwo = (TextView) findViewById(R.id.tv_protocol_two);
		
		ivPicture = (RelativeLayout) findViewById(R.id.rl_picture);
		
		// Starts the loader first, then draws right away from the current state rather than
		// waiting for the loader.
		requestInfo();
		FillViewInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one ChooseBankCard uses for the card picker.
		switch (requestCode) {
		case 1:
			// Any result other than RESULT_OK resets the index to -1, so a cancelled pick leaves
			// bankcard as it was.
			if (resultCode == RESULT_OK)
				BankCardPlace = data.getIntExtra("cardPlace", -1);
			else
				BankCardPlace = -1;
			if (BankCardPlace != -1) {
				try {
					// An index outside cards throws, the exception is caught, and bankcard and the
					// views stay unchanged.
					bankcard = (BankCard) GetSystemService().GetUserInfo().cards.get(
							BankCardPlace);
					FillViewInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the register call in onCreate.
		unregisterReceiver(receiver);
	}
	
	

	/**
	 * Validates the amount and then four gates in order: agreement accepted, card bound, pay
	 * password set, and bankcard loaded. Only the first gate that fails shows its message, and the
	 * card and password gates also open their setup screens. When every gate passes, it shows the
	 * password dialog and attaches its own submit handler.
	 */
	public void CallPayPasswordDialog(View v) {
		money = StringTransformerUtils.StringToInt(et_money.getText()
				.toString());
		// The accepted amounts are multiples of 100 from 500 to 10000 inclusive. For example, 550
		// fails here, 400 fails the minimum check, and 10100 fails the maximum check.
		if (money % 100 != 0) {
			ShowToastMessage("金额必须为整百");
			return;
		}

		// Zero passes the modulo test above, so it needs this separate check.
		if (money == 0) {
			ShowToastMessage("请输入金额");
			return;
		}
		if (money < 500) {
			ShowToastMessage("金额必须大于500");
			return;
		}
		if (money > 10000) {
			ShowToastMessage("金额必须小于10000");
			return;
		}
		// Both values are read from the user info at click time, not cached.
		boolean hasBankCard = GetSystemService().GetUserInfo().hasCard();
		boolean hasPayPassword = GetSystemService().GetUserInfo().hasPayPassword();
		if (!protocolFlag) {
			Toast.makeText(SaveMoneyActivity.this, "请阅读并同意协议", Toast.LENGTH_SHORT)
					.show();
		} else if (!hasBankCard) {
			Toast.makeText(SaveMoneyActivity.this, "请设置银行卡",
					Toast.LENGTH_SHORT).show();
			ShowUtil.ShowAddBankCard(SaveMoneyActivity.this);
		} else if (!hasPayPassword) {// 去设置支付密码
			Toast.makeText(SaveMoneyActivity.this, "请设置支付密码", Toast.LENGTH_SHORT)
					.show();
			ShowUtil.ShowPaymentPassword(SaveMoneyActivity.this);
		} else if (bankcard == null) {
			Toast.makeText(SaveMoneyActivity.this, "获取银行卡信息失败",
					Toast.LENGTH_SHORT).show();
		} else {
			LogUtil.i("SaveMoneyActivity", hasBankCard + "|" + hasPayPassword);
			// With money 1000 and redPacketMoney "200", the result is "800". If redPacketMoney is
			// null or not numeric, parseInt throws, the exception is caught, and usedRedAmt stays
			// null when it reaches the dialog.
			String usedRedAmt = null;
			try {
				usedRedAmt = "" + (money - Integer.parseInt(redPacketMoney));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			final InputPaypasswordDialog dialog = new InputPaypasswordDialog(
					SaveMoneyActivity.this, "", "" + money,
					DialogType.mmmSave,usedRedAmt);
			dialog.show();  
			// Replaces the dialog's submit listener, so the handling below runs instead of any
			// default.
			dialog.btn_dialog_paypassword_input_submit
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// An empty password only shows a prompt, and the dialog stays open.
							if (!dialog.getPaypassword().equals("")) {
								// Without a token the dialog closes and a new fetch starts, so the
								// user has to open the dialog again.
								if (!tokenFlag) {
									Toast.makeText(SaveMoneyActivity.this, "网络异常，请稍后重试",
											Toast.LENGTH_SHORT).show();
									getToken();
									dialog.dismiss();
								} else {
									// doInBackground runs off the UI thread, while onPreExecute
									// and onPostExecute run on it. That is why the progress dialog
									// and the toasts live in those two methods.
									new AsyncTask<Void, Void, Integer>() {

										@Override
										protected void onPreExecute() {
											ShowUtil.showDialogWithProgress(
													SaveMoneyActivity.this,
													"请等待");
											super.onPreExecute();
										}

										@Override
										protected Integer doInBackground(
												Void... params) {
											return GetSystemService()
													.checkPayPassword(
															dialog.getPaypassword());
										}

										@Override
										protected void onPostExecute(
												Integer result) {
											ShowUtil.dismissDialogWithProgress();
											// Result 0 continues the purchase, 1 means a wrong
											// password, and 2 and 3 both mean locked. The progress
											// dialog is dismissed first, so any other value simply
											// leaves the password dialog open with no message.
											switch (result) {
											case 0:
												// Carries every purchase input onward as extras,
												// including the entered password, the selected
												// bankcard, and "isMmmSave" set to true.
												Intent intent = new Intent(
														SaveMoneyActivity.this,
														MoneyFlowActivity.class);
												intent.putExtra("money", money);
												intent.putExtra("bankcard",
														bankcard);
												intent.putExtra(
														"isMmmSave",
														true);
												intent.putExtra(
														"isSpeedUp",
														isSpeedUp);
												intent.putExtra("redPacketMoney", redPacketMoney);
												intent.putExtra("payPassword", dialog.getPaypassword());
												intent.putExtra("number", number);
												startActivity(intent);
												GetSystemService().GetAcivitiesManager().ReadyToFinish(SaveMoneyActivity.this);
												// The password dialog closes only on success; after
												// a wrong or locked password it stays open for
												// another try.
												dialog.dismiss();
												break;
											case 1:
												Toast
														.makeText(
																SaveMoneyActivity.this,
																"密码错误",
																Toast.LENGTH_SHORT)
														.show();
												break;
											case 2:
											case 3:
												Toast
														.makeText(
																SaveMoneyActivity.this,
																"密码已锁定",
																Toast.LENGTH_SHORT)
														.show();
												break;
											}
											super.onPostExecute(result);
										}
									}.execute();
								}
							} else {
								Toast.makeText(SaveMoneyActivity.this, "请输入支付密码",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

		}
	}

	/**
	 * Opens the card picker with request code 1, whose answer onActivityResult handles.
	 */
	public void ChooseBankCard(View v) {
		MyProgressDialog.show(SaveMoneyActivity.this, false, true, 3000);
		Intent intent = new Intent(SaveMoneyActivity.this,
				MyBankCardsChooseActivity.class);
		startActivityForResult(intent, 1);
	}
	/** 设置红包 */
	public void SetRedPacket(View v){
		// Applies the same amount checks as CallPayPasswordDialog. Only an amount from 500 to
		// 10000 in steps of 100 reaches the red-packet screen.
		money = StringTransformerUtils.StringToInt(et_money.getText()
				.toString());
		if (money % 100 != 0) {
			ShowToastMessage("金额必须为整百");
			return;
		}

		if (money == 0) {
			ShowToastMessage("请输入金额");
			return;
		}
		if (money < 500) {
			ShowToastMessage("金额必须大于500");
			return;
		}
		if (money > 10000) {
			ShowToastMessage("金额必须小于10000");
			return;
		}
			// Uses startActivity, not startActivityForResult, so no answer comes back through
			// onActivityResult.
			Intent intent = new Intent(SaveMoneyActivity.this,MakeRedPacketActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
			
	}

	/**
	 * Each call flips the flag and redraws, so two taps restore the original state.
	 */
	public void SetSpeedUp(View v) {
		isSpeedUp = !isSpeedUp;
		FillViewInfo();
	}
}
