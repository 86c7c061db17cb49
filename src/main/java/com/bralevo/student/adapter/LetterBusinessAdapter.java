/*
 * Wraps another ListAdapter and adds alphabetical section headers to its rows. Each row is built
 * by the wrapped adapter; then the first letter of this row's sort key is compared with the
 * previous row's. A header is shown only where that letter changes. Subclasses supply the sort
 * keys, which must line up one-to-one with the wrapped adapter's positions, and tell it where the
 * header views live in a row.
 */
package com.bralevo.student.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class LetterBusinessAdapter extends LetterBaseAdapter {

	public LetterBusinessAdapter(ListAdapter listAdapter) {
		super(listAdapter);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// The wrapped adapter owns the row's layout and recycling; this class only toggles the
		// header on the result.
		view = listAdapter.getView(position, view, viewGroup);
		enableFor(position, view);
		return view;
	}

	private void enableFor(int position, View view) {
		// Rows lacking either header view are returned untouched, so layouts without a header also
		// work.
		if(getTitleTextView(view) == null || getTitleView(view) == null) return;
			
			String currentSortKey = getAlpha(getSortKeys().get(position));
			String preSortKey;
			if (position - 1 >= 0) {
				preSortKey = getAlpha(getSortKeys().get(position - 1));
			} else {
				// A single space never equals any getAlpha result ("#", an uppercase letter, or
				// "热门"), so the first row always shows a header.
				preSortKey = " ";
			}

			// Keys "apple", "Bob", "bee" give headers "A" and "B" on rows 0 and 1, while row 2
			// hides its header because "B" repeats.
			if (!preSortKey.equals(currentSortKey)) {
				getTitleView(view).setVisibility(View.VISIBLE);
				getTitleTextView(view).setText(currentSortKey);
			} else {
				getTitleView(view).setVisibility(View.GONE);
			}

		
	}

	/**
	 * Reduces a sort key to its header label: null or blank keys become "#", a leading Latin
	 * letter becomes uppercase, and anything else falls into the "热门" group.
	 */
	private String getAlpha(String sortKey) {
		if (null == sortKey) {
			return "#";
		}

		if (sortKey.trim().length() == 0) {
			return "#";
		}

		char c = sortKey.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			// Upper-casing uses the device's default locale, so under a Turkish locale "i" turns
			// into a dotted capital.
			return (c + "").toUpperCase(Locale.getDefault());
		} else {
			return "热门";
		}
	}

	/**
	 * Must hold one key per row of the wrapped adapter; a shorter list throws
	 * IndexOutOfBoundsException in enableFor.
	 */
	public abstract ArrayList<String> getSortKeys();

	public abstract TextView getTitleTextView(View view);

	public abstract View getTitleView(View view);
}
