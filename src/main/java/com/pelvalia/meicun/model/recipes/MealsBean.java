/*
 * Holds one meal: its name, arrangement value, heat and list of foods.
 */
package com.pelvalia.meicun.model.recipes;

import java.util.List;

public class MealsBean {
    public String MealName;
    public int ArrangementEnum;
    public double Heat;
    public List<MealsFoodsBean> MealFoods;
}
