/*
 * Describes one user image: small and big versions, the owner, a time, the kind of object it
 * belongs to and that object's id.
 */
package com.pelvalia.meicun.model.shared;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserImage {
	public String SmallImage;
	public String BigImage;
	public int UserId;
	public Date Datetime;
	public UserImageTypeEnum Type;
	/**
	 * 所属对象的id
	 */
	public int BelongId;
	/**
	 * Gson reads and writes the kind as the SerializedName strings -1 to 2. valueOf(int) maps the
	 * same codes back, so valueOf(1) gives 论坛主题, while valueOf(5) gives null.
	 */
	public static enum UserImageTypeEnum {
		@SerializedName("-1")  未定义(-1),
		@SerializedName("0")  微博(0),
		@SerializedName("1")  论坛主题(1),
		@SerializedName("2") 论坛回复(2);

		private int value = 0;

		UserImageTypeEnum(int value) {
			this.value = value;
		}

		public static UserImageTypeEnum valueOf(int value) {
			switch(value){
				case -1:
					return 未定义;
				case 0:
					return 微博;
				case 1:
					return 论坛主题;
				case 2:
					return 论坛回复;
				default:
					return null;
			}
		}

		public int value() {
			return this.value;
		}
	}
}
