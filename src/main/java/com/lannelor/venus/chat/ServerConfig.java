/*
 * Holds server-issued parameters parsed from JSON, with constructor defaults such as 0.001 for
 * accrualPayDay and 100 for minQuota. parseJson copies the keys that are present into fields. It
 * has two side effects: when "port" appears, the chat server settings go into the database, and
 * isP2P is pushed into SystemConfig. getAppVersion is a static helper that reads the installed
 * version name from the package manager.
 */
package com.lannelor.venus.chat;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.BaseClass;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.SystemConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfig extends BaseClass implements Serializable {
    public ServerConfig() {
        this.accrualPayDay = 0.001D;
        this.sections = new String[0];
        this.hint = "";
        this.note = "";
        this.minQuota = 100.0D;
        this.caption = "";
        this.summary = "";
        this.description = "";
    }

    public static String getAppVersion(Context context) {
        String versionName;
        try {
            String installedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionName = installedVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the fixed string "99.99" is returned instead of a
            // real version name.
            versionName = "99.99";
            e.printStackTrace();

        }
        return versionName;
    }

    public final boolean parseJson(String jsonStr) {
        boolean result=true;
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("moneyPool"))
                this.moneyPool = json.getString("moneyPool");
            // The database config is fetched and the table created before saving, so the save
            // below runs after table creation on every parse that carries a port.
            if (json.has("port")) {
                CRFApplication.dbService
                        .getDBConfig();
                CRFApplication.dbService
                        .createOpenfireConfigTable();
                LogUtil.i("createOpenfireConfigTable", "创建端口表");
                // serviceName and host are each optional: a missing key makes getString throw, the
                // inner catch absorbs it, and null is saved in its place.
                String serviceName = null;
                try {
                    serviceName = json.getString("serviceName");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String host = null;
                try {
                    host = json.getString("host");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike host and serviceName, the port is read outside an inner try. A
                // non-integer port throws JSONException to the outer catch, so none of the later
                // keys are read and the result is false.
                int port = json.getInt("port");
                CRFApplication.dbService
                        .saveOpenfireConfig(port, host, serviceName);
            }
            if (json.has("accrualPayDay"))
                this.accrualPayDay = json
                        .getDouble("accrualPayDay");
            if (json.has("factorAge"))
                this.factorAge = json.getDouble("factorAge");
            if (json.has("interestholiDay"))
                this.interestHoliday = json.getInt("interestholiDay");
            if (json.has("accountManagementCharge"))
                this.accountManagementCharge = json.getDouble("accountManagementCharge");
            if (json.has("riskCostReimbursement"))
                this.riskCostReimbursement = json.getDouble("riskCostReimbursement");
            if (json.has("certificationCost"))
                this.certificationCost = json.getDouble("certificationCost");
            if (json.has("minQuota"))
                this.minQuota = json.getDouble("minQuota");
            if (json.has("isUpload")) {
                this.isUpload = json.getString("isUpload");
            }

            if (json.has("isP2P")) {
                this.isP2P = json.getString("isP2P");
                // SystemConfig is updated as soon as isP2P is read. A parse that fails on an
                // earlier key therefore leaves the global setting untouched.
                SystemConfig.SetIsP2PUserConfig(this.isP2P);
            }
        } catch (JSONException e) {
            // Database writes and fields assigned before the failing key are not undone; only
            // lastError and the false result record the failure.
            this.lastError = e.getMessage();
            result = false;
        }
        return result;
    }

    public double accrualPayDay;
    public double factorAge;
    public int interestHoliday;
    public double accountManagementCharge;
    public double riskCostReimbursement;
    public double certificationCost;
    public String moneyPool;
    public String[] sections;
    public String hint;
    public String note;
    public double minQuota;
    public String caption;
    public String summary;
    public String description;
    public String isUpload;
    public String isP2P;
}
