/*
 * Pairs a user id with an authorization string. The no-argument constructor leaves authorization
 * null and userId at 0.
 */
package com.pelvalia.meicun.model.shared;

public class User {
	public User() {
		super();
	}

	public User(int userId, String authorization) {
		super();
		this.authorization = authorization;
		this.userId = userId;
	}

	public String authorization;
	public int userId;
}
