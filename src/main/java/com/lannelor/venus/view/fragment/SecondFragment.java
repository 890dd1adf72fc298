/*
 * Shows the second intro page: onCreateView inflates its layout without attaching it, leaving the
 * fragment manager to add it to container.
 */
package com.lannelor.venus.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannelor.venus.R;

/**
 * 引导页二
 */
public class SecondFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_second, container, false);
	}
}
