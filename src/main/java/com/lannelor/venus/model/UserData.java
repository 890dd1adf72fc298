/*
 * Holds a username and a password as plain strings, each null until set. toString prints both
 * values.
 */
package com.lannelor.venus.model;

public final class UserData {
	
	private String username;
	
	private String password;

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	@Override
	public final String toString() {
		return "UserData [username=" + username + ", password=" + password + "]";
	}
	
}
