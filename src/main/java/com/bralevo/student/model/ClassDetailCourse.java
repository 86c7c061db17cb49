/*
 * Holds one course of a class as six strings, set and read unchanged; price and time stay text, so
 * any sorting or arithmetic needs the caller to parse them.
 */
package com.bralevo.student.model;

public class ClassDetailCourse {
	private String grade;
	private String id;
	private String name;
	/**
	 * As strings, "100" sorts before "20".
	 */
	private String price;
	private String time;
	private String url;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
