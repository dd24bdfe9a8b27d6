/*
 * Event carrying a rank and a position, both 0 when built with no arguments.
 */
package com.pelvalia.meicun.observer;

public class TaskExecuteObServerModel extends ObServerModel {
    public int rank;
    public int position;

    public TaskExecuteObServerModel() {

    }

    public TaskExecuteObServerModel(int rank, int position) {
        this.rank = rank;
        this.position = position;
    }
}
