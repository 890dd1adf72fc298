package com.lannelor.venus.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * A dialog that shows one fixed layout; callers find its views through getWindow() after show().
 * Where callers look up different ids, the layout holds one group per id set, each tagged
 * "set". The views of these groups start unclickable, and a click listener makes a view
 * clickable again; before the first draw every group left without a clickable view is hidden,
 * so only the set the caller wired up is seen.
 */
class WidgetDialog extends Dialog {
	private final int layoutId;

	WidgetDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		final View root = getWindow().getDecorView();
		markSets(root, false);
		root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				root.getViewTreeObserver().removeOnPreDrawListener(this);
				markSets(root, true);
				return true;
			}
		});
	}

	/**
	 * Before show() returns (hide false) makes the views of each set unclickable; before the
	 * first draw (hide true) hides each set that no view was made clickable in.
	 */
	private static void markSets(View view, boolean hide) {
		if ("set".equals(view.getTag())) {
			if (!hide) {
				setClickable(view, false);
			} else if (!hasClickable(view)) {
				view.setVisibility(View.GONE);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				markSets(group.getChildAt(i), hide);
			}
		}
	}

	private static void setClickable(View view, boolean clickable) {
		view.setClickable(clickable);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setClickable(group.getChildAt(i), clickable);
			}
		}
	}

	private static boolean hasClickable(View view) {
		if (view.isClickable()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (hasClickable(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
