/*
 * Event carrying a clockWeeks string, stored as given, or null by default.
 */
package com.pelvalia.meicun.observer;

public class TaskClockWeekObServerModel extends ObServerModel {
    public String clockWeeks;

    public TaskClockWeekObServerModel() {

    }

    public TaskClockWeekObServerModel(String clockWeeks) {
        this.clockWeeks = clockWeeks;
    }
}
