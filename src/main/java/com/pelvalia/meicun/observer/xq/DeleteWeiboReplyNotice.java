/*
 * Observer message carrying the id of a reply to delete, set through the one-argument constructor.
 */
package com.pelvalia.meicun.observer.xq;

import com.pelvalia.meicun.observer.ObServerModel;

/**
 * 点击了删除回复
 * 
 */

public class DeleteWeiboReplyNotice extends ObServerModel {
	
	public int deleteId; 
	public DeleteWeiboReplyNotice() {
		
	}
	public DeleteWeiboReplyNotice(int replyId){
		deleteId = replyId;
	}

}
