/*
 * Wraps a content object that holds three lists of Find items. Each item carries an id, an integer
 * image value, a title, a summary and a Class reference.
 */
package com.pelvalia.meicun.model.shared;

import java.util.List;

/**
 * 首页:发现
 */
public class FindListIndex {
	public FindList Content;

	public class FindList {

		public List<Find> Foods;
		public List<Find> Understand;
		public List<Find> Mesize;
	}

	public class Find {
		public int Id;
		public int Image;
		public String Title;
		public String Summary;
		public Class<?> clazz;

	}
}
