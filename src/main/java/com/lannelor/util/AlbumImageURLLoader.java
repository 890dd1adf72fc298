package com.lannelor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads list heads by address: a cached picture is returned at once, any other is fetched on a
 * worker thread and handed to the callback on the UI thread. Without an http address the
 * contact's stored head is used.
 */
public class AlbumImageURLLoader {
	private final Context context;
	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageUrlCallback {
		void loadedImage(String nameId, Bitmap bitmap);
	}

	public AlbumImageURLLoader(Context context) {
		this.context = context;
	}

	/**
	 * The cached picture for nameId, or null while it is being loaded.
	 */
	public Bitmap loadImage(final String url, final String nameId, final ImageUrlCallback callback) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(nameId);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread() {
			public void run() {
				Bitmap loaded = null;
				if (url != null && url.startsWith("http")) {
					loaded = PictureUtil.getBitmapFromUrl(url);
				}
				if (loaded == null) {
					loaded = DrawableUtil.getContactsBitmap(context, nameId);
				}
				final Bitmap bitmap = loaded;
				synchronized (cache) {
					cache.put(nameId, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					public void run() {
						callback.loadedImage(nameId, bitmap);
					}
				});
			}
		}.start();
		return null;
	}
}
