/*
 * Inflates the third intro layout and wires btn_intro_start; the click goes through getActivity(),
 * so it relies on the fragment still being attached.
 */
package com.lannelor.venus.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.login.LoginActivity;

/**
 * 引导页三, the last page: its button leads to the login screen and closes the intro.
 */
public class ThirdFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_third, container, false);
		view.findViewById(R.id.btn_intro_start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				// Finishing the host takes the intro off the back stack, so Back from the login
				// screen does not return to it.
				getActivity().finish();
			}
		});
		return view;
	}
}
