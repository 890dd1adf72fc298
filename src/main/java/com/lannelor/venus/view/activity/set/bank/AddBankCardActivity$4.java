package com.lannelor.venus.view.activity.set.bank;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lannelor.util.RegexUtil;
import com.lannelor.util.StringUtil;
import com.lannelor.util.checkutils.Identity;
import com.lannelor.venus.view.activity.common.SendVerifyActivity;
import com.lannelor.venus.view.viewUtils.NumberShowUtil;

/**
 * Checks the form and, if it passes, hands the data to SendVerifyActivity for the verification
 * step.
 */
class AddBankCardActivity$4 implements View.OnClickListener {
    final AddBankCardActivity activity;

    AddBankCardActivity$4(AddBankCardActivity addbankcardactivity) {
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
            Toast.makeText(this.activity, "请选择您的银行卡", 0).show();
            return;
        }
        // A stored ID takes priority because the field may hold the masked text. In that case
        // neither the name nor the typed ID is validated.
        if (!StringUtil.isNullOrNothing(this.activity.GetSystemService().GetUserInfo().idNumber)) {
            id = this.activity.GetSystemService().GetUserInfo().idNumber;
        } else if ("".equals(Identity.IDCardValidate(id))) {
            if (!RegexUtil.isDoubleChar(masterName)) {
                Toast.makeText(this.activity, "姓名输入有误", 0).show();
                return;
            }
        } else {
            Toast.makeText(this.activity, "身份证输入有误", 0).show();
            return;
        }
        // Lengths are checked after spaces are removed, and only as minimums.
        if (phoneNumber.length() < 11) {
            Toast.makeText(this.activity, "手机号码长度不对", 0).show();
        } else if (bankNumber.length() < 16) {
            Toast.makeText(this.activity, "银卡号长度不对，请重新输入", 0).show();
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
