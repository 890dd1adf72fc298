package com.lannelor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads friends' heads for list rows: a cached head is returned at once, any other is loaded on
 * a worker thread and handed to the callback on the UI thread.
 */
public class AlbumImageLoader {
	private final Context context;
	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void loadedImage(String user, Bitmap bitmap);
	}

	public AlbumImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * The cached head of user, or null while it is being loaded.
	 */
	public Bitmap loadImage(final String user, final ImageCallback callback) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(user);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = DrawableUtil.getContactsBitmap(context, user);
				synchronized (cache) {
					cache.put(user, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					public void run() {
						callback.loadedImage(user, bitmap);
					}
				});
			}
		}.start();
		return null;
	}
}
