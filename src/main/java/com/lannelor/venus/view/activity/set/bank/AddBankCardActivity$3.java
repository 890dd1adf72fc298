package com.lannelor.venus.view.activity.set.bank;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lannelor.util.BankUtil;

/**
 * Works out the bank from the card number as the user types. It also decides whether the manual
 * bank spinner is needed.
 */
class AddBankCardActivity$3 implements TextWatcher {
    final AddBankCardActivity activity;

    AddBankCardActivity$3(AddBankCardActivity addbankcardactivity) {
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
                this.activity.rl_add_bank_bankname_select.setVisibility(8);
                this.activity.tv_add_bank_bankname_describe.setTextSize(18.0f);
                this.activity.tv_add_bank_bankname_describe.setTextColor(Color.parseColor("#2f6c91"));
                this.activity.tv_add_bank_bankname_describe.setText(temp);
                return;
            }
            // The bank is unsupported or unrecognised, so the spinner is shown (0 is VISIBLE) for
            // a manual choice. The label turns opaque black.
            this.activity.rl_add_bank_bankname_select.setVisibility(0);
            this.activity.tv_add_bank_bankname_describe.setTextSize(15.0f);
            this.activity.tv_add_bank_bankname_describe.setTextColor(-16777216);
            this.activity.tv_add_bank_bankname_describe.setText(new StringBuilder(String.valueOf(temp)).append("\uff0c\u6682\u4e0d\u652f\u6301\u3002\u5982\u5bf9\u5e94\u9519\u8bef\uff0c\u8bf7\u5728\u4e0b\u9762\u9009\u62e9\u6b63\u786e\u7684\u94f6\u884c").toString());
        }
    }
}
