/*
 * Exposes eight String fields through getters only; the class declares no setters and no
 * constructor, so no code in it assigns the fields and each starts as null.
 */
package com.bralevo.student.model;

public class NearClass {
	private String commentCount;
	private String distance;
	private String introduction;
	private String name;
	private String teacherCount;
	private String testifyCount;
	private String url;
	private String year;

	public String getCommentCount() {
		return commentCount;
	}

	public String getDistance() {
		return distance;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getName() {
		return name;
	}

	public String getTeacherCount() {
		return teacherCount;
	}

	public String getTestifyCount() {
		return testifyCount;
	}

	public String getUrl() {
		return url;
	}

	public String getYear() {
		return year;
	}
}
