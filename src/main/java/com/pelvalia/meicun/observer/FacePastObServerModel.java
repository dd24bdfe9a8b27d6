/*
 * Event carrying an image URL string, null if built with no arguments.
 */
package com.pelvalia.meicun.observer;

public class FacePastObServerModel extends ObServerModel {
    public String imageUrl;

    public FacePastObServerModel() {

    }

    public FacePastObServerModel(String url) {
        imageUrl = url;
    }
}
