/*
 * Mutable, serializable holder of thirty-two String fields with accessors and no logic; callers
 * fill it through setters after the implicit no-argument constructor, and every value, including
 * list-like, count, flag and time fields, is kept as raw text, so any parsing, splitting or type
 * conversion is left to the caller.
 */
package com.bralevo.student.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a member changes it and previously serialized instances can no longer be read back.
 */
public class TeacherDetailBean implements Serializable {
	/**
	 * baoMingCourseList, commentList and courselist are single Strings despite their names;
	 * splitting them into items must be done by callers.
	 */
	private String baoMingCourseList;
	private String city;
	private String classTime;
	private String commentList;
	/**
	 * courseCount and praise are text, so numeric use needs parsing that copes with null or
	 * non-numeric values.
	 */
	private String courseCount;
	private String courselist;
	private String district;
	private String education;
	private String endTime;
	private String experience;
	private String graduateSchool;
	/**
	 * hasHonor and isAttention are Strings rather than booleans, so tests must compare text and
	 * handle null as a separate case.
	 */
	private String hasHonor;
	private String introduction;
	private String isAttention;
	private String major;
	private String name;
	private String phone;
	private String praise;
	/**
	 * province, city, district and teachingAddress are independent; setting one never fills in
	 * another.
	 */
	private String province;
	private String ruankoId;
	/**
	 * startTime, endTime, classTime, teachingTime and time are unrelated strings with no enforced
	 * format or ordering.
	 */
	private String startTime;
	private String subject;
	private String teacherstate;
	private String teacherUrl;
	private String teachingAddress;
	private String teachingCharacter;
	private String teachingConcept;
	private String teachingTime;
	private String teachingYear;
	private String time;
	private String x;
	private String y;

	public String getBaoMingCourseList() {
		return baoMingCourseList;
	}

	public void setBaoMingCourseList(String baoMingCourseList) {
		this.baoMingCourseList = baoMingCourseList;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClassTime() {
		return classTime;
	}

	public void setClassTime(String classTime) {
		this.classTime = classTime;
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

	/**
	 * Accessor names follow the field spelling exactly, as in getCourselist and getTeacherstate;
	 * JavaBean-style introspection derives property names from these methods, so renaming one
	 * renames the property it exposes.
	 */
	public String getCourselist() {
		return courselist;
	}

	public void setCourselist(String courselist) {
		this.courselist = courselist;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public String getHasHonor() {
		return hasHonor;
	}

	public void setHasHonor(String hasHonor) {
		this.hasHonor = hasHonor;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Returns the stored text unchanged; an unset value is null, not false.
	 */
	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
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

	public String getTeacherstate() {
		return teacherstate;
	}

	public void setTeacherstate(String teacherstate) {
		this.teacherstate = teacherstate;
	}

	public String getTeacherUrl() {
		return teacherUrl;
	}

	public void setTeacherUrl(String teacherUrl) {
		this.teacherUrl = teacherUrl;
	}

	public String getTeachingAddress() {
		return teachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		this.teachingAddress = teachingAddress;
	}

	public String getTeachingCharacter() {
		return teachingCharacter;
	}

	public void setTeachingCharacter(String teachingCharacter) {
		this.teachingCharacter = teachingCharacter;
	}

	public String getTeachingConcept() {
		return teachingConcept;
	}

	public void setTeachingConcept(String teachingConcept) {
		this.teachingConcept = teachingConcept;
	}

	public void setTeachingTime(String teachingTime) {
		this.teachingTime = teachingTime;
	}

	public String getTeachingYear() {
		return teachingYear;
	}

	/**
	 * teachingYear is text like the other counts; compare it numerically only after parsing.
	 */
	public void setTeachingYear(String teachingYear) {
		this.teachingYear = teachingYear;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}
}
