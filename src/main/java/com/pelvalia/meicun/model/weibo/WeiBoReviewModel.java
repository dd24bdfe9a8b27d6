/*
 * Loads one post's detail page: the post itself, which reuses WeiBoListModel's post record,
 * whether the user likes or favourited it, its likes and one page of reviews. The constructor
 * stores the post id and the page. FillData calls super.FillData and then GETs both as query
 * parameters. The no-argument constructor leaves both at 0.
 */
package com.pelvalia.meicun.model.weibo;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataCount;
import com.pelvalia.meicun.model.shared.FromEnum;
import com.pelvalia.meicun.model.shared.NewBodyParam;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.Date;
import java.util.List;

public class WeiBoReviewModel extends BaseModel {

	/**
	 * 查看微博讨论
	 * 
	 * @param weiboId
	 *            为某个微博
	 * @param page
	 *            查看第几页
	 */
	public WeiBoReviewModel(int weiboId, int page) {
		this.weiboId = weiboId;
		this.page = page;
	}

	public WeiBoReviewModel() {
	}

	public GetClass Content;

	private int weiboId;
	private int page;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		public Boolean IsLike;
		public Boolean IsFav;
		/**
		 * This shares WeiBoListModel.WeiBoListDTO, so any change to that record alters this
		 * response too.
		 */
		public WeiBoListModel.WeiBoListDTO WeiBo;
		public List<WeiBoLikeListDTO> Likes;
		public List<WeiBoReviewListDTO> Reviews;
	}

	public class WeiBoLikeListDTO {
		public int Id;
		public int WeiBoId;
		public int UserId;
		public Date Datetime;
		public FromEnum From;
		public UserBase UserBase;
	}

	/**
	 * Unlike WeiBoListModel.ReviewListDTO, this review record also carries DataCount and
	 * NewBodyParam, and it has no toString.
	 */
	public class WeiBoReviewListDTO {
		public int Id;
		public int UserId;
		public int WeiBoId;
		public Date Datetime;
		public String Content;
		public DataCount DataCount;
		public NewBodyParam NewBodyParam;
		public FromEnum From;
		public UserBase UserBase;
	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		super.FillData(ctx, iFillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<WeiBoReviewModel>(
				ctx, this, iFillData, WeiBoReviewModel.class);
		// The order is weiboId then page; for example, (42, 1) gives ?weiboId=42&page=1.
		client.get("/api/Mobile_WeiBoReview?weiboId=" + weiboId + "&page=" + page, hh);

	}

}
