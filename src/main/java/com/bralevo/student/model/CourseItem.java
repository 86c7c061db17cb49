/*
 * Holds the int iv and the string objectName for one grid cell; iv reads 0 and objectName null
 * until set.
 */
package com.bralevo.student.model;

/**
 * 科目格子：图标资源和科目名
 */
public class CourseItem {
	private int iv;
	private String objectName;

	public int getIv() {
		return iv;
	}

	public void setIv(int iv) {
		this.iv = iv;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
