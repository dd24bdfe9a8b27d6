/*
 * Experience and score pair, used as the reply Content of ScoreMarketCommentPostModel.
 */
package com.pelvalia.meicun.model.score;

public class CScoreExp {
	public int Exp;
	public int Score;
}
