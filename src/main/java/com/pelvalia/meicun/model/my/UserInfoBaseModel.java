/*
 * Loads a user's profile from /api/Mobile_ReadUserInfo, chosen by username or by numeric id. Each
 * constructor appends its parameter to url once, and FillData then adds compressAnd and sends the
 * GET. Content collects base info, body data, counters, follow state and the current fitness plan
 * summary. Both the model and its inner GetClass implement Serializable, so a filled result can be
 * passed on as a Serializable value.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.common.FansAndFollowStateEnum;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataCount;
import com.pelvalia.meicun.model.shared.NewBodyParam;
import com.pelvalia.meicun.model.shared.UserBase;

import java.io.Serializable;

public class UserInfoBaseModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1850895503152376127L;
	/**
	 * Stays 0 unless the int constructor runs, and it is not sent when the username constructor is
	 * used.
	 */
	private int userId = 0;
	private String username; //使用字符串获取
	public GetClass Content; //主体内容
	/**
	 * Ends with "?" so one constructor can append exactly one parameter.
	 */
	private String url = "/api/Mobile_ReadUserInfo?";
	private String url_notice = "/api/NewNotices";
	
	/**
	 * As a non-static inner class, each instance holds a reference to its UserInfoBaseModel, so
	 * serializing it also writes the outer model.
	 */
	public class GetClass implements Serializable{
		private static final long serialVersionUID = -2206578621273585511L;
		public int Id;
		public UserBase UserBase;
		public NewBodyParam NewBodyParam;
		public boolean IsFaned;
		public DataCount DataCount;
		public FansAndFollowStateEnum FansAndFollowState;
		public String UserFitnessWayImage;
		public String UserFitnessWayTitle;
		public String UserFitnessWayDay;
	}
	
	/**
	 * Adds no parameter, so the request is "/api/Mobile_ReadUserInfo?" followed directly by
	 * compressAnd.
	 */
	public UserInfoBaseModel(){
	}
	
	public UserInfoBaseModel(String username){
		this.username = username;
		// The username is added unencoded. For example, "amy" gives
		// "/api/Mobile_ReadUserInfo?username=amy".
		url += "username="+this.username;
	}
	
	public UserInfoBaseModel(int userId){
		this.userId = userId;
		url += "userId="+this.userId;
	}
	
	public void FillData(Context context, final IFillData parent){
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// For example, after new UserInfoBaseModel(42), the path is
		// "/api/Mobile_ReadUserInfo?userId=42" plus compressAnd.
		client.get(url + compressAnd, new FitMissAsyncHttpResponseHandler(context,this,parent,UserInfoBaseModel.class));
	}
}
