/*
 * One parameter, made of a name, a type and a value, all kept as strings.
 */
package com.pelvalia.meicun.model.shared;

public class UMengPushParamModel {
	public String Name;
	public String Type;
	public String Value;
}
