/*
 * Picture holder with an id, a source URL and two bitmaps. bigPic is downloaded lazily from
 * originalUrl, and smallPic is the thumbnail or fallback. loadBigPic downloads only while bigPic
 * is null. getDisplayBitmap prefers the big image and copies it into smallPic once it has loaded.
 */
package com.lannelor.venus.chat;

import android.graphics.Bitmap;

import com.lannelor.util.PictureUtil;

import java.io.Serializable;

public final class VenusPicture implements Serializable {
    /**
     * Field-by-field copy: the new object shares the same Bitmap instances as the original.
     */
    public final VenusPicture copy() {
        VenusPicture picture = new VenusPicture();
        picture.pictureId = this.pictureId;
        picture.originalUrl = this.originalUrl;
        picture.smallPic = this.smallPic;
        picture.bigPic = this.bigPic;
        return picture;
    }

    /**
     * Returns true when bigPic was already present or the download gave a bitmap. After a failed
     * download bigPic stays null, so the next call tries again.
     */
    public final boolean loadBigPic() {
        boolean result = true;
        if (this.bigPic == null) {
            this.bigPic = PictureUtil.getBitmapFromUrl(this.originalUrl);
            if (this.bigPic == null) {
                result = false;
            }
        }
        return result;
    }

    public final Bitmap getDisplayBitmap() {
        Bitmap result;
        if (loadBigPic()) {
            // After a successful load, smallPic and bigPic point to the same Bitmap.
            this.smallPic = this.bigPic;
            result = this.bigPic;
        } else {
            result = this.smallPic;
        }
        return result;
    }

    public String pictureId;
    public String originalUrl;
    public Bitmap smallPic;
    public Bitmap bigPic;

    @Override
    public final String toString() {
        return "VenusPicture [id=" + this.pictureId + ", Url=" + this.originalUrl + ", smallPic=" + this.smallPic + ", BigPic=" + this.bigPic + "]";
    }
}
