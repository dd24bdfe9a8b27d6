/*
 * Event carrying a friend count, which is 0 when the no-argument constructor is used.
 */
package com.pelvalia.meicun.observer;

public class HaveFoundFightFriendModel extends ObServerModel {
    public int friendCount;
    public HaveFoundFightFriendModel() {
    }
    public HaveFoundFightFriendModel(int friendCount) {
        this.friendCount = friendCount;
    }
}
