/*
 * Wraps one root choice category and its child options for a mall good, as listed in
 * MallInfoModel's GoodsChooseCategories. Root and child carry the same id, title, stock and image
 * fields, but only the root holds a child list, so the tree has two levels.
 */
package com.pelvalia.meicun.model.mall;

import java.util.List;

public class RootGoodsChooseCategoryBean {

    public CRootGoodsChooseCategory RootGoodsChooseCategory;

    public class CRootGoodsChooseCategory {
        public int Id;
        public int CategoryId;
        public String Title;
        public int Stock;
        public int MallGoodId;
        public String Image;
        /**
         * Null when the response omits the key; each child is a ChildGoodsChooseCategoriesBean.
         */
        public List<ChildGoodsChooseCategoriesBean> ChildGoodsChooseCategories;
    }
}
