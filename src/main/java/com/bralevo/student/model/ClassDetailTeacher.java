/*
 * One teacher cell's data; FragmentClassDetailTeacher fills url from the JSON "avatar" field and
 * passes id on to the detail screen.
 */
package com.bralevo.student.model;

public class ClassDetailTeacher {
	private String id;
	private String name;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
