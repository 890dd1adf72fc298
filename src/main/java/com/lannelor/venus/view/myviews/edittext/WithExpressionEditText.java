/*
 * Text field that shows expressions as pictures: insertExpression puts an expression's text in at
 * the cursor and covers all of it with an image span, so the content keeps the plain string while
 * the user sees the picture.
 */
package com.lannelor.venus.view.myviews.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.view.viewUtils.ExpressionUtil;

public class WithExpressionEditText extends EditText
{
	/**
	 * Side in pixels of the square each inserted expression image is drawn at, 30 dp in both
	 * constructors.
	 */
	int witdhAndHeight;

	public WithExpressionEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		witdhAndHeight = PictureUtil.dp2px(context, 30);
	}

	public WithExpressionEditText(Context context)
	{
		super(context);
		witdhAndHeight = PictureUtil.dp2px(context, 30);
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

	public void insertExpression(ExpressionUtil.Expression expression)
	{
		Drawable drawable = getResources().getDrawable(expression.ExpressDrawAbleID);
		drawable.setBounds(0, 0, witdhAndHeight, witdhAndHeight);
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		SpannableString spannableString = new SpannableString(expression.ExpressionString);
		// The span runs over the whole string, so the text holds it but draws one image in its
		// place.
		spannableString.setSpan(imageSpan, 0, expression.ExpressionString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int index = getSelectionStart();
		// With the cursor at the end the span is appended; otherwise it goes in at the cursor and
		// later text shifts right.
		if (index == getText().length())
		{
			append(spannableString);
		}
		else
		{
			getEditableText().insert(index, spannableString);
		}
	}

}
