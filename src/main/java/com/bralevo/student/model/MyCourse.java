/*
 * Mutable holder of fourteen String fields, set through setters after the implicit no-argument
 * constructor; no field is validated or computed from another.
 */
package com.bralevo.student.model;

public class MyCourse {
	private String address;
	/**
	 * courseId and id are independent fields, so setting one leaves the other unchanged.
	 */
	private String courseId;
	private String courseTime;
	private String duration;
	private String grade;
	private String id;
	private String name;
	private String nums;
	private String objectName;
	/**
	 * price, nums and total are independent text values; setting one does not update the others,
	 * and any arithmetic on them needs parsing first.
	 */
	private String price;
	/**
	 * stratTime, time, courseTime and duration are separate strings with no enforced format, so
	 * callers must agree on the text they store.
	 */
	private String stratTime;
	private String time;
	private String total;
	private String url;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public void setDuration(String duration) {
		this.duration = duration;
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

	public void setNums(String nums) {
		this.nums = nums;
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

	public String getStratTime() {
		return stratTime;
	}

	public void setStratTime(String stratTime) {
		this.stratTime = stratTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
