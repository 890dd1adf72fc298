/*
 * Draws the public title string over the seek bar's thumb. The text is centred horizontally on the
 * thumb's current bounds, and its size and vertical position scale with the thumb's drawn width.
 * Only the (Context, AttributeSet) constructor installs the thumb bitmap and its offset, and
 * onDraw depends on that thumb because it reads the thumb's bounds.
 */
package com.lannelor.venus.view.myviews.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lannelor.venus.R;

public class SeekBarHint extends SeekBar {
	 private static final int    topoffset = 10;
	 private BitmapDrawable thumb;
     public  float marginMove;
	 public SeekBarHint(Context context) {
	  super(context);
	 }

	 public SeekBarHint(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	 }
	 public String title = "";

	 public SeekBarHint(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  Resources res = context.getResources();
      Bitmap bit2 = BitmapFactory.decodeResource(res, R.drawable.drawmoney_drag_icon_long);
	  thumb = new BitmapDrawable(res, bit2);
	  this.setThumb(thumb);
	  // Integer division, so any thumb narrower than 150 px gives an offset of 0.
	  this.setThumbOffset(thumb.getIntrinsicWidth()/150);
	 }
	 @Override
	 protected void onDraw(Canvas c) {
		 
	  super.onDraw(c);
	
	  int thumbPos = getProgress();
	  int max= getMax();
	  int offset = getWidth();
	  int width = getWidth();
	  int height = getHeight();
	  String title=this.title;
	  Paint p = new Paint();
	  
	  p.setTextAlign(Paint.Align.CENTER);
	  p.setColor(Color.parseColor("#808080"));
	  p.setAntiAlias(true);
	 
	  Rect bounds = thumb.getBounds();
	  int thumb_left = bounds.left ;
	  int thumb_right =  bounds.right;
	  int thumb_width = thumb_right - thumb_left;
	  // 文字大小按滑块实际宽度相对 244 的比例缩放
	  double thumb_radio = (thumb_width/ 244.0);
	  float l=p.measureText(title);
	  p.setTextSize( Math.round(48*thumb_radio));

	  
	  c.save();
	  // With a 122 px wide thumb the ratio is 0.5, so the text size is 24 and the baseline sits 5
	  // + intrinsicHeight/2 from the top.
	  c.drawText(title, bounds.left+thumb_width/2, Math.round(10*thumb_radio)+thumb.getIntrinsicHeight()/2, p);
	  c.restore();
	  // Requests another draw after every draw, so the label keeps being repainted while the thumb
	  // moves.
	  invalidate();
	 }
	}
