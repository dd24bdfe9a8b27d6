package com.pelvalia.meicun.observer;

public abstract class ObServerModel {

    public ObServerModel() {
        // Full class name, e.g. "com.pelvalia.meicun.observer.RedPointObServerModel";
        // ObServerHandler keys observer lists by it.
        type = this.getClass().getName();
    }

    /**
     * Public and writable; reassigning it sends a notification to a different list.
     */
    public String type;
}
