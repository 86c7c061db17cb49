/*
 * Mutable bean for a followed teacher. It holds the name, subject and teaching year as strings,
 * and each one is set and read through a plain getter and setter.
 */
package com.bralevo.student.model;

/**
 * 我的关注，老师实体类
 * */
public class AttentTeacher {
	private String name;
	private String subject;
	private String teachingYear;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeachingYear() {
		return teachingYear;
	}

	public void setTeachingYear(String teachingYear) {
		this.teachingYear = teachingYear;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
