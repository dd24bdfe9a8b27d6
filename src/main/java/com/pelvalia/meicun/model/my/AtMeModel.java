/*
 * Loads one page of notices from /api/Mobile_AtMe and describes their shape. FillData builds the
 * URL from the page set in the constructor. Each Notice has a type from NoticeTypeEnum and a
 * ContentJson whose four NoticeComplex slots each carry an author's UserBase, text and time.
 * Gson's SerializedName on the enum constants turns the JSON strings "0" to "5" into constants.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.Date;
import java.util.List;

public class AtMeModel extends BaseModel {
	public GetClass Content;// 主体内容
	/**
	 * Zero when the no-argument constructor is used, and then the request asks for page=0.
	 */
	private int page;
	
	public AtMeModel(){}
	
	public AtMeModel(int page) {
		super();
		this.page = page;
	}

	public class GetClass {
		public List<Notice> Notices;// 通知列表
	}

	/**
	 * IsReply and IsRead are boxed Booleans, so they stay null when the response leaves them out.
	 */
	public class Notice {
		public int Id;
		public NoticeTypeEnum NoticeType;
		public Date Datetime;
		public Boolean IsReply;
		public Boolean IsRead;
		public ContentJson ContentJson;
	}

	public class ContentJson {
		public NoticeComplex Quote;
		public NoticeComplex Subject;
		public NoticeComplex Post;
		public NoticeComplex Review;
	}

	public class NoticeComplex {
		public int Id;
		public int UserId;
		public Date Datetime;
		public String Content;
		public UserBase UserBase;
	}

	/**
	 * Each constant carries the same number in its SerializedName, its constructor argument and
	 * the valueOf(int) switch, so adding a type means updating all three.
	 */
	public enum NoticeTypeEnum{
		@SerializedName("0")
		WeiBo(0),//@了你关注的用户
		@SerializedName("1")
		WeiBoReview(1),
		@SerializedName("2")
		BBSSubject(2),//(某主题或回复内有你，则显示)
		@SerializedName("3")
		BBSPost(3),
		@SerializedName("4")
		BBSReview(4),//（点评或帖子内有@你）
		@SerializedName("5")
		WeiBoLike(5);//点赞
		
		private int value = 0;
		NoticeTypeEnum(int value){
			this.value = value;
		}
		
		/**
		 * This overloads the compiler-generated valueOf(String) rather than replacing it, so
		 * valueOf("2") still looks up by constant name and does not match BBSSubject.
		 */
		public static NoticeTypeEnum valueOf(int value){
			switch (value){
			case 0:
				return WeiBo;
			case 1:
				return WeiBoReview;
			case 2:
				return BBSSubject;
			case 3:
				return BBSPost;
			case 4:
				return BBSReview;
			case 5:
				return WeiBoLike;
			// Any number outside 0 to 5 returns null instead of throwing, so callers must check
			// for null.
			default:
				return null;	
			}
		}
		
		public int value(){
			return this.value;	
		}
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// For example, page 3 gives "/api/Mobile_AtMe?page=3" followed by the inherited
		// compressAnd suffix.
		client.get("/api/Mobile_AtMe?page=" + page + compressAnd,
				new FitMissAsyncHttpResponseHandler(context, this, parent,
						AtMeModel.class));
	}
}
