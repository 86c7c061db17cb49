/*
 * Serializable holder of three String fields, each with a getter and setter; startTime and endTime
 * are independent text values, with no check of format or order between them.
 */
package com.bralevo.student.model;

import java.io.Serializable;

public class TeacherDetailFiveBean implements Serializable {
	private String endTime;
	private String honorExperience;
	private String startTime;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getHonorExperience() {
		return honorExperience;
	}

	public void setHonorExperience(String honorExperience) {
		this.honorExperience = honorExperience;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
