/*
 * Observer message reporting a liked post's id and the score returned for it; the no-argument
 * constructor leaves both at 0.
 */
package com.pelvalia.meicun.observer.xq;

import com.pelvalia.meicun.observer.ObServerModel;

/**
 * 点赞通知
 * 
 */

public class WeiBoLikeMsg extends ObServerModel {
	
	public int likeWeiboId; //点赞的微博id
	public int score; //返回的积分
	
	public WeiBoLikeMsg(){
		
	}
	
	public WeiBoLikeMsg(int likeweiboId, int score){
		this.likeWeiboId = likeweiboId;
		this.score = score;
	}

}
