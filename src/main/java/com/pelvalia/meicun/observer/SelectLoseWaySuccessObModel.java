/*
 * Event without payload; observers keyed to this class learn only that it fired.
 */
package com.pelvalia.meicun.observer;

//选择减肥方式成功
public class SelectLoseWaySuccessObModel extends ObServerModel {
    public SelectLoseWaySuccessObModel() {
    }
}
