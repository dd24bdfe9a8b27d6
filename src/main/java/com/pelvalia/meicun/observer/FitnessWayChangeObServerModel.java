/*
 * Event without payload; super() sets its class-name routing key.
 */
package com.pelvalia.meicun.observer;

public class FitnessWayChangeObServerModel extends ObServerModel {
    public FitnessWayChangeObServerModel(){
        super();
    }
}
