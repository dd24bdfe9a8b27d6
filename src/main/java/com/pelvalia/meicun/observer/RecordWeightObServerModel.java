/*
 * Event carrying a boxed weight, which stays null rather than 0 when the no-argument constructor
 * is used.
 */
package com.pelvalia.meicun.observer;

public class RecordWeightObServerModel extends ObServerModel {
    public Double weight;

    public RecordWeightObServerModel() {

    }

    public RecordWeightObServerModel(Double weight) {
        this.weight = weight;
    }
}
