/*
 * Holds an id, a face, a username and a platform name as public strings set together by the
 * constructor; toString lists all four by name.
 */
package com.pelvalia.meicun.model.shared;

public class SocialUser {
	public String usId;
	public String face;
	public String username;
	public String platformname;


	public SocialUser(String usId, String face, String username,
			String platformname) {
		super();
		this.usId = usId;
		this.face = face;
		this.username = username;
		this.platformname = platformname;
	}

	@Override
	public String toString() {
		return "SocialUser [usId=" + usId + ", face=" + face + ", username="
				+ username + ", platformname=" + platformname + "]";
	}

}
