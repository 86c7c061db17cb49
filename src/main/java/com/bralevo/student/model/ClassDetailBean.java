/*
 * Carries one class's details as String fields, each stored and returned unchanged with no
 * validation, so null and empty values pass through as given. Nothing here converts types: counts,
 * flags and lists stay text until a reader parses them.
 */
package com.bralevo.student.model;

public class ClassDetailBean {
	/**
	 * A whole list held as one string; like courseList, commentList and teacherList, readers must
	 * parse the text themselves before showing entries.
	 */
	private String baoMingCourseList;
	private String ch;
	private String city;
	private String classUrl;
	private String co;
	private String commentList;
	/**
	 * A count kept as text, like teacherCount; a reader needing a number must parse it and cope
	 * with empty or non-numeric input.
	 */
	private String courseCount;
	private String courseList;
	private String district;
	/**
	 * hasCoupons and haveAd have setters but no getters, so a value stored in them cannot be read
	 * back through this class.
	 */
	private String hasCoupons;
	private String haveAd;
	private String info;
	/**
	 * A flag kept as text; which values it takes is decided by whoever fills the bean, not checked
	 * here.
	 */
	private String isAttention;
	private String name;
	/**
	 * Kept as text so leading zeros and separators survive.
	 */
	private String phone;
	private String praise;
	private String province;
	private String ruankoId;
	private String state;
	private String subject;
	private String teacherCount;
	private String teacherList;
	private String teachingAddress;
	/**
	 * Free text like the other fields, with no time format enforced.
	 */
	private String time;

	public String getBaoMingCourseList() {
		return baoMingCourseList;
	}

	public void setBaoMingCourseList(String baoMingCourseList) {
		this.baoMingCourseList = baoMingCourseList;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClassUrl() {
		return classUrl;
	}

	public void setClassUrl(String classUrl) {
		this.classUrl = classUrl;
	}

	public String getCo() {
		return co;
	}

	public void setCo(String co) {
		this.co = co;
	}

	public String getCommentList() {
		return commentList;
	}

	public void setCommentList(String commentList) {
		this.commentList = commentList;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public String getCourseList() {
		return courseList;
	}

	public void setCourseList(String courseList) {
		this.courseList = courseList;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setHasCoupons(String hasCoupons) {
		this.hasCoupons = hasCoupons;
	}

	public void setHaveAd(String haveAd) {
		this.haveAd = haveAd;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRuankoId() {
		return ruankoId;
	}

	public void setRuankoId(String ruankoId) {
		this.ruankoId = ruankoId;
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

	public String getTeacherCount() {
		return teacherCount;
	}

	public void setTeacherCount(String teacherCount) {
		this.teacherCount = teacherCount;
	}

	public String getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(String teacherList) {
		this.teacherList = teacherList;
	}

	public String getTeachingAddress() {
		return teachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		this.teachingAddress = teachingAddress;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
