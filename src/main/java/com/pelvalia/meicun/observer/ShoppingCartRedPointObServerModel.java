/*
 * Event carrying the shopping cart count, which is 0 when the no-argument constructor is used.
 */
package com.pelvalia.meicun.observer;

public class ShoppingCartRedPointObServerModel extends ObServerModel {
    public int shoppingCartCount;

    public ShoppingCartRedPointObServerModel() {

    }

    public ShoppingCartRedPointObServerModel(int shoppingCartCount) {
        this.shoppingCartCount = shoppingCartCount;
    }
}
