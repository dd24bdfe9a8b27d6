/*
 * Fetches one page of the user's favourited posts. FillData runs super.FillData and then puts the
 * page given to the constructor into the query string. Each returned entry wraps a post with boxed
 * IsFav and IsLike flags that can be null. The no-argument constructor leaves page at 0.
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
import com.pelvalia.meicun.model.shared.UserImage;

import java.util.Date;
import java.util.List;

public class WeiBoFavModel extends BaseModel {

	/**
	 * 查看收藏的微博
	 * 
	 * @param page
	 *            查看第几页
	 */
	public WeiBoFavModel(int page) {
		this.page = page;
	}

	public WeiBoFavModel() {
	}

	public GetClass Content;

	private int page;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		public List<JsonClass> WeiBos;
	}

	public class JsonClass {
		public WeiBoListDTO WeiBo;
		public Boolean IsFav;
		public Boolean IsLike;
	}

	/**
	 * A lighter post record than WeiBoListModel's, with no pin flags and no background image
	 * fields.
	 */
	public class WeiBoListDTO {
		public int Id;
		public int UserId;
		public Date Datetime;
		public String Content;
		public List<UserImage> Images;
		public int Like;
		public int Reviews;
		public UserBase UserBase;
		public NewBodyParam NewBodyParam;
		public DataCount DataCount;
		public FromEnum From;
	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		super.FillData(ctx, iFillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<WeiBoFavModel>(
				ctx, this, iFillData, WeiBoFavModel.class);
		// Unlike the fav branch of WeiBoListModel, no compressAnd suffix is appended here.
		client.get("/api/Mobile_WeiBoFav?page=" + page, hh);

	}

}
