/*
 * Vertical layout used as a loading indicator: after Init it fills its parent and holds one image
 * that turns with the rotate_anim animation.
 */
package com.lannelor.venus.view.myviews.linearlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannelor.venus.R;

public class ProgressLinearLayout extends LinearLayout
{
	int LineCount = 0;
	LinearLayout lineLayout;
	/**
	 * Kept by the constructors for Init, which needs it to build the image view and load the
	 * animation.
	 */
	private Context context;

	public ProgressLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public ProgressLinearLayout(Context context)
	{
		super(context);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public void Init()
	{
		ImageView progressImageView = new ImageView(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Sets the layout's own params, replacing whatever the parent gave it, so it fills both
		// directions.
		this.setLayoutParams(imageParams);
		progressImageView.setImageResource(R.drawable.finds_news);
		progressImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_anim));
		// Each call to Init adds one more spinning image.
		addView(progressImageView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);
	}

}
