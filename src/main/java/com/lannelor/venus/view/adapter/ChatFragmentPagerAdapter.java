package com.lannelor.venus.view.adapter;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The pages of the chat screen: messages and contacts.
 */
public class ChatFragmentPagerAdapter extends FragmentVPAdapter {

	public ChatFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm, fragments);
	}
}
