/*
 * Bank card model filled from a JSON object. parseFromJson copies only the keys that are present,
 * so absent keys keep their earlier values, and status starts as "1". getDisplayName joins the
 * bank name with the last four card digits, and falls back to a fixed error text when building
 * that string throws.
 */
package com.lannelor.venus.chat;

import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankCard extends BaseClass implements Serializable {

    public BankCard() {
        this.status = "1";
    }

    public final String getDisplayName() {
        try {
            String result = this.bankName + "(" + getLastFourDigits() + ")";
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when cardNumber is null or shorter than four characters, because
        // getLastFourDigits throws in those cases.
        return "银行卡信息错误";
    }

    public final boolean parseFromJson(String cardJson) {
        boolean result;
        try {
            JSONObject json = new JSONObject(cardJson);
            if (json.has("cardNum"))
                this.cardNumber = json.getString("cardNum");
            if (json.has("status"))
                this.status = json.getString("status");
            if (json.has("bankName"))
                this.bankName = json.getString("bankName");
            if (json.has("cardID"))
                this.cardId = StringTransformerUtils.StringToInt(json.getString("cardID"));
            if (json.has("isDefaulCard"))
                this.isDefault = StringTransformerUtils.StringToBoolean(json.getString("isDefaulCard"));
            result = true;
        } catch (JSONException e) {
            this.lastError = e.getMessage();
            result = false;
        }
        return result;
    }

    public final String getLastFourDigits() {
        // The start index is length minus four. For "6222021234" (length 10) that is substring(6),
        // giving "1234"; shorter or null numbers throw.
        return this.cardNumber.substring(-4 + this.cardNumber.length());
    }

    public String bankName;
    public String cardNumber;
    public int cardId;
    public boolean isDefault;
    public String status;
}
