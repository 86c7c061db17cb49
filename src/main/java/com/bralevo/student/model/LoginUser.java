/*
 * Holds five String values assigned once by the constructor in parameter order, with no null or
 * format checks; with no setters, its fields are not changed afterwards through this class.
 */
package com.bralevo.student.model;

public class LoginUser {
	private String id;
	private String avatar;
	private String name;
	private String phone;
	private String registerPhone;

	public LoginUser(String id, String avatar, String name, String phone, String registerPhone) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		this.phone = phone;
		this.registerPhone = registerPhone;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getRegisterPhone() {
		return registerPhone;
	}
}
