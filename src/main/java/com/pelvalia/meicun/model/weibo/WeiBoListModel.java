/*
 * Builds and sends one of four post-list requests, chosen in FillData from the type and title
 * fields that the static factory methods set. The fav type and the keyword type each have their
 * own path. Any other type goes to the user or official feed when title is null, optionally with a
 * maxId cursor, or to the topic feed when title is set. Every branch appends the inherited
 * compressAnd suffix and hands this instance to the response handler.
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

/**
 * 微博的分页
 * 
 */
public class WeiBoListModel extends BaseModel {

	/**
	 * 根据参数创建 自己动态和 官方动态
	 * 
	 * @return
	 */
	public static WeiBoListModel CreateFriend(int page, int userId, String type, int maxId) {
		WeiBoListModel mm = new WeiBoListModel();
		mm.page = page;
		mm.userId = userId;
		mm.type = type;
		// Only a positive maxId is kept. A value of 0 or below leaves maxId as the empty string,
		// which FillData reads as no cursor; for example, maxId 0 adds no maxId parameter.
		if (maxId > 0) {
			mm.maxId = String.valueOf(maxId);
		}
		return mm;
	}

	/**
	 * 根据话题标题查询微博列表
	 * 
	 * @return
	 */
	public static WeiBoListModel CreateTopicTitle(int page, String topicTitleName, String type) {
		WeiBoListModel mm = new WeiBoListModel();
		mm.page = page;
		// Setting title is what later routes FillData to the topic path, unless type is fav or
		// keyword.
		mm.title = topicTitleName;
		mm.type = type;
		return mm;
	}

	/**
	 * 根据搜索的关键字查询微博列表
	 * 
	 * @return
	 */
	public static WeiBoListModel CreateSearchResultTitle(int page, String topicTitleName, int userid) {
		WeiBoListModel mm = new WeiBoListModel();
		mm.page = page;
		mm.title = topicTitleName;
		// The keyword type selects the search branch in FillData, where title is sent as the
		// keyword and userId is sent alongside it.
		mm.type = "keyword";
		mm.userId = userid;
		return mm;
	}

	/**
	 * 无参数
	 */
	public WeiBoListModel() {

	}

	public GetClass Content;

	private int page;
	/**
	 * This must be non-null before FillData runs, because FillData calls type.equals first. The
	 * public constructor leaves it null; only the factory methods set it.
	 */
	private String type;
	private int userId;
	private String title;
	/**
	 * The empty string means no cursor. It starts non-null so that FillData can call equals on it.
	 */
	private String maxId = "";

	public class GetClass {
		public List<JsonClass> WeiBos;
	}

	public class JsonClass {
		/**
		 * Nothing in this class reads or writes this field.
		 */
		public Object contentCacheHolder;
		public WeiBoListDTO WeiBo;
		public Boolean IsFav;
		public Boolean IsLike;
		public List<LikeListDTO> Likes;
		public List<ReviewListDTO> Reviews;
	}

	public class LikeListDTO {
		public int Id;
		public int WeiBoId;
		public int UserId;
		public Date Datetime;
		public FromEnum From;
		public UserBase UserBase;
	}

	public class WeiBoListDTO {
		public int Id;
		public boolean AdminTop;
		public boolean HomeTop;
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
		// 微博背景图片
		public int WeiBoBackgroundImageId;
		public String WeiBoBackgroundImage;
	}

	public class ReviewListDTO {
		// review
		public int Id; // 评论Id
		public int WeiBoId; // 所属微博Id
		public int UserId; // 谁评论的
		public Date Datetime;
		public String Content;
		public FromEnum From;
		public UserBase UserBase;

		@Override
		public String toString() {
			return "ReviewListDTO [Id=" + Id + ", WeiBoId=" + WeiBoId + ", UserId=" + UserId + ", Datetime=" + Datetime + ", Content="
					+ Content + ", From=" + From + ", UserBase=" + UserBase + "]";
		}
	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		super.FillData(ctx, iFillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);

		// This check comes first, so a fav type ignores title, userId and maxId.
		if (type.equals("fav")) {
			client.get("/api/Mobile_WeiBoFav?page=" + page + compressAnd, //
					new FitMissAsyncHttpResponseHandler<WeiBoListModel>(ctx, this, iFillData, WeiBoListModel.class));

		} else if (type.equals("keyword")) {//关键字搜索api
			// Sends type, keyword text, userId and page in that order; for example, page 2, userId
			// 5 and keyword run give type=keyword&keyword=run&userId=5&page=2 before the suffix.
			String url = String.format("/api/Mobile_WeiBo?type=%s&keyword=%s&userId=%d&page=%d%s", type, title, userId, page, compressAnd);
			client.get(url, new FitMissAsyncHttpResponseHandler<WeiBoListModel>(ctx, this, iFillData, WeiBoListModel.class));
		} else {

			// A null title means the user or official feed. Any non-null title, even an empty one,
			// goes to the topic path.
			if (title == null) {
				// 自己动态
				if (maxId.equals("")) {
					client.get("/api/Mobile_WeiBo?type=" + type + "&page=" + page + "&userId=" + userId + compressAnd, //
							new FitMissAsyncHttpResponseHandler<WeiBoListModel>(ctx, this, iFillData, WeiBoListModel.class));
				} else {
					// maxId is sent as a further cursor on top of page.
					client.get("/api/Mobile_WeiBo?type=" + type + "&page=" + page + "&userId=" + userId + "&maxId=" + maxId + compressAnd, //
							new FitMissAsyncHttpResponseHandler<WeiBoListModel>(ctx, this, iFillData, WeiBoListModel.class));
				}
			} else {
				// 话题微博
				client.get("/api/Mobile_WeiBoTopic?page=" + page + "&title=" + title + compressAnd //
						, new FitMissAsyncHttpResponseHandler<WeiBoListModel>(ctx, this, iFillData, WeiBoListModel.class));
			}
		}

	}

}
