/*
 * Event carrying a topic; its own type field hides, but doesn't change, the routing key.
 */
package com.pelvalia.meicun.observer;

public class AddTopicObServerModel extends ObServerModel {
    public String topic;
    public String type;
    public AddTopicObServerModel() {

    }

    public AddTopicObServerModel(String topic) {
        this.topic = topic;
    }
}
