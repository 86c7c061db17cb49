package com.bralevo.student.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a ListAdapter: count and items are the wrapped adapter's, and change notices of either
 * reach the list. Subclasses draw the rows (getView).
 */
public abstract class LetterBaseAdapter extends BaseAdapter {
	protected ListAdapter listAdapter;

	public LetterBaseAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
	}

	@Override
	public int getCount() {
		return listAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return listAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return listAdapter.getItemId(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		listAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		listAdapter.unregisterDataSetObserver(observer);
	}
}
