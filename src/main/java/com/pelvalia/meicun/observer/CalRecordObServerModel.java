/*
 * Event carrying a FoodDetailModel to observers registered for this class; the no-argument
 * constructor leaves it null.
 */
package com.pelvalia.meicun.observer;

import com.pelvalia.meicun.model.food.FoodDetailModel;

public class CalRecordObServerModel extends ObServerModel {
    public FoodDetailModel foodDetailModel;

    public CalRecordObServerModel() {

    }

    public CalRecordObServerModel(FoodDetailModel model) {
        this.foodDetailModel = model;
    }
}
