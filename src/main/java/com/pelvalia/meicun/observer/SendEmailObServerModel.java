/*
 * Event whose own type field hides, but doesn't change, the routing key.
 */
package com.pelvalia.meicun.observer;

public class SendEmailObServerModel extends ObServerModel {
    public String type;

    public SendEmailObServerModel() {

    }
}
