/*
 * Carries an ImageView together with raw picture bytes and a Drawable. The three are linked only
 * by being set on the same object.
 */
package com.lannelor.venus.model;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Arrays;

public final class ImageNotificationData {

	private ImageView imageView;

	private byte[] pictureBytes;

	private Drawable drawable;

	public final ImageView getImageView() {
		return imageView;
	}

	public final void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public final byte[] getPictureBytes() {
		return pictureBytes;
	}

	/**
	 * Stores the array reference, not a copy, so later changes by the caller show through.
	 */
	public final void setPictureBytes(byte[] pictureBytes) {
		this.pictureBytes = pictureBytes;
	}

	public final void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public final Drawable getDrawable() {
		return drawable;
	}

	/**
	 * Arrays.toString prints every byte, so the text grows with the picture size. The drawable is
	 * left out.
	 */
	@Override
	public final String toString() {
		return "ImageNotificationData [iv=" + imageView + ", b="
				+ Arrays.toString(pictureBytes) + "]";
	}

}
