/*
 * Icon button for one expression: init shows its drawable, sizes it to a 42 dp square and makes a
 * click insert that expression into the given edit text.
 */
package com.lannelor.venus.view.myviews.imageview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.view.myviews.edittext.WithExpressionEditText;
import com.lannelor.venus.view.viewUtils.ExpressionUtil;

public class ExpressionClickToEditTextImageView extends ImageView
{
	ExpressionUtil.Expression expression;
	/**
	 * Kept because init needs it to turn 42 dp into pixels.
	 */
	Context context;

	public ExpressionClickToEditTextImageView(Context context)
	{
		super(context);
		try
		{
			this.context = context;
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	public void init(final WithExpressionEditText editText, ExpressionUtil.Expression expressionObj)
	{
		// The click listener reads this field, so each click inserts the expression from the
		// latest init.
		expression = expressionObj;
		setImageResource(expression.ExpressDrawAbleID);
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				editText.insertExpression(expression);

			}
		});
		int lineLone = PictureUtil.dp2px(context, 42);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(lineLone, lineLone);
		setLayoutParams(layoutParams);
	}
}
