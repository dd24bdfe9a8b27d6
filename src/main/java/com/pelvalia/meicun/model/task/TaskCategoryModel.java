/*
 * Only declares the shape of a task-category list; unlike the other models here, it has no
 * constructor or FillData override of its own.
 */
package com.pelvalia.meicun.model.task;

import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class TaskCategoryModel extends BaseModel {
	
	
	public GetClass Content;

	public class GetClass {
		public List<TaskCategory> TaskCategories;
	}
	
	public class TaskCategory {
		public int SNum;
		public int Id;
		public String Image;
		public String Title;
		public String Summary;
	}
	

}
