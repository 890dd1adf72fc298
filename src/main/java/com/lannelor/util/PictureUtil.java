package com.lannelor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.util.HardWareInformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：缩放、压缩、Base64 与文件之间的转换
 */
public class PictureUtil {
	/** The longer side of a picture after ScaleToStandard, in pixels. */
	private static final int STANDARD_SIDE = 800;
	/** getPicFromUri samples a picture down until both sides are at most this. */
	private static final int PICK_SIDE = 1280;
	/** compressImage lowers the JPEG quality until the data is at most this many bytes. */
	private static final int UPLOAD_BYTES = 100 * 1024;

	public static Drawable BitmapToDrawAble(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(CRFApplication.instance.getResources(), bitmap);
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A blocking GET; null when the request or the decoding fails.
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			LogUtil.i("PictureUtil", "getBitmapFromUrl " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The inverse of BitMapToJpegString; null for an empty or broken string.
	 */
	public static Bitmap convertStringToBitmap(String string) {
		if (string == null || string.length() == 0) {
			return null;
		}
		try {
			return BytesToBitmap(Base64.decode(string, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static String BitMapToJpegString(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Base64Util.bitmapToBase64(bitmap);
	}

	public static Bitmap GetDefaultHead(Context context) {
		return ResourceToBitmap(context, R.drawable.head);
	}

	/**
	 * Scales the picture to the screen width, keeping its ratio. The result is always a new,
	 * mutable bitmap, so a Canvas can draw on it.
	 */
	public static Bitmap ScaleToScreenWidth(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = HardWareInformation.GetScreenSize().width();
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	/**
	 * Shrinks the picture so that its longer side is at most STANDARD_SIDE; a smaller one is
	 * returned as it is.
	 */
	public static Bitmap ScaleToStandard(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= STANDARD_SIDE) {
			return bitmap;
		}
		float scale = (float) STANDARD_SIDE / side;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	public static Bitmap ResourceToBitmap(Context context, int resId) {
		return drawableToBitmap(context.getResources().getDrawable(resId));
	}

	/**
	 * Decodes the picture behind uri, sampled down so that neither side exceeds PICK_SIDE; null
	 * when it cannot be read.
	 */
	public static Bitmap getPicFromUri(Uri uri, ContentResolver resolver) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			while (options.outWidth / sample > PICK_SIDE || options.outHeight / sample > PICK_SIDE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			LogUtil.i("PictureUtil", "getPicFromUri " + e);
			return null;
		}
	}

	/**
	 * Decodes the picture behind uri at full size and closes its stream; throws when uri cannot be
	 * opened.
	 */
	public static Bitmap decodeUri(ContentResolver resolver, Uri uri) throws FileNotFoundException {
		InputStream in = resolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap BytesToBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		return DrawableUtil.drawableToBitmap(drawable);
	}

	/**
	 * JPEG-compresses the picture, lowering the quality until it fits UPLOAD_BYTES, and decodes
	 * the result.
	 */
	public static Bitmap compressImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > UPLOAD_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The app's folder in the shared pictures directory, created when missing.
	 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Venus");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Saves the picture as name.jpg in the album folder and asks the media scanner to list it.
	 */
	public static boolean savePreviewBitmap(Context context, Bitmap bitmap, String name) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(getAlbumDir(), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			if (saved) {
				ScanUtil.fileScan(file.getAbsolutePath());
			}
			return saved;
		} catch (Exception e) {
			LogUtil.i("PictureUtil", "savePreviewBitmap " + e);
			return false;
		}
	}
}
