/*
 * Runs the second screen of a cash-loan draw. It shows the amount, repayment sum and due date
 * passed in the starting Intent, plus the chosen bank card. It also binds name, ID number and pay
 * password fields and an agreement checkbox. onCreate builds the views, attaches the card-row and
 * confirm-button listeners, then starts TokenFetchThread with the activity. A card choice comes
 * back through onActivityResult, which stores the index in BankCardPlace and relabels the card
 * row, and JumpToBorrowAgreement opens the loan agreement text in ShowTextActivity.
 */
package com.lannelor.venus.view.activity.drawmoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.BankCard;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.ShowTextActivity;

/**
 * Second step of drawing money: shows the loan summary, lets the user pick a bank card,
 * enter identity data and accept the borrowing agreement.
 */
public class DrawMoneySecondStepActivity extends BaseActivity {
    private Button btn_drawMoney_next_submit;

    private EditText etName, etIdCardNumber;
    private TextView tv_draw_money_next_money, tv_draw_money_next_return_repay_money,
            tv_draw_money_next_return_date, tv_draw_money_next_bankcard;
    /**
     * Left package-private like cb_draw_money_protocol, BankCardPlace, tokenFlag and handler, so
     * classes in this package that are handed the activity, such as the listeners built in
     * setListener, can reach them.
     */
    EditText et_draw_money_next_name, et_draw_money_next_idNum, et_draw_money_next_paypassword;
    CheckBox cb_draw_money_protocol;
    private RelativeLayout rl_draw_money_next_bankcard;

    private String money, day;
    /**
     * Index into the user's cards list for the card named in tv_draw_money_next_bankcard; as an
     * int field it starts at 0, so setView shows the first card until a choice comes back.
     */
    int BankCardPlace;
    /**
     * This stays false until TokenFetchThread or the confirm button's retry gets a token.
     */
    boolean tokenFlag;

    /**
     * Request code tested in onActivityResult; a result is applied only when it carries this code
     * together with RESULT_OK, so any other result leaves the shown card unchanged.
     */
    private static final int MY_BANKCARDS_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content; Android rejects
        // a feature request made after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_draw_money_next);
        setNormalTitle("借款");
        // setView must run first because it assigns the card row and the submit button that
        // setListener attaches to; in the reverse order setOnClickListener would be called on
        // null.
        setView();
        setListener();
        // Started only after the views are bound and the listeners attached; it gets the activity
        // itself and runs off the main thread.
        new TokenFetchThread(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_BANKCARDS_CHOOSE && resultCode == RESULT_OK) {
            // The current index is the fallback, so a result without a "cardPlace" extra keeps the
            // old card: with BankCardPlace at 2 and no extra, it stays 2 and the same label is
            // written again.
            BankCardPlace = data.getIntExtra("cardPlace", BankCardPlace);
            // The list element needs a cast to BankCard before getDisplayName, and the index must
            // lie within the user's cards list.
            tv_draw_money_next_bankcard.setText(((BankCard) GetSystemService().GetUserInfo().cards.get(BankCardPlace)).getDisplayName());
        }
    }

    /**
     * Message 0 (the token fetched on a retry) goes on to the SMS code screen; message 1 (the retry
     * failed) shows its error.
     */
    Handler handler = new DrawMoneyVerifyHandler(this);


