/*
 * Holds one loan or repayment record read from a JSON object, plus a short bank card label for
 * display. fromJson fills the public fields from whichever keys are present. It converts text
 * values to numbers, dates and booleans through StringTransformerUtils, and reports a parse
 * failure through the inherited lastError field. getBankCardLabel and toString only read fields,
 * so they show whatever an earlier fromJson call or a direct assignment left there.
 */
package com.lannelor.venus.chat;

import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Consumption
  extends BaseClass
  implements Serializable
{
  public String bankName;
  public Date borrowDate;
  public String cardNum;
  /**
   * Starts as an empty string rather than null, so it stays non-null when the JSON has no dueFee
   * key; loanCost below follows the same rule.
   */
  public String dueFee = "";
  public String gold;
  public boolean hasOverDue;
  public String handleResult;
  public Date expiryDate;
  public Date finishTime;
  public double money;
  public double accrual;
  public boolean parsed = false;
  public double surplusLoanCost;
  public String payupLoan;
  public String tranNums;
  public String loanCost = "";
  public String loanDays;
  public double factorAge;
  public double lateFee;
  public Date repayDate;
  public boolean state;
  public String overDue;
  public String status;
  public int tranId;
  public String name;
  public String repayId;
  public String requiredPay;
  public String payments;
  public String tranNum;
  public int type;

  /**
   * Builds the bank name followed by the last four characters of the card number in parentheses:
   * bankName "Bank" and cardNum "6222000011112233" (length 16) take the substring from index 12,
   * giving "Bank(2233)". The catch returns a fixed fallback label instead.
   */
  public final String getBankCardLabel()
  {
    String str = this.cardNum.substring(-4 + this.cardNum.length());
    String label;
    try
    {
      label = this.bankName + "(" + str + ")";
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      label = "银行卡获取失败";
    }
    return label;
  }

  /**
   * Copies each key that is present into its field and leaves the fields of absent keys unchanged,
   * so calling it on an object that already holds data merges rather than resets. Every value is
   * read with getString before conversion. Returns true when all present keys were read; on a
   * JSONException it stores the message in lastError and returns false, keeping any fields already
   * assigned before the failing key.
   */
  public final boolean fromJson(String json)
  {
    boolean bool;
    JSONObject jsonObject;
    try
    {
      jsonObject = new JSONObject(json);
      if (jsonObject.has("tranId"))
        this.tranId = StringTransformerUtils.StringToInt(jsonObject.getString("tranId"));
      if (jsonObject.has("repayId"))
      {
        this.repayId = jsonObject.getString("repayId");
        this.type = 2;
      }
      if (jsonObject.has("tranNum"))
        this.tranNum = jsonObject.getString("tranNum");
      if (jsonObject.has("type"))
        this.type = StringTransformerUtils.StringToInt(jsonObject.getString("type"));
      if (jsonObject.has("name"))
        this.name = jsonObject.getString("name");
      if (jsonObject.has("money"))
        this.money = StringTransformerUtils.StringToDouble(jsonObject.getString("money"));
      if (jsonObject.has("accrual"))
        this.accrual = StringTransformerUtils.StringToDouble(jsonObject.getString("accrual"));
      if (jsonObject.has("factorAge"))
        this.factorAge = StringTransformerUtils.StringToDouble(jsonObject.getString("factorAge"));
      if (jsonObject.has("lateFee"))
        this.lateFee = StringTransformerUtils.StringToDouble(jsonObject.getString("lateFee"));
      if (jsonObject.has("borrowDate"))
        this.borrowDate = StringTransformerUtils.StringToDate(jsonObject.getString("borrowDate"));
      if (jsonObject.has("expiryDate"))
        this.expiryDate = StringTransformerUtils.StringToDate(jsonObject.getString("expiryDate"));
      if (jsonObject.has("state"))
        this.state = StringTransformerUtils.StringToBoolean(jsonObject.getString("state"));
      if (jsonObject.has("finishTime"))
        this.finishTime = StringTransformerUtils.StringToDate(jsonObject.getString("finishTime"));
      if (jsonObject.has("cardNum"))
        this.cardNum = jsonObject.getString("cardNum");
      if (jsonObject.has("bankName"))
        this.bankName = jsonObject.getString("bankName");
      if (jsonObject.has("loanDays"))
        this.loanDays = jsonObject.getString("loanDays");
      if (jsonObject.has("loanCost"))
        this.loanCost = jsonObject.getString("loanCost");
      if (jsonObject.has("payupLoan"))
        this.payupLoan = jsonObject.getString("payupLoan");
      if (jsonObject.has("requiredPay"))
        this.requiredPay = jsonObject.getString("requiredPay");
      if (jsonObject.has("dueFee"))
        this.dueFee = jsonObject.getString("dueFee");
      if (jsonObject.has("payments"))
        this.payments = jsonObject.getString("payments");
      if (jsonObject.has("repayDate"))
        this.repayDate = StringTransformerUtils.StringToDate(jsonObject.getString("repayDate"));
      if (jsonObject.has("tranNums"))
        this.tranNums = jsonObject.getString("tranNums");
      if (jsonObject.has("status"))
        this.status = jsonObject.getString("status");
      if (jsonObject.has("handleResult"))
        this.handleResult = jsonObject.getString("handleResult");
      if (jsonObject.has("surplusLoanCost"))
        this.surplusLoanCost = StringTransformerUtils.StringToDouble(jsonObject.getString("surplusLoanCost"));
      if (jsonObject.has("gold"))
        this.gold = jsonObject.getString("gold");
      if (jsonObject.has("hasOverDue"))
        this.hasOverDue = StringTransformerUtils.StringToBoolean(jsonObject.getString("hasOverDue"));
      if (jsonObject.has("overDue"))
        this.overDue = jsonObject.getString("overDue");
      bool = true;
    }
    catch (JSONException jsonException)
    {
      this.lastError = jsonException.getMessage();
      bool = false;
    }
    return bool;
  }

  /**
   * Lists only some fields, under display names: tranId as id, borrowDate as startTime and
   * expiryDate as endTime.
   */
  @Override
  public final String toString()
  {
    return "Consumption [id=" + this.tranId + ", type=" + this.type + ", name=" + this.name + ", money=" + this.money + ", accrual=" + this.accrual + ", lateFee=" + this.lateFee + ", startTime=" + this.borrowDate + ", endTime=" + this.expiryDate + ", state=" + this.state + ", finishTime=" + this.finishTime + "]";
  }
}
