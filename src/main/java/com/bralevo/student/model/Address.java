/*
 * Wraps one address string, set once by the constructor, with no accessors.
 */
package com.bralevo.student.model;

public class Address {
	private String address;

	public Address(String address) {
		this.address = address;
	}
}
