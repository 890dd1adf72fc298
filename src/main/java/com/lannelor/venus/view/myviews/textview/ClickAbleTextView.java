/*
 * Makes the text open another activity on tap and shows it in a fixed colour, once init is called.
 * A tap either opens the friend profile screen, passing a friend name built as value@suffixName
 * and that name's relation state, or opens aimClass with value stored under the extra key name.
 */
package com.lannelor.venus.view.myviews.textview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lannelor.util.FriendRelationUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;

public class ClickAbleTextView extends TextView {

	private long movieStart;

	public ClickAbleTextView(Context context) {
		super(context);

	}

	public ClickAbleTextView(Context context, AttributeSet attr) {
		super(context, attr);

	}

	private void setTextColor() {
		setTextColor(Color.parseColor("#02cb64"));
	}

	/**
	 * aimClass must be non-null, because the click handler calls equals on it; the colour is
	 * applied only here, not in the constructors.
	 */
	public void init(final Activity activity, final String name, final String value,
			final Class aimClass) {
	 
		 setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 if(aimClass.equals(FriendDataActivity.class)){
				 Intent intent = new Intent(activity, FriendDataActivity.class);
				 intent.putExtra("friendName", value+"@"+CRFApplication.instance.suffixName); 
				 intent.putExtra("friendState", FriendRelationUtil.FriendRelationShip(value+"@"+CRFApplication.instance.suffixName));
				 activity.startActivity(intent);
			 }else {
				 Intent intent = new Intent(activity, aimClass);
				 intent.putExtra(name, value);
				 activity.startActivity(intent);
			 }
		 }
		 });
		 setTextColor();
	
	}

}
