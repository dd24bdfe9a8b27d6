/*
 * Event carrying a weibo id, which is 0 when the no-argument constructor is used.
 */
package com.pelvalia.meicun.observer;

public class DeleteWeiBoObServerModel extends ObServerModel {
    public int weiboId;

    public DeleteWeiBoObServerModel() {

    }

    public DeleteWeiBoObServerModel(int weiboId) {
        this.weiboId = weiboId;
    }
}
