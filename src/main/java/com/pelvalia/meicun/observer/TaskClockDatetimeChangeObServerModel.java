/*
 * Event carrying a datetime string, stored as given, or null from the no-argument constructor.
 */
package com.pelvalia.meicun.observer;

public class TaskClockDatetimeChangeObServerModel extends ObServerModel {
    public String datetime;

    public TaskClockDatetimeChangeObServerModel() {

    }

    public TaskClockDatetimeChangeObServerModel(String datetime) {
        this.datetime = datetime;
    }
}
