/*
 * Paged expression picker: init splits every expression from ExpressionUtil into pages of twenty
 * icons, each page a vertical stack of rows of seven. A delete button that sends a backspace to
 * the edit text closes each page. The pages are collected in a list handed to
 * PrivateChatExpressionAdapter, and the pager opens on the first one. LineCount, PageCount and
 * lineLayout are shared by init, addBackButton and addcount and hold the position of the next
 * icon.
 */
package com.lannelor.venus.view.myviews.linearlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.SystemService;
import com.lannelor.venus.bll.util.HardWareInformation;
import com.lannelor.venus.view.adapter.PrivateChatExpressionAdapter;
import com.lannelor.venus.view.myviews.edittext.WithExpressionEditText;
import com.lannelor.venus.view.myviews.imageview.ExpressionClickToEditTextImageView;
import com.lannelor.venus.view.viewUtils.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressionShowViewPager extends ViewPager
{
	int LineCount = 0;
	int PageCount = 0;
	LinearLayout lineLayout;
	List<View> pages = new ArrayList<View>();
	/**
	 * Icon side in pixels; both constructors replace this 45 dp start value.
	 */
	int lineLone = PictureUtil.dp2px(SystemService.GetSystemService(), 45);
	LinearLayout.LayoutParams ExpressionIconParams;

	public ExpressionShowViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Size from the screen width: 1080 divided by 11 rounds to 98, and minus 1 gives 97
		// pixels.
		lineLone = Math.round(HardWareInformation.GetScreenSize().width() / 11) - 1;
		ExpressionIconParams = new LinearLayout.LayoutParams(lineLone, lineLone);
		int padding = PictureUtil.dp2px(context, 6);
		// This one LayoutParams object is set on every icon. It has 6 dp margins left and top, 3
		// dp right and bottom, and weight 1 so icons share the row width. The context-only
		// constructor sets neither margins nor weight.
		ExpressionIconParams.setMargins(padding, padding, padding / 2, padding / 2);
		ExpressionIconParams.weight = 1;
	}

	public ExpressionShowViewPager(Context context)
	{
		super(context);
		lineLone = (int) Math.round(HardWareInformation.GetScreenSize().width() / 7.0) - 1;
		ExpressionIconParams = new LinearLayout.LayoutParams(lineLone, lineLone);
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
		pages.clear();
		LineCount = 0;
		PageCount = 0;

		LinearLayout pageFather = new LinearLayout(context);
		pageFather.setOrientation(LinearLayout.VERTICAL);
		lineLayout = new LinearLayout(context);
		pageFather.addView(lineLayout);
		pages.add(pageFather);

		ArrayList<ExpressionUtil.Expression> datalist = ExpressionUtil.GetExpressionList();
		for (int i = 0; i < datalist.size(); i++)
		{
			// twenty icons per page, the back button closes each full page
			if (PageCount >= 20)
			{
				addBackButton(context, editText, pageFather);
				pageFather = new LinearLayout(context);
				pageFather.setOrientation(LinearLayout.VERTICAL);
				PageCount = 0;
				pages.add(pageFather);
			}

			if (LineCount >= 7)
			{
				lineLayout = new LinearLayout(context);
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				LineCount = 0;
				pageFather.addView(lineLayout);
			}

			ExpressionClickToEditTextImageView expressionImageView;
			expressionImageView = new ExpressionClickToEditTextImageView(context);
			expressionImageView.init(editText, datalist.get(i));
			expressionImageView.setLayoutParams(ExpressionIconParams);
			lineLayout.addView(expressionImageView);
			addcount();
		}
		// The last page also ends with a delete button: 45 expressions give pages of 20, 20 and 5,
		// each followed by one.
		addBackButton(context, editText, pageFather);
		PrivateChatExpressionAdapter adapter = new PrivateChatExpressionAdapter(pages);
		this.setAdapter(adapter);
		this.setCurrentItem(0);
	}

	private void addBackButton(Context context, final WithExpressionEditText editText, LinearLayout pagefather)
	{
		ExpressionClickToEditTextImageView expressionImageView = new ExpressionClickToEditTextImageView(context);
		expressionImageView.setImageResource(R.drawable.button_delete_expression_selector);
		expressionImageView.setLayoutParams(ExpressionIconParams);
		expressionImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
			}
		});
		if (LineCount >= 7)
		{
			lineLayout = new LinearLayout(context);
			pagefather.addView(lineLayout);
		}
		lineLayout.addView(expressionImageView);
		addcount();
	}

	private void addcount()
	{
		// Both counters include the delete button; LineCount reaching 7 after it is what forces a
		// new row at the start of the next page.
		PageCount++;
		LineCount++;
	}
}
