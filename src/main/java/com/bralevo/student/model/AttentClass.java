/*
 * Plain holder for a name, an introduction and a year, all strings with no checks or conversion;
 * each getter returns exactly what was set.
 */
package com.bralevo.student.model;

public class AttentClass {
	private String introduction;
	private String name;
	private String year;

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

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
