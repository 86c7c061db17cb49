/*
 * Holds one chat contact as plain fields; the contact tabs and UserDao read username, nick and
 * header through these accessors.
 */
package com.bralevo.student.domain;

/**
 * 聊天联系人。header 为通讯录分组用的首字母（"#" 或 ""）。
 */
public class User {
	private String username;
	private String nick;
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
