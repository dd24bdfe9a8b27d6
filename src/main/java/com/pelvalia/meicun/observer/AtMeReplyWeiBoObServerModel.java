/*
 * Event carrying a notice id, which is 0 when built with no arguments.
 */
package com.pelvalia.meicun.observer;

public class AtMeReplyWeiBoObServerModel extends ObServerModel {
    public int noticeId;

    public AtMeReplyWeiBoObServerModel() {

    }

    public AtMeReplyWeiBoObServerModel(int id) {
        noticeId = id;
    }
}
