/*
 * Turns each bitmap passed to setImageBitmap into a new square ARGB bitmap whose circle is painted
 * from the source through a clamped shader; images set by other setters are not cropped.
 */
package com.lannelor.venus.view.myviews.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A head picture cut to a circle: the centred square of the bitmap given to setImageBitmap. A
 * null bitmap clears the view.
 */
public class HeadCircleImageView extends ImageView {

	public HeadCircleImageView(Context context) {
		super(context);
	}

	public HeadCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm == null ? null : toCircle(bm));
	}

	private static Bitmap toCircle(Bitmap source) {
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the source so its centred square lands at the origin; for a 200×120 bitmap the
		// side is 120 and the offset is (-40, 0).
		matrix.setTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// Pixels outside the circle stay transparent, as a new ARGB_8888 bitmap starts cleared.
		new Canvas(output).drawCircle(side / 2f, side / 2f, side / 2f, paint);
		return output;
	}
}
