/*
 * Mutable holder of eleven String fields with no logic of its own: an instance starts from the
 * implicit no-argument constructor with every field null, and callers fill it through setters and
 * read it back through getters.
 */
package com.bralevo.student.model;

public class Discipline2 {
	private String address;
	/**
	 * Count-like values, distance and year are kept as text, so any sorting, summing or comparison
	 * must parse them first and cope with null or non-numeric strings.
	 */
	private String commentCount;
	private String distance;
	private String id;
	private String name;
	private String subject;
	private String testifyCount;
	private String url;
	private String x;
	private String y;
	private String year;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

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

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
