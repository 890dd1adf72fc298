/*
 * Supplies fragments from a caller-owned list to a view pager and lets the whole set be swapped.
 * setFragments removes the old fragments in one transaction and runs it at once, then stores the
 * new list and refreshes so each page is rebuilt.
 */
package com.lannelor.venus.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentVPAdapter extends FragmentPagerAdapter {
	/**
	 * Elements are cast to Fragment by getItem and setFragments, so the list must hold only
	 * fragments.
	 */
	private ArrayList fragments;
	private FragmentManager fm;

	public FragmentVPAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged() recreate every page
		return POSITION_NONE;
	}
	
	public void setFragments(ArrayList fragments) 
    {  
        if(this.fragments != null)
        {
        	FragmentTransaction ft = fm.beginTransaction();  
            for(Fragment f:(ArrayList<Fragment>)this.fragments)
            {  
                ft.remove(f);  
            }  
            ft.commitAllowingStateLoss();  
            // Runs the removal now, so the old fragments are detached before notifyDataSetChanged
            // asks for the new pages.
            fm.executePendingTransactions();  
        }
          
        this.fragments = fragments;  
        notifyDataSetChanged();  
    } 
}
