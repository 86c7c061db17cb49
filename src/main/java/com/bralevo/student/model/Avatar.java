/*
 * Wraps one image address string, set once by the constructor, with no accessors.
 */
package com.bralevo.student.model;

public class Avatar {
	private String url;

	public Avatar(String url) {
		this.url = url;
	}
}
