/*
 * Event carrying a fitnessWayExecuteId; the no-argument constructor leaves it 0, which receivers
 * see as a real id.
 */
package com.pelvalia.meicun.observer;

public class DeleteFitnessWayHistoryObServerModel extends ObServerModel {

    public int fitnessWayExecuteId;

    public DeleteFitnessWayHistoryObServerModel(){

    }

    public DeleteFitnessWayHistoryObServerModel(int fitnessWayExecuteId){
        this.fitnessWayExecuteId = fitnessWayExecuteId;
    }
}
