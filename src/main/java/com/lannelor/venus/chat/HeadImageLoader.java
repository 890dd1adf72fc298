/*
 * Background thread that downloads the user's head image from the "originalUrl" key of a user JSON
 * object. If the owner has no head picture, it creates one with id "2" and makes that the head id.
 * When the download succeeds, it caches the image as a JPEG string under "head" in preferences and
 * adds it to the owner's pictures. If a head picture already exists, it only points that picture
 * at the new URL and loads it. Any exception, including a missing key, is swallowed.
 */
package com.lannelor.venus.chat;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.sp.PrefsHelper;

import org.json.JSONObject;

final class HeadImageLoader extends Thread {
    HeadImageLoader(UserInfo owner, JSONObject userJson) {
        this.owner = owner;
        this.userJson = userJson;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.getHeadPicture() == null) {
                VenusPicture picture = new VenusPicture();
                picture.pictureId = "2";
                // The head id is set before loading so that getHeadPicture matches this picture
                // once it is added. If the load fails, the id stays "2" with no matching picture.
                this.owner.headImageId = "2";
                picture.originalUrl = this.userJson.getString("originalUrl");
                if (picture.loadBigPic()) {
                    String headString = PictureUtil.BitMapToJpegString(picture.getDisplayBitmap());
                    PrefsHelper.save(SystemService.GetSystemService(), "head", headString, "UserInfo");
                    this.owner.pictures.add(picture);
                }
            } else {
                this.owner.getHeadPicture().originalUrl = this.userJson.getString("originalUrl");
                // loadBigPic downloads only while bigPic is null, so a head picture that already
                // holds a big bitmap keeps the old image even though its URL changed.
                this.owner.getHeadPicture().loadBigPic();
            }
        } catch (Exception e) {
            // loading failures are ignored
        }
    }

    final UserInfo owner;
    private final JSONObject userJson;
}
