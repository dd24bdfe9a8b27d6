/*
 * Maps the codes -1 to 3 to constants. Gson reads and writes them through the SerializedName
 * strings, and value() returns the numeric code.
 */
package com.pelvalia.meicun.model.shared;

import com.google.gson.annotations.SerializedName;

public enum FromEnum {
	@SerializedName("-1") UnKnow(-1),
	@SerializedName("0")  Web(0),
	@SerializedName("1")  iPhone(1),
	@SerializedName("2")  iPad(2),
	@SerializedName("3") Android(3);

	private int value = 0;

	FromEnum(int value) {
		this.value = value;
	}

	/**
	 * Overloads the generated valueOf(String). valueOf(2) gives iPad, but valueOf(7) or any other
	 * unlisted code gives null, so callers must check the result.
	 */
	public static FromEnum valueOf(int value) {
		switch(value){
			case -1:
				return UnKnow;
			case 0:
				return Web;
			case 1:
				return iPhone;
			case 2:
				return iPad;
			case 3:
				return Android;
			default:
				return null;
		}
	}

	public int value() {
		return this.value;
	}
}