//get token

    private void getToken() {
        // The message is posted from a worker thread, and the Handler delivers it on the main
        // thread.
        new Thread() {
            public void run() {
                Message msg = new Message();
                // Only the what code is set; no arg or obj travels with the message, so the
                // handler can branch on that value alone.
                msg.what = 155;
                handler.sendMessage(msg);
            }
        }.start();
    }





    /**
     * Each listener receives the activity itself rather than a view, which lets its click code
     * reach the activity's package-private fields and handler.
     */
    private void setListener() {
        rl_draw_money_next_bankcard.setOnClickListener(new ChooseBankCardClickListener(this));
        btn_drawMoney_next_submit.setOnClickListener(new ConfirmDrawClickListener(this));
    }

    /**
     * Binds every widget, then fills the summary from the starting Intent and the card row from
     * BankCardPlace; it expects the user info to hold at least one card, since it reads index 0 of
     * the cards list.
     */
    private void setView() {
        tv_draw_money_next_money = (TextView) findViewById(R.id.tv_draw_money_next_money);
        tv_draw_money_next_return_repay_money = (TextView) findViewById(R.id.tv_draw_money_next_return_repay_money);
        cb_draw_money_protocol = (CheckBox) findViewById(R.id.cb_draw_money_bot_protocol);
        tv_draw_money_next_return_date = (TextView) findViewById(R.id.tv_draw_money_next_return_date);
        rl_draw_money_next_bankcard = (RelativeLayout) findViewById(R.id.rl_draw_money_next_bankcard);
        tv_draw_money_next_bankcard = (TextView) findViewById(R.id.tv_draw_money_next_bankcard);


        et_draw_money_next_name = (EditText) findViewById(R.id.et_draw_money_next_name);
        et_draw_money_next_idNum = (EditText) findViewById(R.id.et_draw_money_next_idNum);
        et_draw_money_next_paypassword = (EditText)findViewById(R.id.et_draw_money_next_paypassword);

        btn_drawMoney_next_submit = (Button) findViewById(R.id.btn_drawMoney_next_submit);

        // The three summary values arrive as String extras under "money", "repayMoney" and
        // "returnDate"; a missing key yields null, which a TextView shows as empty text.
        Intent i = getIntent();
        tv_draw_money_next_money.setText(i.getStringExtra("money"));
        tv_draw_money_next_return_repay_money.setText(i.getStringExtra("repayMoney"));
        tv_draw_money_next_return_date.setText(i.getStringExtra("returnDate"));
        // Same lookup as in onActivityResult, here with the starting index of 0.
        tv_draw_money_next_bankcard.setText(((BankCard)GetSystemService().GetUserInfo().cards.get(BankCardPlace)).getDisplayName());

    }

    /**
     * Opens ShowTextActivity with the screen title under "title" and the full agreement under
     * "context"; the text is one concatenated literal with embedded line breaks, so it all travels
     * inside the Intent extras.
     */
    public void JumpToBorrowAgreement(View v) {
        Intent i = new Intent(DrawMoneySecondStepActivity.this, ShowTextActivity.class);
        i.putExtra("title", "花信现金贷借款协议");
        i.putExtra("context", "" +
                //协议内容
                "\n《花信现金贷借款协议》（以下简称“本合同”）是示例甲方借贷机构（以下简称“甲方机构”）" +
                "、示例乙方科技机构（以下简称“乙方机构”）与花信用户（以下简称“用户”或“您”）就“花信现金贷”" +
                "相关服务的相关事项在线上经点击确认程序所订立的有效合约。\n" +
                "在点击页面确认和接受本合同之前，请您仔细阅读本合同的全部内容。" +
                "如果您不同意本合同的任意内容，或者无法准确理解本合同各条款的解释，请不要进行点击确认及后续操作，" +
                "一旦完成点击确认且使用动态密码，即表示您已经确认并同意接受本合同的全部约定内容。" +
                "\n\n" +
                "第一章定义和解释\n" +
                "第一条 “花信现金贷”：指由花信通过互联网向有社交、借款等意愿且经乙方机构审核通过的用户提供指定借款金额及其他便利服务。" +
                "您在点击确认本合同的同时，您已确认“花信现金贷”中所使用的资金完全来自甲方机构，且当您使用" +
                "“花信现金贷”完成申请且通过甲方机构审核、放款成功后即形成对甲方机构的债务并应按照本协议规定承担偿还义务。" +
                "\n第二条 借款额度（以下简称“额度”）：指甲方机构根据用户的个人资信状况核定的可循环使用的最高授信限额。" +
                "花信现金贷额度采用预授信完成。\n预授信额度： 甲方机构依据用户在信用机构的各项信息数据，" +
                "初步核定合格的用户拥有在花信现金贷的授信额度。预授信额度将以要约方式由花信现金贷向符合借款条件的用户发出。" +
                "用户在接受要约后可通过注册并登录花信主动申请借款。授信额度自系统发出授信约后3个月内有效。\n" +

                "第三条 借款金额（以下称“本金”）：指用户申请借款时提交的金额。\n" +
                "第四条 放款日、借款天数、还款日、约定还款日的概念\n" +

                "放款日：指用户申请借款并通过审核后，系统发出放款指令执行放款且收到银行返回放款成功信息的当日。\n" +
                "借款天数：指用户申请借款时提交的借款时长（按自然日计算）。\n" +
                "约定还款日：指以放款日为准，次日起按自然日计约定借款天数的最后一天。用户需在还款日进行还款。\n" +

                "还款日：指用户实际向花信现金贷归还其欠款的记账日期。" +
                "第五条 借款日息、借款利息、借款手续费、逾期天数、日延迟还款服务费、延迟还款服务费总额、借款费用、免息期的概念\n" +
                "借款日息（以下称“日息”）：指用户借款时约定的需支付的按自然日计资金成本与总借款金额的比率。\n" +
                "借款利息（以下称“利息”）：指用户偿还借款金额时承担的总资金成本。\n" +
                "利息=日息*借款金额*借款天数。\n" +
                "借款手续费（以下称“手续费”）：指用户借款时所产生的服务费用。用户需于还款时一次性向乙方机构支付，该费用按笔收取。\n" +
                "逾期天数：自还款日次日起计算，至用户当前还款/当前查看时为止计的自然天数。" +
                "\n日延迟还款服务费：指用户还款已逾期时，除应正常支付的利息外，按逾期天数支付的延迟还款服务费。\n" +
                "延迟还款服务费总额（以下称“延迟还款服务费”）：指用户还款逾期时应支付的延迟还款服务费总额。" +
                "用户如逾期还款，则需于还款时一次性向甲方机构支付，该费用按笔收取。\n" +
                "延迟还款服务费=日延迟还款服务费*逾期天数。日延迟还款服务费按本协议相关条款执行。\n" +
                "借款费用是指手续费、利息、延迟还款服务费的总和。\n" +
                "免息期：指用户自放款日起第二自然日起计，还款不需要支付利息，仅需支付手续费的天数。\n" +
                "第六条 “全部应付款项”：指截至当前日，用户累计已经在花信现金贷记账但未偿还的本金及借款费用总和。\n" +
                "第七条 借款绑定银行卡（以下称“借款卡”）：指用户借款时指定用以放款、还款的银行卡。\n" +
                "" +
                "\n" +
                "第二章借款的申请\n" +
                "第十条 用户在收到预授信额度要约后，须由本人亲自通过花信现金贷提出借款的申请。由第三人代理申请，" +
                "或调查证实系第三人代理申请，或假冒他人名义申请，或提供虚假信息、资料进行申请借款订单的，均为无效申请，" +
                "甲方机构有权解除本合同，提前收回贷款并有权要求相关责任人员承担损失赔偿责任，相关当事人将被列入甲方机构及乙方机构黑名单。\n" +
                "第十一条 仅用户持其本人银行卡方可借款，用户可通过绑定银行卡的手机号码获取" +
                "动态校验码。甲方机构通过校验码和支付密码的双重校验，验证用户身份。您同意以页面" +
                "点击确认的方式签订本合同，并不能以此为由拒绝履行本合同项下的义务。凡校验通过的，即视为用户本人申请。" +
                "若用户尚不具备完全民事行为能力，通过提供不实认证资料的方式" +
                "，使甲方机构误认为用户是完全民事行为能力人而受理信用账户额度激活的，则因此产生的一切后果将由用户及(或)其监护人承担" +
                "，甲方机构及乙方机构不承担任何责任。\n第十二条 您保证向甲方机构提供的所有" +
                "申请信息是真实、完整、准确、合法、有效的，同意并直接授权甲方机构或其合作" +
                "方为用户取得提供借贷资金之目的，向有关机构或单位（包括但不限于中国人民银行" +
                "个人信用信息基础数据库、合法的征信机构、公安机关、公积金、社保、税务、民政等" +
                "）查询或确认与用户授信申请相关的消费记录、通讯方式、信用状况、就业、收入、" +
                "婚姻等信息并保留相关核查资料。\n甲方机构承诺不得将相关信息用于与用户授信审批" +
                "及授信管理无关的事项，并对相关信息承担保密义务。用户同意且授权甲方机构将用户的" +
                "个人信用信息（包括但不限于还款情况、逾期情况等）向符合国家《征信业管理条例》" +
                "规定的征信机构（包括但不限于中国人民银行个人信用信息基础数据库）报送。\n用户同意" +
                "甲方机构和乙方机构建立用户个人信用及相关信息档案，并授权甲方机构和乙方机构对基于" +
                "用户提供的信息及甲方机构和乙方机构独立获取的信息所形成的用户信用及相关信息" +
                "进行管理，且甲方机构和乙方机构有权将用户的信用及相关信息用于本合同之目的。\n" +
                "第十三条 甲方机构有权依据自身相关规则独立评估用户申请信息的真实性及资信状况" +
                "从而决定是否批准用户的额度激活申请，并且在授信额度上限范围内核定用户的授信额度。\n" +
                "\n" +
                "第三章信用账户的使用\n" +
                "第十四条 用户获得额度后即可通过花信现金贷所在平台申请借款订单。\n" +
                "第十五条 用户使用信用账户时应申请交易动态密码，交易动态密码由乙方机构以短信" +
                "方式发送至用户借款卡关联手机，校验码仅一次有效。输入密码即视为用户确认借款" +
                "金额、借款天数、相关费用信息并已不可撤销地向甲方机构发出借款指令，届时用户" +
                "不应以非本人意愿交易等原因要求甲方机构或乙方机构退回借款订单或承担其他责任。\n" +
                "第十六条 用户本人应确保密码及账户的机密安全。如有他人通过用户手机动态密码、" +
                "支付密码等方式申请借款的，均视同用户本人的借款，并由用户本人承担还款义务。" +
                "用户在线支付所产生的信息记录之一或全部均属于该项交易的有效凭据。" +
                "如用户发现有第三人冒用或盗用用户花信账户及密码，或有被盗用的风险时，" +
                "应立即以有效方式通知甲方机构或乙方机构暂停该账户的借款申请。" +
                "在接受有效通知且信用账户正式停用前，如信用账户已被使用，" +
                "除非可证明甲方机构或乙方机构故意或存在过失，" +
                "否则甲方机构和乙方机构将不承担任何责任。\n" +
                "第十七条 因供电、通讯、系统故障等原因导致用户使用信用账户受阻的，" +
                "甲方机构和乙方机构可视情况协助用户解决问题或提供必要的帮助，" +
                "但不承担因此可能给用户造成的损失。\n" +
                "\n" +
                "第四章花信的借款费用\n" +
                "第十八条 用户在借款期间按照借款自然天数承担借款费用：\n" +
                "还款日及还款日前，借款费用=手续费+日息*借款天数*借款金额\n" +
                "逾期第一日及之后，借款费用=手续费+日息*借款天数*借款金额+延迟还款服务费\n" +
                "第十九条 日息一般为0.06%，日延迟还款服务费一般为1元/天，手续费一般为5~20元。具体数值以借款订单详情为准，" +
                "有特别说明的除外。\n第二十条 每次还款按手续费、延迟还款服务费、利息、本金的顺序进行扣除。具体扣除金额以订单详情为准。\n" +
                "\n" +
                "第五章信用账户的归还\n" +
                "第二十一条 用户须于约定还款日向甲方机构偿还约定金额。用户未按时还款的同意并授权甲方机构或甲方机构指定的合作方于约定还款日的次日开始通过上海银联电子支付服务有限公司从用户借款卡中代扣，用户对此无异议。\n" +
                "第二十二条 甲方机构收到用户还款时，按照以下顺序对其借款订单的各类欠款进行偿还：手续费、延迟还款服务费、利息、本金。" +
                "甲方机构有权根据法律、法规或监管要求单方变更上述还款顺序。\n" +
                "\n" +
                "第六章贷款违约责任和贷款管理\n" +
                "第二十三条 如用户未能在到期还款日前还清欠款，甲方机构或其指定的合作方有权向用户作出逾期催款提示，催款手段包含但不限于短信、电话等。\n" +
                "第二十四条 逾期用户应通过本人名下的借记卡账户主动归还逾期欠款和相关费用。\n" +
                "第二十五条 甲方机构有权对逾期用户的违约行为采取以下措施：1、收取延迟还款服务费；2、向人行征信数据库报告用户还款违约行为；\n" +
                "第二十六条 甲方机构及其指定合作方有权在符合法律规定范围内通过即时通讯工具、短信、电话、信函、上门等形式向逾期用户进行还款提示或催收。\n" +
                "第二十七条 用户如在到期还款日前清偿相关费用，甲方机构将依据用户的还款记录决定用户是否可继续使用借款。" +
                "如用户逾期超过180天的，或用户以明示或默示的方式许可他人代为借款的，甲方机构有权单方面终止本合同，" +
                "且有权依法处置其拥有的债权。合同的终止并不影响甲方机构和用户双方已经发生的债权债务关系，" +
                "用户仍须偿还甲方机构及乙方机构的剩余欠款和相应借款费用，并承担甲方机构实现债权的费用" +
                "（包括但不限于律师费、诉讼费、评估费、拍卖费等）；用户应按照借款费用、贷款本金的顺序依次向乙方机构及甲方机构清偿，" +
                "其中利息和延迟还款服务费应计算至实际清偿日止。\n" +
                "第二十八条 甲方机构有权在用户额度有效期内存续期间对用户的资信状况开展中途授信审核，" +
                "包括但不限于通过中国人民银行个人信用信息基础数据库查询用户的个人信用报告、" +
                "向有关机构、单位和个人了解用户的财产及资信状况等。\n" +
                "第二十九条 用户同意甲方机构有权根据中途授信审核结果，依据其认定的用户资信状况或收入状况，" +
                "自行决定是否降低或停用用户额度，或采取提前收回借款、解除本合同等措施。\n" +
                "\n" +
                "第七章附则\n" +
                "第三十条 本合同适用中华人民共和国法律，甲方机构、乙方机构和用户在履行合同时发生的争议，由三方协商处理；协商不成，依法由甲方机构住所地具有管辖权的人民法院管辖。在争议解决期间，若该争议不影响本合同其他条款的履行，则其他条款应继续履行。\n" +
                "第三十一条 甲方机构或其指定的合作方以用户在借款申请过程中登记的通讯方式（包括但不限于地址、电邮、传真、手机等）向用户发送相关信息；如用户通讯方式发生变更时，应及时通知甲方机构；用户未通知的，甲方机构按用户在乙方机构处记载的最新通讯方式发送或接受的相关信息，均视为已送达给用户或是用户本人发起。\n" +
                "第三十二条 用户认可借款申请、还款过程中使用记录数据、金额数据等均以第三方支付和花信系统平台记录的数据为准。\n" +
                "第三十三条用户同意甲方机构可以将部分或全部借款的利息受益权让渡给个人或符合监管部门要求的合作机构，在不影响用户还款义务及还款方式的情况下，甲方机构无义务就此类受益权让渡对用户发出通知。无论甲方机构的债权转让与否，用户均应继续履行本协议下的还款义务，不得以未接到债权转让通知为由拒绝履行还款义务。甲方机构除借款的利息受益权外，本协议项下的其他权利和义务不因债权转让而变化。\n" +
                "第三十四条用户认可，在“花信现金贷”业务中，甲方机构负责审核用户资质、决定是否授信及授信额度等与贷款业务相关的事宜；第三方支付机构依据甲方机构、甲方机构指定的合作方或用户的支付指令将资金扣划至指定账户。\n" +
                "第三十五条 本合同经用户在花信平台点击且使用动态密码确认并经甲方机构批准借款申请之日起生效。" +
                "\n\n\n" +
                "示例甲方借贷机构（借款服务提供方）" +
                "\n\n" +
                "示例乙方科技机构（花信服务提供方）\n" +
                "\n");
        // Started without a request code, so the agreement screen sends nothing back to
        // onActivityResult.
        startActivity(i);
    }

  
}
