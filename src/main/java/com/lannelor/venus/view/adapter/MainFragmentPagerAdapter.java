package com.lannelor.venus.view.adapter;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The pages of the main screen and of the red packet lists, one fragment each.
 */
public class MainFragmentPagerAdapter extends FragmentVPAdapter {

	public MainFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm, fragments);
	}
}
