/*
 * Replaces each expression code found by ExpressionUtil.GetExpressionPlaces with an ImageSpan of
 * its drawable, sized to a square computed once per view, and then sets the spanned text.
 */
package com.lannelor.venus.view.myviews.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannelor.util.PictureUtil;
import com.lannelor.venus.view.viewUtils.ExpressionUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * A text whose expression codes, such as "[笑]", are shown as 30dp pictures, in the same way as
 * WithExpressionEditText inserts them.
 */
public class WithExpressionTextView extends TextView {
	/**
	 * Side of each picture in pixels, 30dp converted by PictureUtil.dp2px.
	 */
	int witdhAndHeight;

	public WithExpressionTextView(Context context) {
		super(context);
		witdhAndHeight = PictureUtil.dp2px(context, 30);
	}

	public WithExpressionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		witdhAndHeight = PictureUtil.dp2px(context, 30);
	}

	/**
	 * Shows the current text again with its expression codes drawn as pictures.
	 */
	public void init() {
		setExpressionText(getText().toString());
	}

	public void setExpressionText(String text) {
		SpannableString spannable = new SpannableString(text);
		Hashtable places = ExpressionUtil.GetExpressionPlaces(text);
		for (Iterator it = places.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// The map key is taken as the index of the code's last character; for "[笑]" at key 4,
			// end is 5 and the span covers indices 2 to 4.
			int end = (Integer) entry.getKey() + 1;
			ExpressionUtil.Expression expression = (ExpressionUtil.Expression) entry.getValue();
			Drawable drawable = getResources().getDrawable(expression.ExpressDrawAbleID);
			drawable.setBounds(0, 0, witdhAndHeight, witdhAndHeight);
			// ALIGN_BASELINE puts the bottom of the picture on the text baseline.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
					end - expression.ExpressionString.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
	}
}
