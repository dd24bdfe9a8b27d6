/*
 * Event carrying a username; its own type field hides, but doesn't change, the inherited
 * class-name routing key.
 */
package com.pelvalia.meicun.observer;

public class AddFollowUserObServerModel extends ObServerModel {
    public String username;
    public String type;
    public AddFollowUserObServerModel() {

    }

    public AddFollowUserObServerModel(String username) {
        this.username = username;
    }
}
