/*
 * Event without payload; observers keyed to this class learn only that it fired.
 */
package com.pelvalia.meicun.observer;

public class UpdateAddressModel extends ObServerModel {
    public UpdateAddressModel() {

    }
}
