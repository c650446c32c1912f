/*
 * Supplies the two pages of a ViewPager: position 0 is an OilRecordFragment and position 1 is a
 * GraphFragment. Each page gets its tab title from a string resource, msg_oilHistory or msg_graph.
 */
package com.seldera.oilrecord;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seldera.oilrecord.fragment.GraphFragment;
import com.seldera.oilrecord.fragment.OilRecordFragment;

public class OilPagerAdapter extends FragmentPagerAdapter {
	public static String TAG = "OilPagerAdapter";

	Context context;

	public OilPagerAdapter(FragmentManager fm, Context context) {
		// BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so only the
		// visible fragment reaches onResume.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new OilRecordFragment();
			case 1:
				return new GraphFragment();
		}

		// Positions other than 0 and 1 give null; getCount keeps the pager inside that range.
		return null;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return context.getString(R.string.msg_oilHistory);
			case 1:
				return context.getString(R.string.msg_graph);

		}

		// As in getItem, only positions 0 and 1 have a title.
		return null;
	}

}
