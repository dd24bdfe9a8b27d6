/*
 * Wraps the list of recipes that RecipesModel exposes as Content.
 */
package com.pelvalia.meicun.model.recipes;

import java.util.List;

public class RecipesContentBean {
    public List<RecipesBean> Recipes;
}
