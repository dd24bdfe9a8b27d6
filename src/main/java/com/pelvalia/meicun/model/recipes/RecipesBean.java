/*
 * Holds one recipe: its total heat, six separate heat values and the meals it contains.
 */
package com.pelvalia.meicun.model.recipes;

import java.util.List;

public class RecipesBean {
    public double Heat;
    public double ZaoCanHeat;
    public double ZaoJiaCanHeat;
    public double WuCanHeat;
    public double WuJiaCanHeat;
    public double WanCanHeat;
    public double WanJiaCanHeat;
    public List<MealsBean> Meals;
}
