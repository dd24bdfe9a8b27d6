package com.pelvalia.meicun.controller.xq.advertisementShow;

/**
 * One {key, type, value} entry of an ad's Content (a JSON list). type is a DataWrapType wire string,
 * or for key ViewController the event type ("activity" / "webview").
 */
public class DataWrapModel {
	public enum DataWrapType {
		TYPE_INT("int"), TYPE_STRING("string"), TYPE_FLOAT("float"), TYPE_LIST_STRING("list_string"),
		TYPE_LIST_FLOAT("list_float"), TYPE_LIST_INT("list_int");

		private String name;

		DataWrapType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private String key;
	private String type;
	private String value;

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
