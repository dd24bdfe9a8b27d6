/*
 * Event carrying lastdateStr, period and mence as passed to the constructor; the no-argument
 * constructor leaves the string null and both ints 0.
 */
package com.pelvalia.meicun.observer;

public class MenceSetDateObserverModel extends ObServerModel {

    public String lastdateStr;
    public int period;
    public int mence;
    public MenceSetDateObserverModel() {

    }

    public MenceSetDateObserverModel(String dateStr,int period,int mence) {
        lastdateStr = dateStr;
        this.period = period ;
        this.mence = mence;
    }
}
