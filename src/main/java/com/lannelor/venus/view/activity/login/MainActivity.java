/*
 * Shows three fragments as swipeable pages in a `ViewPager`, fed through
 * `MainFragmentPagerAdapter`. The pages are built once, in `onCreate`.
 */
package com.lannelor.venus.view.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.lannelor.venus.R;
import com.lannelor.venus.view.adapter.MainFragmentPagerAdapter;
import com.lannelor.venus.view.fragment.FristFragment;
import com.lannelor.venus.view.fragment.SecondFragment;
import com.lannelor.venus.view.fragment.ThirdFragment;

import java.util.ArrayList;

/**
 * The Class MainActivity.
 */
public class MainActivity extends FragmentActivity {
	/** The view pager. */
	private ViewPager viewPager;
	int currentPageIndex = 0;
	private MainFragmentPagerAdapter adapter;

	/**
	 * The order in which the fragments are added to the list sets the page order. The view lookup
	 * requires `setContentView` to have run first.
	 */
	private void setView() {
		viewPager = (ViewPager) findViewById(R.id.vp);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new FristFragment());
		fragments.add(new SecondFragment());
		fragments.add(new ThirdFragment());
		adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		setView();
	}

}
