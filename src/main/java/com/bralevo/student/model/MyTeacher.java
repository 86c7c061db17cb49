/*
 * Mutable holder of eleven String fields, filled through setters after the implicit no-argument
 * constructor; values are stored as given, so an unset field reads back null.
 */
package com.bralevo.student.model;

public class MyTeacher {
	/**
	 * chooseState and state are independent text values; their allowed contents are decided by
	 * callers, not enforced here.
	 */
	private String chooseState;
	private String commentCount;
	private String district;
	private String id;
	/**
	 * ids is a field separate from id; setting either leaves the other unchanged.
	 */
	private String ids;
	private String name;
	private String state;
	private String subject;
	/**
	 * Counts and year are text, so numeric use needs parsing that copes with null or non-numeric
	 * values.
	 */
	private String testifyCount;
	private String url;
	private String year;

	public String getChooseState() {
		return chooseState;
	}

	public void setChooseState(String chooseState) {
		this.chooseState = chooseState;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTestifyCount() {
		return testifyCount;
	}

	public void setTestifyCount(String testifyCount) {
		this.testifyCount = testifyCount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
