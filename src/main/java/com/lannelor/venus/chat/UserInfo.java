/*
 * User profile model filled from server JSON and persisted in preferences. parseUserInfo copies
 * the keys present and mirrors the card, pay-password and overdue flags into UserConfig. It starts
 * a HeadImageLoader when "originalUrl" appears, and with save=true it stores the raw JSON that
 * loadUserInfo re-parses later. parsePictures rebuilds the picture list from a JSON array, marks
 * the head picture by isImage "1", and then calls reorderPictures to put the head first. The flag
 * getters re-read UserConfig, so that config, not the private fields, is the value callers see.
 */
package com.lannelor.venus.chat;

import android.graphics.Bitmap;

import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.util.StringUtil;
import com.lannelor.venus.bll.BaseClass;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.bll.sp.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo extends BaseClass implements Serializable {

    /**
     * limitDays starts at 15, the same value parseUserInfo substitutes when the server sends 0.
     */
    public UserInfo() {
        this.phoneNum = "";
        this.cards = new ArrayList();
        this.savedCards = new ArrayList();
        this.pictures = new ArrayList();
        this.limitDays = 15;
        this.headImageId = "";
        this.hasReferrer = false;
    }

    /**
     * Linear search that returns the first picture whose id equals pictureId, or null. A picture
     * with a null id throws here.
     */
    public final VenusPicture findPicture(String pictureId) {
        if (this.pictures.size() != 0) {
            Iterator iterator = this.pictures.iterator();
            while (iterator.hasNext()) {
                VenusPicture picture = (VenusPicture) iterator
                        .next();
                if (picture.pictureId.equals(pictureId))
                    return picture;
            }
        }
        return null;
    }

    /**
     * Does nothing with fewer than two pictures. Otherwise it puts the head picture first, then
     * every picture whose id differs from headImageId, in the original order. For ids [a, b, c]
     * with head b, the result is [b, a, c]. If several pictures share the head id, only the first
     * one found by getHeadPicture is kept.
     */
    public final void reorderPictures() {
        if (this.pictures.size() > 1) {
            ArrayList reordered = new ArrayList();
            VenusPicture headPicture = getHeadPicture();
            if (headPicture != null)
                reordered.add(headPicture);
            Iterator iterator = this.pictures
                    .iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // The old list object is emptied before the reference is replaced, so any
                    // other holder of that list sees it empty.
                    this.pictures.clear();
                    this.pictures = reordered;
                    return;
                }
                VenusPicture picture = (VenusPicture) iterator
                        .next();
                if (picture.pictureId.equals(this.headImageId))
                    continue;
                reordered.add(picture);
            }
        }
    }

    /**
     * Writes both the field and UserConfig; hasCard() later reads the value back from UserConfig.
     */
    public final void setHasCard(boolean hasCard) {
        this.cardBound = hasCard;
        UserConfig.SetHasCardConfig(hasCard);
    }

    /**
     * Returns true on success and false on JSONException, with lastError set. Fields assigned
     * before the failing key keep their new values.
     */
    public final boolean parseUserInfo(String userJson, boolean save) {
        try {
            JSONObject json = new JSONObject(userJson);
            boolean hasId = json.has("id");
            if (hasId)
                this.userId = json.getString("id");
            if (json.has("phoneNum"))
                this.phoneNum = json.getString("phoneNum");
            if (json.has("fbNum"))
                this.fbNum = json.getString("fbNum");

            if (json.has("name"))
                this.name = json.getString("name");
            if (json.has("idNum"))
                this.idNumber = json.getString("idNum");
            if (json.has("rank"))
                this.rank = json.getString("rank");
            if (json.has("ifFMUser"))
                this.ifFMUser = json.getString("ifFMUser");
            if (json.has("isDraw"))
                this.isDraw = json.getString("isDraw");
            if (json.has("coin"))
                this.coin = StringTransformerUtils.StringToDouble(json.getString("coin"));
            // "gold" writes into the same coin field and is read after "coin", so when both keys
            // are present the gold value wins.
            if (json.has("gold"))
                this.coin = StringTransformerUtils.StringToDouble(json.getString("gold"));
            if (json.has("integral"))
                this.integral = json.getString("integral");
            if (json.has("recommendPermission"))
                this.recommendPermission = json
                        .getString("recommendPermission");
            if (json.has("recommendInstall"))
                this.recommendInstall = json.getString("recommendInstall");
            if (json.has("recommendquota"))
                this.recommendQuota = json.getString("recommendquota");
            if (json.has("recommendedTerm"))
                this.recommendedTerm = json.getString("recommendedTerm");
            // Comma-separated levels become an array, so "1,3" gives ["1", "3"].
            if (json.has("currentPrivilegeLevel"))
                this.currentPrivilegeLevel = json.getString(
                        "currentPrivilegeLevel").split(",");
            if (json.has("updatedPrivilegeLevel"))
                this.updatedPrivilegeLevel = json.getString(
                        "updatedPrivilegeLevel").split(",");
            if (json.has("hasCard")) {
                setHasCard(StringTransformerUtils.StringToBoolean(json.getString("hasCard")));
                // setHasCard has already written this flag to UserConfig; this call writes the
                // same value again after reading it back.
                UserConfig.SetHasCardConfig(hasCard());
            }
            if (json.has("hasPayPassword")) {
                setHasPassword(
                        StringTransformerUtils.StringToBoolean(json.getString("hasPayPassword")));
                UserConfig.SetHasPasswordConfig(hasPayPassword());
            }
            if (json.has("hasOverDue")) {
                setHasOverDue(
                        StringTransformerUtils.StringToBoolean(json.getString("hasOverDue")));

                // isOverDue re-reads UserConfig, which setHasOverDue has just written. The true
                // flag is then also set on the UserInfo that SystemService returns, which need not
                // be this instance.
                if (isOverDue()) {
                    SystemService.GetSystemService().GetUserInfo().setHasOverDue(true);
                }
            }
            if (json.has("credit"))
                this.credit = StringTransformerUtils.StringToDouble(json.getString("credit"));
            if (json.has("limitDays")) {
                this.limitDays = StringTransformerUtils.StringToInt(json.getString("limitDays"));
                // A limit of 0 is replaced by the default, so "0" gives 15.
                if (this.limitDays == 0)
                    this.limitDays = 15;
            }
            if (json.has("availableCredit"))
                this.availableCredit = StringTransformerUtils.StringToDouble(json.getString("availableCredit"));
            if (json.has("originalUrl"))
                new HeadImageLoader(this, json).start();
            else {
                json.has("image");
            }

            if (json.has("hasReferrer")) {
                this.hasReferrer = StringTransformerUtils.StringToBoolean(json.getString("hasReferrer"));
            }

            if (json.has("nickname")) {
                this.nickname = json.getString("nickname");
            }
            if (json.has("sex")) {
                this.sex = json.getString("sex");
            }
            if (json.has("nowArea")) {
                this.nowArea = json.getString("nowArea");
            }
            if (json.has("personalizedSignature")) {
                this.signature = json.getString("personalizedSignature");
            }
            if (json.has("hobby")) {
                this.hobby = json.getString("hobby");
            }
            if (json.has("birthday")) {
                this.birthday = json.getString("birthday");
            }
            if (json.has("affectiveState")) {
                this.affectiveState = json.getString("affectiveState");
            }
            if (json.has("company")) {
                this.company = json.getString("company");
            }
            if (json.has("hometown")) {
                this.hometown = json.getString("hometown");
            }

            if (json.has("updatedVerifyPicture")) {
                this.verifyPictureFlags = StringTransformerUtils.StringToBooleanArray(json.getString("updatedVerifyPicture"));
            }
            if (json.has("address")) {
                this.address = json.getString("address");
            }

            if (json.has("contactor1Name")) {
                this.contactor1Name = json.getString("contactor1Name");
            }
            if (json.has("contactor1Phone")) {
                this.contactor1Phone = json.getString("contactor1Phone");
            }
            if (json.has("contactor2Name")) {
                this.contactor2Name = json.getString("contactor2Name");
            }
            if (json.has("contactor2Phone")) {
                this.contactor2Phone = json.getString("contactor2Phone");
            }

            if (json.has("corporationName")) {
                this.corporationName = json.getString("corporationName");
            }
            if (json.has("corporationContact")) {
                this.corporationContact = json.getString("corporationContact");
            }
            if (json.has("corporationAdress")) {
                this.corporationAddress = json.getString("corporationAdress");
            }
            if (json.has("jobPlace")) {
                this.jobPlace = json.getString("jobPlace");
            }
            if (json.has("incomePerMonth")) {
                this.incomePerMonth = json.getString("incomePerMonth");
            }
            if (json.has("corporationMail")) {
                this.corporationMail = json.getString("corporationMail");
            }
            if (json.has("creditCardNum1")) {
                this.creditCardNum1 = json.getString("creditCardNum1");
            }
            if (json.has("creditCardNum2")) {
                this.creditCardNum2 = json.getString("creditCardNum2");
            }
            if (json.has("housePhone")) {
                this.housePhone = json.getString("housePhone");
            }

            // With save, the raw input string is stored under "UserInfo" in the "UserInfo"
            // preferences. loadUserInfo reads that value back and parses it with save=false, so
            // loading never rewrites it.
            if (save) {
                SystemService.GetSystemService();
                PrefsHelper.save(
                        SystemService.GetSystemService(), "UserInfo",
                        userJson, "UserInfo");
                boolean x = true;
                return x;

            } else {
                boolean x = true;
                return x;
            }
        } catch (JSONException e) {
            this.lastError = e.getMessage();
        }
        boolean x = false;
        return x;

    }

    /**
     * Does nothing when no saved JSON exists, leaving every field at its current value.
     */
    public final void loadUserInfo() {
        String savedJson = PrefsHelper.read(SystemService.GetSystemService(), "UserInfo", "UserInfo");
        if (StringUtil.isNullOrNothing(savedJson)) {
            return;
        }
        parseUserInfo(savedJson, false);
    }

    public final void setHasPassword(boolean hasPassword) {
        this.payPasswordSet = hasPassword;
        UserConfig.SetHasPasswordConfig(hasPassword);
    }

    /**
     * Each array element must have the pictureid, picture, isImage and originalUrl keys. A missing
     * key throws, the method returns false, and pictures stays as it was, because the list is
     * replaced only after the loop.
     */
    public final boolean parsePictures(String picturesJson, boolean save) {
        try {
            JSONArray pictureArray = new JSONArray(picturesJson);
            ArrayList loadedPictures = new ArrayList();

            for (int i = 0; i < pictureArray.length(); i++) {
                JSONObject pictureJson = pictureArray.getJSONObject(i);
                String pictureId = pictureJson.getString("pictureid");
                LogUtil.println("@@@@@@@pictureid=" + pictureId);
                Bitmap bitmap;
                String pictureData = pictureJson.getString("picture");
                // Empty picture data, or data that fails to decode to a bitmap, falls back to the
                // default head image, so smallPic is set to the default head image rather than
                // left empty.
                if (StringUtil.isNullOrNothing(pictureData)) {
                    bitmap = PictureUtil.GetDefaultHead(SystemService.GetSystemService());
                } else {
                    bitmap = PictureUtil.convertStringToBitmap(pictureData);
                    if (bitmap == null) {
                        bitmap = PictureUtil
                                .GetDefaultHead(SystemService.GetSystemService());
                    }
                }
                //是否为头像
                if (pictureJson.getString("isImage").equals("1")) {
                    // When several elements are marked isImage "1", the last one becomes the head.
                    this.headImageId = pictureId;
                    LogUtil.println("头像id" + this.headImageId);
                }
                VenusPicture picture = new VenusPicture();
                picture.pictureId = pictureId;
                picture.originalUrl = pictureJson.getString("originalUrl");
                picture.smallPic = bitmap;
                loadedPictures.add(picture);
            }

            this.pictures.clear();
            this.pictures = loadedPictures;
            reorderPictures();
            // With save, the head bitmap is cached as a JPEG string under "head" and the raw array
            // under "HeadImages".
            if (save) {
                SystemService.GetSystemService();
                PrefsHelper.save(
                        SystemService.GetSystemService(), "head",
                        PictureUtil.BitMapToJpegString(getHeadBitmap()), "UserInfo");
                PrefsHelper.save(
                        SystemService.GetSystemService(), "HeadImages",
                        picturesJson, "UserInfo");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The list and the count are reset together.
     */
    public final void clearConsumptionList() {
        this.consumptionList = new ArrayList();
        this.consumptionCount = 0;
    }

    /**
     * Whether the user's real name is known (getNormalInfo).
     */
    public final boolean hasNormalInfo() {
        return !StringUtil.isNullOrNothing(this.name);
    }

    /**
     * Whether the account figures (accountInfo: integral, coins, quotas) have been loaded.
     */
    public final boolean hasAccountInfo() {
        // integral is set only when parseUserInfo sees the "integral" key, so a non-null value
        // shows that account data has been parsed at least once.
        return this.integral != null;
    }

    /**
     * Empties the old list before replacing it, so another holder of that list also sees it
     * emptied.
     */
    public final void clearSavedCards() {
        this.savedCards.clear();
        this.savedCards = new ArrayList();
    }

    public final void setHasOverDue(boolean hasOverDue) {
        this.overDue = hasOverDue;
        UserConfig.SetHasOverDueConfig(hasOverDue);
    }

    public final void clearCards() {
        this.cards = new ArrayList();
    }

    /**
     * Returns the first card flagged isDefault, or null when none is flagged or the list is empty.
     */
    public final BankCard getDefaultCard() {
        BankCard defaultCard = null;
        for (int i = 0; i < this.cards.size(); i++) {
            if (!((BankCard) this.cards.get(i)).isDefault)
                continue;
            defaultCard = (BankCard) this.cards.get(i);
            break;
        }

        return defaultCard;
    }

    /**
     * The loop does not stop early, so the last card flagged default is chosen; with two flagged
     * cards this differs from getDefaultCard. It is removed and reinserted at index 0, so [A, B*,
     * C] becomes [B, A, C].
     */
    public final void moveDefaultCardFirst() {
        Iterator iterator = this.cards.iterator();
        BankCard defaultCard = null;
        while (iterator.hasNext()) {
            BankCard card = (BankCard) iterator.next();
            if (card.isDefault) {
                defaultCard = card;
            }
        }
        if (defaultCard != null) {
            this.cards.remove(defaultCard);
            this.cards.add(0, defaultCard);
        }
    }

    /**
     * Returns the smallPic of the picture whose id matches headImageId, which may itself be null,
     * and returns null when nothing matches. A picture with a null id throws inside the try, and
     * the search moves on to the next picture.
     */
    public final Bitmap getHeadBitmap() {
        LogUtil.println("正要要求取得头像");
        if (this.pictures.size() != 0) {
            Iterator iterator = this.pictures.iterator();

            while (iterator.hasNext()) {
                VenusPicture picture = (VenusPicture) iterator
                        .next();
                try {
                    if (picture.pictureId.equals(this.headImageId)) {
                        LogUtil.println("返回了小头像,id:" + this.headImageId);
                        if (picture.smallPic == null) {
                            LogUtil.println("小头像是null");
                        }
                        Bitmap headBitmap = picture.smallPic;
                        return headBitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.println("没有找到头像，返回了默认头像");
        return null;
    }

    /**
     * Same search as getHeadBitmap, but returns the VenusPicture itself; HeadImageLoader and
     * reorderPictures use it.
     */
    public final VenusPicture getHeadPicture() {
        if (this.pictures.size() != 0) {
            Iterator iterator = this.pictures.iterator();
            while (iterator.hasNext()) {
                VenusPicture picture = (VenusPicture) iterator
                        .next();
                try {
                    if (picture.pictureId.equals(this.headImageId))
                        return picture;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The field is overwritten from UserConfig on every call, so the stored config wins over
     * whatever was set on this instance.
     */
    public final boolean hasCard() {
        this.cardBound = UserConfig.GetHasCardConfig();
        LogUtil.i("UserInfo-hasCard", this.cardBound + "");
        return this.cardBound;
    }

    public final boolean hasPayPassword() {
        this.payPasswordSet = UserConfig.GetHasPasswordConfig();
        LogUtil.i("UserInfo-Password", this.payPasswordSet + "");
        return this.payPasswordSet;
    }

    public final boolean isOverDue() {
        this.overDue = UserConfig.GetHasOverDueConfig();
        LogUtil.i("UserInfo-OverDue", this.overDue + "");

        return this.overDue;
    }

    public String userId;
    public String phoneNum;
    public String fbNum;
    public String name;
    public String idNumber;
    /**
     * Cached copy of the UserConfig flag, refreshed by setHasCard and hasCard.
     */
    private boolean cardBound;
    private boolean payPasswordSet;
    public String rank;
    public double coin;
    public String integral;
    public String recommendPermission;
    public String[] currentPrivilegeLevel;

    public String[] updatedPrivilegeLevel;

    public double credit;
    public double availableCredit;
    /**
     * Replaced by 15 when the server sends 0.
     */
    public int limitDays;
    public int count;
    /**
     * Holds BankCard objects; the card helpers cast each element.
     */
    public ArrayList cards;
    public ArrayList savedCards;
    /**
     * A page of the bill list and the total number of bills (AddConsumptionList).
     */
    public ArrayList consumptionList = new ArrayList();
    public int consumptionCount;
    /**
     * The records the last loan or repayment created, the newest first.
     */
    public ArrayList consumptions = new ArrayList();
    public String mainIntegralUpgradeType;
    /**
     * Holds VenusPicture objects, with the head picture first after reorderPictures.
     */
    public ArrayList pictures;
    /**
     * Empty until parsePictures or HeadImageLoader sets it.
     */
    public String headImageId;
    public boolean hasReferrer;
    public String recommendInstall;
    public String ifFMUser;
    public String recommendQuota;
    public String isDraw;
    public String recommendedTerm;
    public String nickname;
    public String sex;
    public String nowArea;
    public String signature;
    public String hobby;
    public String birthday;
    public String affectiveState;
    public String company;
    public String hometown;
    private boolean overDue;
    public boolean[] verifyPictureFlags;
    public String address;
    public String contactor1Name;
    public String contactor1Phone;
    public String contactor2Name;
    public String contactor2Phone;

    public String corporationName;
    public String corporationContact;
    public String corporationAddress;
    public String housePhone;
    public String jobPlace;
    public String incomePerMonth;
    public String corporationMail;
    public String creditCardNum1;
    public String creditCardNum2;
}
