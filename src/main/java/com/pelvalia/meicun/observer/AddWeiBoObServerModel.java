/*
 * Event carrying the CScoreExp passed to its constructor, or null when built with no arguments.
 */
package com.pelvalia.meicun.observer;

import com.pelvalia.meicun.model.score.CScoreExp;

public class AddWeiBoObServerModel extends ObServerModel {
    public CScoreExp scoreExp;

    public AddWeiBoObServerModel() {

    }

    public AddWeiBoObServerModel(CScoreExp ScoreExp) {
        scoreExp = ScoreExp;
    }
}
