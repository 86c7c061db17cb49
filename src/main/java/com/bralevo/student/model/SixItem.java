/*
 * Serializable holder of a single String url, which stays null until set.
 */
package com.bralevo.student.model;

import java.io.Serializable;

public class SixItem implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
