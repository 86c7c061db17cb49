/*
 * Carries every detail of one course as a String, stored and returned unchanged with no validation
 * or conversion, so times, counts and prices stay text until a caller parses them.
 */
package com.bralevo.student.model;

public class CourseDetail {
	private String address;
	private String area;
	private String city;
	private String className;
	private String classUrl;
	/**
	 * A whole list held in one string, which readers must parse themselves.
	 */
	private String commentList;
	/**
	 * courseTime, startTime, endTime and duration are separate free-text fields; nothing here
	 * keeps them consistent, so a duration that disagrees with start and end is stored as given.
	 */
	private String courseTime;
	private String description;
	private String duration;
	private String endTime;
	private String id;
	/**
	 * A flag kept as text; which values it takes is decided by whoever fills the bean.
	 */
	private String isAttention;
	private String name;
	/**
	 * nums and total are counts as text; compared as strings "9" comes after "10", so parse them
	 * before comparing.
	 */
	private String nums;
	/**
	 * Kept as text so leading zeros survive.
	 */
	private String phone;
	/**
	 * A price as text; any sum or comparison needs parsing first.
	 */
	private String price;
	private String province;
	/**
	 * Named ruankuID here but ruankoId in ClassDetailBean, so code copying between the two beans
	 * must map the names by hand.
	 */
	private String ruankuID;
	private String section;
	private String startTime;
	private String subject;
	private String total;
	private String url;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassUrl() {
		return classUrl;
	}

	public void setClassUrl(String classUrl) {
		this.classUrl = classUrl;
	}

	public String getCommentList() {
		return commentList;
	}

	public void setCommentList(String commentList) {
		this.commentList = commentList;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRuankuID() {
		return ruankuID;
	}

	public void setRuankuID(String ruankuID) {
		this.ruankuID = ruankuID;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTotal() {
		return total;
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
