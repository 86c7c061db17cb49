/*
 * Mutable holder of eight String fields, each with a getter and a setter; instances start from the
 * implicit no-argument constructor with all fields null and are filled field by field.
 */
package com.bralevo.student.model;

public class TuiSongBean {
	private String id;
	/**
	 * createTime and endTime are independent text values; nothing checks their format or that one
	 * precedes the other.
	 */
	private String createTime;
	private String endTime;
	private String explain;
	private String name;
	/**
	 * price is text, so parse it before any arithmetic.
	 */
	private String price;
	private String state;
	private String url;

	public String getCreateTime() {
		return createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExplain() {
		return explain;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
