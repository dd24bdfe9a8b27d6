/*
 * Event carrying a weibo review id, which is 0 when the no-argument constructor is used.
 */
package com.pelvalia.meicun.observer;

public class DeleteWeiBoReviewObServerModel extends ObServerModel {

    public int weiboReviewId;

    public DeleteWeiBoReviewObServerModel() {

    }

    public DeleteWeiBoReviewObServerModel(int weiboReviewId) {
        this.weiboReviewId = weiboReviewId;
    }
}
