/*
 * One area or city with id and display name; getSortKey fulfils LetterData, so letter-indexed
 * lists group areas by whatever key setSortKey stored.
 */
package com.bralevo.student.model;

import com.bralevo.student.ui.LetterData;

/**
 * 地区/城市。sortKey（拼音，如 "beijing"）供城市列表的字母索引用。
 */
public class AreaBean implements LetterData {
	private String id;
	private String name;
	private String sortKey;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
