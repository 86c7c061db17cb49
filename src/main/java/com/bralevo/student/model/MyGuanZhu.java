/*
 * Mutable holder of eight String fields, each with a getter and a setter, filled after the
 * implicit no-argument constructor; no value is checked or parsed.
 */
package com.bralevo.student.model;

public class MyGuanZhu {
	/**
	 * starttime and endtime are independent strings; nothing checks their format or that one comes
	 * before the other.
	 */
	private String endtime;
	private String grade;
	private String id;
	private String name;
	private String objectName;
	private String price;
	private String starttime;
	private String url;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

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

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
