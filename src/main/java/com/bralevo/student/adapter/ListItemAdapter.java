/*
 * Base for list adapters backed by a List of items, sharing a Context for inflating rows.
 * Subclasses only write getView; count, item and id lookups come from here. Each mutating method
 * changes the list and then calls notifyDataSetChanged, so the attached list view rebinds its
 * rows. A null list is treated as empty by getCount and isNull, and the add methods create an
 * ArrayList on first use.
 */
package com.bralevo.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器基类
 * 
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
	/**
	 * Null until setList or an add method runs; subclasses read it directly in getView.
	 */
	protected List<T> myList;// 存储T对应的list，在ListView可以直接调用
	protected Context context;

	/**
	 * 保存用于加载布局的context
	 * 
	 * @param context
	 */
	public ListItemAdapter(Context context) {
		this.context = context;
	}

	// 对Adapter中的list进行操作的方法：get、set、add、delete、change
	public List<T> getList() {
		return myList;
	}

	public void setList(List<T> list) {
		// Keeps the caller's list object itself, so later changes made by the caller through that
		// reference show up here too.
		myList = list;
		this.notifyDataSetChanged();
	}

	public void addList(List<T> list) {
		if (myList == null) {
			myList = new ArrayList<T>();
		}
		// Appends in order after existing items; a null argument makes ArrayList.addAll throw
		// NullPointerException.
		myList.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addItem(T info) {
		if (myList == null) {
			myList = new ArrayList<T>();
		}
		myList.add(info);
		this.notifyDataSetChanged();
	}

	public void deleteItem(int position) {
		if (myList != null) {
			// Removes by index, shifting later items down; the index must be within the list's
			// size.
			myList.remove(position);
			this.notifyDataSetChanged();
		}
	}

	public void changeItem(T info, int position) {
		if (myList == null) {
			myList = new ArrayList<T>();
		}
		myList.set(position, info);
		this.notifyDataSetChanged();
	}

	public Boolean isNull() {
		// Reports true both before any list is set and when the list is empty.
		if (myList == null || myList.size() == 0) {
			return true;
		} else
			return false;
	}

	/**
	 * 将获取到的adapter中的list获取,先判断是否为null，如果是则返回0，如果不是，返回list对应的大小
	 */
	@Override
	public int getCount() {
		if (myList == null) {
			return 0;
		} else {
			return myList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
