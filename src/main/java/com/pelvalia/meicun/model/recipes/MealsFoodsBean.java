/*
 * Holds one food within a meal: its image, title, heat and weight text.
 */
package com.pelvalia.meicun.model.recipes;

public class MealsFoodsBean {
    public String Image;
    public String Title;
    public double Heat;
    public String Weight;
}
