/*
 * Event carrying a weibo id, the review content, a quoteReviewId and a CScoreExp. The
 * four-argument constructor fills all of them, while the no-argument constructor leaves the id 0
 * and the rest null.
 */
package com.pelvalia.meicun.observer;

import com.pelvalia.meicun.model.score.CScoreExp;

public class ReplyWeiBoObServerModel extends ObServerModel {
    public int weiboId;
    public String weiBoReviewContent;
    public String quoteReviewId;
    public CScoreExp ScoreExp;

    public ReplyWeiBoObServerModel() {
    }

    public ReplyWeiBoObServerModel(int id, String content, String quoteReviewId, CScoreExp ScoreExp) {
        weiBoReviewContent = content;
        weiboId = id;
        this.quoteReviewId = quoteReviewId;
        this.ScoreExp = ScoreExp;

    }
}
