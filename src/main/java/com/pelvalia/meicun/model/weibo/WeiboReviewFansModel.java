/*
 * Fetches the users tied to one post. The user id and the post id are formatted into the path at
 * construction, and FillData sends the GET. Results are read as a list of UserBase records, and
 * super.FillData is not called.
 */
package com.pelvalia.meicun.model.weibo;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.List;
import java.util.Locale;

/**
 * 取得喜欢某条微博的所有粉丝
 *
 */
public class WeiboReviewFansModel  extends  BaseModel {
	
	private String URL = "/api/Mobile_WeiBoUserList?userId=%d&weiboId=%d";
	
	public WeiboReviewFansModel(int userId ,int weiboId) {
		// The argument order matches the template, userId first and weiboId second; for example,
		// (5, 42) gives ?userId=5&weiboId=42 with ASCII digits under Locale.US.
		URL = String.format(Locale.US, URL, userId, weiboId);
	}
	
	public  CContent Content;
	 
	@Override
	public  void FillData(Context ctx,IFillData iFillData)
	{
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx) ;
		ResponseHandlerInterface hh = new FitMissAsyncHttpResponseHandler<WeiboReviewFansModel>(ctx,this ,iFillData, WeiboReviewFansModel.class );
	 	client.get(URL, hh);
	} 
	
	public class CContent {
		public List<UserBase> Users;
	} 
	
	 

}
