/*
 * Sets the voice animation as an image view's background and starts it; close stops whatever
 * animation that view's background holds, so it must be called on the same view flashShow started.
 */
package com.lannelor.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lannelor.venus.R;

/**
 * Starts and stops the wave shown while a voice message is recorded.
 */
public class AnimUtil {

	public static void flashShow(Context context, ImageView imageView) {
		imageView.setBackgroundResource(R.anim.anim_voice);
		Drawable background = imageView.getBackground();
		// The check keeps a background that is not an animation from being cast.
		if (background instanceof AnimationDrawable) {
			((AnimationDrawable) background).start();
		}
	}

	public static void close(Context context, ImageView imageView) {
		Drawable background = imageView.getBackground();
		// Does nothing when the background was removed or replaced by one that is not animated.
		if (background instanceof AnimationDrawable) {
			((AnimationDrawable) background).stop();
		}
	}
}
