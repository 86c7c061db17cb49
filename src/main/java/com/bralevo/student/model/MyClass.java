/*
 * Mutable holder of twelve String fields, filled through setters after the implicit no-argument
 * constructor; nothing is parsed, checked or derived, so each getter returns exactly the last
 * value set, or null.
 */
package com.bralevo.student.model;

public class MyClass {
	/**
	 * chooseState and state are independent raw text values whose allowed contents are decided by
	 * callers, not enforced here.
	 */
	private String chooseState;
	private String commentCount;
	private String district;
	private String id;
	/**
	 * ids is a separate field from id, so setting one never changes the other.
	 */
	private String ids;
	private String introduction;
	private String name;
	private String state;
	/**
	 * Counts and year are strings, so numeric use needs parsing that tolerates null and
	 * non-numeric text.
	 */
	private String teacherCount;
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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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

	public String getTeacherCount() {
		return teacherCount;
	}

	public void setTeacherCount(String teacherCount) {
		this.teacherCount = teacherCount;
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
