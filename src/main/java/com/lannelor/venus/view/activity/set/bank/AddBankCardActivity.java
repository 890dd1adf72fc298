package com.lannelor.venus.view.activity.set.bank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.BankUtil;
import com.lannelor.util.RegexUtil;
import com.lannelor.util.StringUtil;
import com.lannelor.util.checkutils.Identity;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.SendVerifyActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;
import com.lannelor.venus.view.viewUtils.NumberShowUtil;
import com.lannelor.venus.view.widget.FormEditText;

/**
 * Binds a new bank card: the owner's name and ID (filled in and locked when the server already
 * knows them), the card number, from which the bank is worked out, and the phone the bank holds;
 * SendVerifyActivity then asks for the SMS code and adds the card.
 */
public class AddBankCardActivity extends BaseActivity {
    Handler handler = new NormalInfoHandler(this);
    FormEditText fet_add_bank_masterName;
    FormEditText fet_add_bank_id;
    FormEditText fet_add_bank_cardNum;
    FormEditText fet_add_bank_phoneNum;
    String FirstSixBankNum;
    View rl_add_bank_bankname_select;
    TextView tv_add_bank_bankname_describe;
    Spinner sp_add_bank_banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_add_bank_card);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_back_title_bar);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.tvTitle_custom_title_bar)).setText(R.string.title_activity_add_bank_card);
        fet_add_bank_masterName = (FormEditText) findViewById(R.id.fet_add_bank_masterName);
        fet_add_bank_id = (FormEditText) findViewById(R.id.fet_add_bank_id);
        fet_add_bank_cardNum = (FormEditText) findViewById(R.id.fet_add_bank_cardNum);
        fet_add_bank_phoneNum = (FormEditText) findViewById(R.id.fet_add_bank_phoneNum);
        rl_add_bank_bankname_select = findViewById(R.id.rl_add_bank_bankname_select);
        tv_add_bank_bankname_describe = (TextView) findViewById(R.id.tv_add_bank_bankname_describe);
        sp_add_bank_banks = (Spinner) findViewById(R.id.sp_add_bank_banks);
        sp_add_bank_banks.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GetSystemService().GetSystemInfo().sections));
        fet_add_bank_cardNum.addTextChangedListener(new CardNumberWatcher(this));
        ((Button) findViewById(R.id.btn_add_bank_submit)).setOnClickListener(new SubmitClickListener(this));
        MyProgressDialog.show(this, true, true, 15000);
        new NormalInfoThread(this).start();
    }

    /**
     * Receives the result of the profile fetch started by NormalInfoThread. what 1 means the
     * fetch succeeded and what 2 means it failed; any other value is ignored.
     */
    static class NormalInfoHandler extends Handler {
        final AddBankCardActivity activity;

        NormalInfoHandler(AddBankCardActivity addbankcardactivity) {
            super();
            this.activity = addbankcardactivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MyProgressDialog.Dissmiss();
                    // prefill and lock the owner fields when the user's identity is already known
                    if (this.activity.GetSystemService().GetUserInfo().hasNormalInfo() && !StringUtil.isNullOrNothing(this.activity.GetSystemService().GetUserInfo().idNumber)) {
                        this.activity.fet_add_bank_masterName.setText(this.activity.GetSystemService().GetUserInfo().name);
                        // Shows only the first six characters of the ID followed by a fixed mask.
                        // substring throws if idNumber is shorter than six characters.
                        this.activity.fet_add_bank_id.setText(this.activity.GetSystemService().GetUserInfo().idNumber.substring(0, 6) + "************");
                        // Locks both fields. On submit, the stored idNumber replaces the masked text.
                        this.activity.fet_add_bank_masterName.setEnabled(false);
                        this.activity.fet_add_bank_id.setEnabled(false);
                        return;
                    }
                    return;
                case 2:
                    MyProgressDialog.Dissmiss();
                    Toast.makeText(this.activity, this.activity.GetSystemService().GetCommunicationManager().lastError, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Fetches the profile off the UI thread and reports the outcome to the activity's handler as what
     * 1 or 2.
     */
    static class NormalInfoThread extends Thread {
        final AddBankCardActivity activity;

        NormalInfoThread(AddBankCardActivity addbankcardactivity) {
            super();
            this.activity = addbankcardactivity;
        }

        @Override
        public void run() {
            this.activity.GetSystemService().GetUserInfo().hasNormalInfo();
            if (this.activity.GetSystemService().GetCommunicationManager().getNormalInfo()) {
                this.activity.handler.sendEmptyMessage(1);
            } else {
                this.activity.handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Works out the bank from the card number as the user types. It also decides whether the manual
     * bank spinner is needed.
     */
    static class CardNumberWatcher implements TextWatcher {
        final AddBankCardActivity activity;

        CardNumberWatcher(AddBankCardActivity addbankcardactivity) {
            this.activity = addbankcardactivity;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing happens until at least seven characters are typed.
            if (this.activity.fet_add_bank_cardNum.getText().toString().length() > 6) {
                // the bank is looked up from the leading digits of the card number
                this.activity.FirstSixBankNum = this.activity.fet_add_bank_cardNum.getText().toString().substring(0, 7).replace(" ", "");
                String temp = BankUtil.GetBankNameByFirstSixBankNum(this.activity, this.activity.FirstSixBankNum);
                if (BankUtil.IsSupport(temp, this.activity.GetSystemService().GetSystemInfo().sections)) {
                    // The bank is recognised and supported, so the spinner is hidden (8 is GONE) and
                    // the name is shown highlighted.
                    this.activity.rl_add_bank_bankname_select.setVisibility(View.GONE);
                    this.activity.tv_add_bank_bankname_describe.setTextSize(18.0f);
                    this.activity.tv_add_bank_bankname_describe.setTextColor(Color.parseColor("#2f6c91"));
                    this.activity.tv_add_bank_bankname_describe.setText(temp);
                    return;
                }
                // The bank is unsupported or unrecognised, so the spinner is shown (0 is VISIBLE) for
                // a manual choice. The label turns opaque black.
                this.activity.rl_add_bank_bankname_select.setVisibility(View.VISIBLE);
                this.activity.tv_add_bank_bankname_describe.setTextSize(15.0f);
                this.activity.tv_add_bank_bankname_describe.setTextColor(-16777216);
                this.activity.tv_add_bank_bankname_describe.setText(temp + "\uff0c\u6682\u4e0d\u652f\u6301\u3002\u5982\u5bf9\u5e94\u9519\u8bef\uff0c\u8bf7\u5728\u4e0b\u9762\u9009\u62e9\u6b63\u786e\u7684\u94f6\u884c");
            }
        }
    }

    /**
     * Checks the form and, if it passes, hands the data to SendVerifyActivity for the verification
     * step.
     */
    static class SubmitClickListener implements View.OnClickListener {
        final AddBankCardActivity activity;

        SubmitClickListener(AddBankCardActivity addbankcardactivity) {
            this.activity = addbankcardactivity;
        }

        @Override
        public void onClick(View v) {
            String bankNumber = NumberShowUtil.NumberShow(this.activity.fet_add_bank_cardNum.getText().toString());
            String masterName = this.activity.fet_add_bank_masterName.getText().toString();
            String id = this.activity.fet_add_bank_id.getText().toString();
            String phoneNum = this.activity.fet_add_bank_phoneNum.getText().toString();
            String tempBankCardNumber = this.activity.fet_add_bank_cardNum.getText().toString();
            // Takes the bank from the spinner when it is visible, otherwise from the auto-detected
            // label.
            String bankName = this.activity.rl_add_bank_bankname_select.getVisibility() == 0 ? this.activity.sp_add_bank_banks.getSelectedItem().toString() : this.activity.tv_add_bank_bankname_describe.getText().toString();
            String number = tempBankCardNumber.replace(" ", "");
            String phoneNumber = phoneNum.replace(" ", "");
            // Rejects an empty bank name or the spinner's "请选择" entry.
            if (("请选择".equals(bankName)) | StringUtil.isNullOrNothing(bankName)) {
                Toast.makeText(this.activity, "请选择您的银行卡", Toast.LENGTH_SHORT).show();
                return;
            }
            // A stored ID takes priority because the field may hold the masked text. In that case
            // neither the name nor the typed ID is validated.
            if (!StringUtil.isNullOrNothing(this.activity.GetSystemService().GetUserInfo().idNumber)) {
                id = this.activity.GetSystemService().GetUserInfo().idNumber;
            } else if ("".equals(Identity.IDCardValidate(id))) {
                if (!RegexUtil.isDoubleChar(masterName)) {
                    Toast.makeText(this.activity, "姓名输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                Toast.makeText(this.activity, "身份证输入有误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Lengths are checked after spaces are removed, and only as minimums.
            if (phoneNumber.length() < 11) {
                Toast.makeText(this.activity, "手机号码长度不对", Toast.LENGTH_SHORT).show();
            } else if (bankNumber.length() < 16) {
                Toast.makeText(this.activity, "银卡号长度不对，请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(this.activity, SendVerifyActivity.class);
                i.putExtra("function", "addBankCard");
                i.putExtra("cardNum", number);
                i.putExtra("phoneNum", phoneNumber);
                i.putExtra("userName", masterName);
                i.putExtra("bankName", bankName);
                i.putExtra("verifyType", "addBankCard");
                i.putExtra("ID", id);
                this.activity.startActivity(i);
                // Passes this screen to the activities manager as the verification screen opens.
                this.activity.GetSystemService().GetAcivitiesManager().ReadyToFinish(this.activity);
            }
        }
    }

    /**
     * Back button: closes the screen without saving.
     */
    static class BackClickListener implements View.OnClickListener {
        final AddBankCardActivity activity;

        BackClickListener(AddBankCardActivity addbankcardactivity) {
            this.activity = addbankcardactivity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }
}
