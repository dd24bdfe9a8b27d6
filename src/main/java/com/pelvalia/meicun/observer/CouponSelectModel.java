/*
 * Event carrying an int price and an id, both 0 when built with no arguments.
 */
package com.pelvalia.meicun.observer;

public class CouponSelectModel extends ObServerModel {
    public int price;
    public int id;
    public CouponSelectModel() {

    }
    public CouponSelectModel(int price,int id) {
        this.price = price;
        this.id = id;
    }
}
