/*
 * Serves a fixed list of fragments to a ViewPager by position; FragmentPagerAdapter calls getItem
 * only for a page it has no fragment for yet, and the page count is the list's size.
 */
package com.bralevo.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFmPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
	private List<T> list;

	public MyFmPagerAdapter(FragmentManager fm, List<T> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
