/*
 * A child option listed in RootGoodsChooseCategoryBean's ChildGoodsChooseCategories. Gson fills
 * its fields by name.
 */
package com.pelvalia.meicun.model.mall;

public class ChildGoodsChooseCategoriesBean {
	public int Id;
	public int CategoryId;
	public String Title;
	public int Stock;
	public int MallGoodId;
	public String Image;
}
