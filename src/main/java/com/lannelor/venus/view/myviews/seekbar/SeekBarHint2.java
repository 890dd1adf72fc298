/*
 * Paints the title in black on the seek bar's thumb, centred over the thumb's left part, which
 * ends before a trimmed right portion. The text size scales with the width of that part. As in the
 * sibling class, only the (Context, AttributeSet) constructor installs the thumb that onDraw
 * measures. No redraw is requested here, so the label refreshes only when the seek bar itself
 * redraws.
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

public class SeekBarHint2 extends SeekBar {
	 private BitmapDrawable thumb;
	 public SeekBarHint2(Context context) {
	  super(context);
	 }

	 public SeekBarHint2(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	 }
	 public String title = "";
	 public SeekBarHint2(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  Resources res = context.getResources();
      Bitmap bit2 = BitmapFactory.decodeResource(res, R.drawable.drawmoney_drag_icon_long);
	  thumb = new BitmapDrawable(res, bit2);
	  this.setThumb(thumb);
	  // Example: a 200 px wide thumb gives an offset of 40.
	  this.setThumbOffset(thumb.getIntrinsicWidth()/5);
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
	  p.setColor(Color.BLACK);
	 
	  Rect bounds = thumb.getBounds();
	  int thumb_left = bounds.left ;
	  int thumb_right =  bounds.right;
	  int thumb_width = thumb_right - thumb_left;
	  
	  // 文字区域的结束坐标：去掉滑块右侧约 15.6% 的部分
	   int ending_coordinates = (int) Math.round(thumb_left+thumb_width - 0.15584415584415584*thumb_width) ;
	   
	    // Example: thumb left 0 and width 308 give an end of 260, a text size of round(260/308*38)
	    // = 32 and a text centre at x = 130.
	    int day_thumb_width = ending_coordinates - thumb_left;

	  float l=p.measureText(title);
	    p.setTextSize( Math.round(day_thumb_width/308.0*38));

	    c.save();
	    c.drawText(title, bounds.left+day_thumb_width/2, thumb.getIntrinsicHeight()/2, p);
		  c.restore();
	 }
	}
