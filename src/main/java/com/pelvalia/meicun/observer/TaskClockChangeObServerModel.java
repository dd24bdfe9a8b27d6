/*
 * Event carrying a task id, whether its clock is enabled, and the clockWeeks and clockDetails
 * strings, all stored as given. The no-argument constructor leaves them 0, false, null and null.
 */
package com.pelvalia.meicun.observer;

public class TaskClockChangeObServerModel extends ObServerModel {
    public int taskId;
    public boolean clockEnable;
    public String clockWeeks;
    public String clockDetails;

    public TaskClockChangeObServerModel() {

    }

    public TaskClockChangeObServerModel(int taskId, boolean clockEnable, String clockWeeks, String clockDetails) {
        this.taskId = taskId;
        this.clockEnable = clockEnable;
        this.clockWeeks = clockWeeks;
        this.clockDetails = clockDetails;
    }
}
