/*
 * Event without payload; observers keyed to this class learn only that it fired.
 */
package com.pelvalia.meicun.observer;

public class GoToShoppingObServerModel extends ObServerModel {
    public GoToShoppingObServerModel() {

    }
}
