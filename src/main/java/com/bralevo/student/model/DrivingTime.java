/*
 * Mutable holder of a single String state, which stays null until set.
 */
package com.bralevo.student.model;

public class DrivingTime {
	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
