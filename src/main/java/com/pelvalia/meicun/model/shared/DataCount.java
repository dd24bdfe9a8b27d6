/*
 * Holds integer counters named Fans, WeiBo, Follow, Like, SharedLike, Score, Level and Exp; all of
 * them start at zero.
 */
package com.pelvalia.meicun.model.shared;

import java.io.Serializable;

/** 微博的数据计数 */
public class DataCount implements Serializable {

	private static final long serialVersionUID = 5248854940736428765L;
	public int Fans;
	public int WeiBo;
	public int Follow;
	public int Like;
	public int SharedLike;
	public int Score;
	public int Level;
	public int Exp;
}
