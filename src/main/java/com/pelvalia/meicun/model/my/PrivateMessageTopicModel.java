/*
 * Loads one page of private conversations from /api/Mobile_PrivateMessage, where only the page
 * parameter is sent. Each entry gives the friend's id, name and face images, the unread count, and
 * the last message with its sender and time. Adding privateMessageTopicId to the same endpoint is
 * how PrivateMessagePostModel reaches a single conversation's posts.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class PrivateMessageTopicModel extends BaseModel {
	public GetClass Content; // 主体内容
	private int page;

	/**
	 * Page stays 0, so the request becomes "/api/Mobile_PrivateMessage?page=0".
	 */
	public PrivateMessageTopicModel() {
		super();
	}

	public PrivateMessageTopicModel(int page) {
		super();
		this.page = page;
	}

	public class GetClass {
		public List<PrivateMessageTopicListDTO> PrivateMessageTopics;
	}

	public class PrivateMessageTopicListDTO {
		public int Id;
		public int MyUserId;
		public int FriendUserId;
		public String FriendUsername;
		public String FriendFace;
		public String FriendSFace;
		public int UnReadNumber;
		public int LastSendUserId;
		public Date Datetime;
		public String Content;
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// For example, page 4 gives "/api/Mobile_PrivateMessage?page=4", with no compression
		// suffix.
		client.get("/api/Mobile_PrivateMessage?page=" + page,
				new FitMissAsyncHttpResponseHandler(context, this, parent,
						PrivateMessageTopicModel.class));
	}
}
