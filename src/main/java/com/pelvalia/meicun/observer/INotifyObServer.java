/*
 * Callback that ObServerHandler.startNotify invokes with each event matching a registered class.
 */
package com.pelvalia.meicun.observer;

public interface INotifyObServer {
    public void NotifyObServer(ObServerModel result);
}
