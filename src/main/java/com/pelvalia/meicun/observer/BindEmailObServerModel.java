/*
 * Event carrying an email address, which is null when built with no arguments.
 */
package com.pelvalia.meicun.observer;

public class BindEmailObServerModel extends ObServerModel {
    public String email;

    public BindEmailObServerModel() {

    }

    public BindEmailObServerModel(String email) {
        this.email = email;
    }
}
