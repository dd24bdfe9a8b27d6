package com.pelvalia.meicun.model.shared;

import java.util.Date;

/**
 * Each counter defaults to 0 and LastReadSystemMessageDatetime to null until set.
 */
public class NoticeCount {
	/** 新粉丝 */
	public int NewFans;
	/** 广播 */
	public int WeiBoNotice;
	/** 赞 */
	public int WeiBoLikeNotice;
	/** 提到我的*/
	public int WeiBoReviewNotice;
	/** 评论*/
	public int BBSReviewNotice;
	/** 帖子更新*/
	public int BBSPostNotice;
	/** 帖子关注更新*/
	public int BBSSubjectNotice;
	/** 新优惠券*/
	public int NewCoupon;
	/** 系统消息未读* */
	public int UnReadSystemMessage;
	/** 私信未读* */
	public int UnReadPrivateMessage;
	/** 最后一次阅读系统消息的时间**/
	public Date LastReadSystemMessageDatetime;
	/**
	 * 客服未读*
	 */
	public int MQMessageCount;
}
