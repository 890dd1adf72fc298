/*
 * Vertical panel that lays out every expression from ExpressionUtil as a grid of icon buttons,
 * seven per horizontal row, then adds a delete button after the last one. Each icon inserts its
 * expression into the given edit text, and the delete button sends that edit text a backspace.
 * LineCount and lineLayout carry the current row from init into addBackButton, so addBackButton
 * has to run after the loop.
 */
package com.lannelor.venus.view.myviews.linearlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lannelor.venus.R;
import com.lannelor.venus.view.myviews.edittext.WithExpressionEditText;
import com.lannelor.venus.view.myviews.imageview.ExpressionClickToEditTextImageView;
import com.lannelor.venus.view.viewUtils.ExpressionUtil;

import java.util.ArrayList;

public class ExpressionShowLinearLayout extends LinearLayout
{
	int LineCount = 0;
	LinearLayout lineLayout;

	public ExpressionShowLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public ExpressionShowLinearLayout(Context context)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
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

	public void init(Context context, final WithExpressionEditText editText)
	{
		LineCount = 0;
		// The first row is made before the loop so the first icon has somewhere to go; a new
		// LinearLayout is horizontal by default.
		lineLayout = new LinearLayout(context);
		addView(lineLayout);
		ArrayList<ExpressionUtil.Expression> datalist = ExpressionUtil.GetExpressionList();
		for (int i = 0; i < datalist.size(); i++)
		{
			// seven expressions per row
			if (LineCount >= 7)
			{
				lineLayout = new LinearLayout(context);
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				LineCount = 0;
				addView(lineLayout);
			}

			ExpressionClickToEditTextImageView expressionImageView;
			expressionImageView = new ExpressionClickToEditTextImageView(context);
			expressionImageView.init(editText, datalist.get(i));

			lineLayout.addView(expressionImageView);
			LineCount++;
		}
		addBackButton(context, editText);
	}

	private void addBackButton(Context context, final WithExpressionEditText editText)
	{
		ExpressionClickToEditTextImageView expressionImageView = new ExpressionClickToEditTextImageView(context);
		expressionImageView.setImageResource(R.drawable.mini_back);
		expressionImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A made-up DEL key-down handed straight to onKeyDown makes the edit text act as
				// if backspace were pressed.
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
			}
		});
		// The delete button opens a row of its own only when the last row is full: 14 expressions
		// fill two rows, so it sits alone in a third, while 10 leave free slots and it joins the
		// second row.
		if (LineCount >= 7)
		{
			lineLayout = new LinearLayout(context);
			addView(lineLayout);
		}
		lineLayout.addView(expressionImageView);
	}

}
