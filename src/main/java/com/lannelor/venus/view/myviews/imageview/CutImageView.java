/*
 * Image view that draws a crop rectangle over the picture as a red outline, defined by an
 * upper-left and a lower-right corner point. A touch picks a handle with
 * getOperationPointByTouchPoint. SetPoint1 or SetPoint2 then moves that corner, or SetCenterPoint
 * shifts the whole box. The corner setters keep each side at least minSideLenth pixels. The points
 * are only read in onDraw, and none of the setters redraws the view.
 */
package com.lannelor.venus.view.myviews.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CutImageView extends ImageView
{
	private Paint paint;
	public Point pointLeftUp;
	public Point pointRightDown;
	public Point pointCenter;
	public double operationRadius;
	public int pointRound = 50;
	/**
	 * Smallest width and height in pixels the corner setters allow.
	 */
	private final static int minSideLenth = 20;

	private double getDistance(float x1, float y1, float x2, float y2)
	{
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

	private Point getRectCenter(float x1, float y1, float x2, float y2)
	{
		int xCor = Math.round(x1 + (x2 - x1) / 2);
		int yCor = Math.round(y1 + (y2 - y1) / 2);
		return new Point(xCor, yCor);
	}

	private void init()
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#ff0000"));
		paint.setStyle(Paint.Style.STROKE);
		pointLeftUp = new Point();
		pointRightDown = new Point();
		pointCenter = new Point();
	}

	public void CalculateCenterPoint()
	{
		float xSide = this.pointRightDown.x - this.pointLeftUp.x;
		float ySide = this.pointRightDown.y - this.pointLeftUp.y;
		// Center from the corners, rounding half the side: a left of 10 and a right of 31 give
		// xSide 21, round(10.5) is 11, so the center x is 21.
		this.pointCenter.x = this.pointLeftUp.x + Math.round(xSide / 2);
		this.pointCenter.y = this.pointLeftUp.y + Math.round(ySide / 2);
	}

	public void SetCenterPoint(float x, float y)
	{
		int centerx = Math.round(x);
		int centery = Math.round(y);
		pointCenter.x = centerx;
		pointCenter.y = centery;

		// Keeps the current size and recenters the box on the touch point. Half sides use integer
		// division, so a width of 101 becomes 50 on each side, 100 in total.
		float xSide = this.pointRightDown.x - this.pointLeftUp.x;
		float ySide = this.pointRightDown.y - this.pointLeftUp.y;
		this.pointLeftUp.x = this.pointCenter.x - Math.round(xSide) / 2;
		this.pointLeftUp.y = this.pointCenter.y - Math.round(ySide) / 2;
		this.pointRightDown.x = this.pointCenter.x + Math.round(xSide) / 2;
		this.pointRightDown.y = this.pointCenter.y + Math.round(ySide) / 2;
	}

	public void SetPoint1(float x, float y)
	{
		// Clamps the upper-left corner to stay at least minSideLenth left of and above the
		// lower-right one: with a right x of 100, a touch at x 90 is set to 80.
		if (x > this.pointRightDown.x - minSideLenth)
			x = this.pointRightDown.x - minSideLenth;
		if (y > this.pointRightDown.y - minSideLenth)
			y = this.pointRightDown.y - minSideLenth;
		this.pointLeftUp.x = Math.round(x);
		this.pointLeftUp.y = Math.round(y);
	}

	public void SetPoint2(float x, float y)
	{
		// Mirror of SetPoint1: the lower-right corner stays at least minSideLenth right of and
		// below the upper-left one.
		if (x < this.pointLeftUp.x + minSideLenth)
			x = this.pointLeftUp.x + minSideLenth;
		if (y < this.pointLeftUp.y + minSideLenth)
			y = this.pointLeftUp.y + minSideLenth;
		this.pointRightDown.x = Math.round(x);
		this.pointRightDown.y = Math.round(y);
	}
	public Point getOperationPointByTouchPoint(float x, float y)
	{
		// Corners are tested in order, so when both lie within operationRadius the upper-left
		// wins. Any other touch returns pointCenter, and so does every touch while operationRadius
		// is still 0. The field objects themselves are returned, so callers can compare them by
		// identity.
		if (getDistance(pointLeftUp.x, pointLeftUp.y, x, y) < operationRadius)
			return pointLeftUp;
		else if (getDistance(pointRightDown.x, pointRightDown.y, x, y) < operationRadius)
			return pointRightDown;
		else return pointCenter;
	}
	public CutImageView(Context context)
	{
		super(context);
		init();
	}

	public CutImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public CutImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Built from the current corners on each draw; the paint's stroke style draws only the
		// outline.
		Rect rect = new Rect(pointLeftUp.x, pointLeftUp.y, pointRightDown.x, pointRightDown.y);
		canvas.save();
		canvas.drawRect(rect, paint);
		canvas.restore();
	}


}
