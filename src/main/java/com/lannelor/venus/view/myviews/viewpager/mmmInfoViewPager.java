/*
 * Turns a list of bitmaps into one ImageView page each, hands them to the expression adapter and
 * starts on the first page. The constructors size a square icon layout from the screen width:
 * one-eleventh when built from XML attributes, one-seventh otherwise. Either way this replaces the
 * dp-based default from the field initializer. The draw and measure overrides only delegate to
 * ViewPager.
 */
package com.lannelor.venus.view.myviews.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.util.HardWareInformation;
import com.lannelor.venus.view.adapter.PrivateChatExpressionAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class mmmInfoViewPager extends ViewPager{
	LinearLayout ll;
	int LineCount = 0;
	int PageCount = 0;
	int lineLone = PictureUtil.dp2px(SystemService.GetSystemService(), 45);
	LinearLayout.LayoutParams ExpressionIconParams;
	public mmmInfoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Example: a 1080 px wide screen gives 1080/11, about 98, minus one, so 97 px icons.
		lineLone = Math.round(HardWareInformation.GetScreenSize().width()/11 )-1 ;
		ExpressionIconParams = new LinearLayout.LayoutParams(lineLone,lineLone);
		int padding =  PictureUtil.dp2px(context, 6);
		// Margins are 6 dp on left and top and half that, rounded down, on right and bottom.
		ExpressionIconParams.setMargins(padding,padding, padding/2, padding/2);
		ExpressionIconParams.weight = 1; 
		
	}

	public mmmInfoViewPager(Context context) {
		super(context);
		lineLone = (int) Math.round(HardWareInformation.GetScreenSize().width()/7.0 )-1 ;
		ExpressionIconParams = new LinearLayout.LayoutParams(lineLone,lineLone);
		
	}
	
	/**
	 * Shared across init calls and never cleared, so a second init appends its pages after the
	 * first set.
	 */
	List pages = new ArrayList();
	private void addcount() {
		PageCount = PageCount +1;
		LineCount = LineCount +1;
	}
    public void init(Context context,ArrayList ICONS) {
    	for (Iterator Images = ICONS.iterator(); Images.hasNext();) {
		     Bitmap Image = (Bitmap) Images.next();
		 	 ImageView view = new ImageView(context);
  		     view.setImageBitmap(Image);
		     pages.add(view);
		} 
		setAdapter(new PrivateChatExpressionAdapter(pages));
		setCurrentItem(0); 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
