/*
 * Pairs any object with a tag that says whether it should be treated as Text or as an Object.
 */
package com.pelvalia.meicun.model.shared;

public class DataSource {

	public DataSourceTypeEnum Type;
	public Object Obj;
	public DataSource( DataSourceTypeEnum type, Object obj) {
		super();
		this.Type = type;
		this.Obj = obj;
	}
	public static enum DataSourceTypeEnum {
		Text,Object
	}
}
