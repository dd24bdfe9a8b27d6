/*
 * Loads one page of the messages inside a private conversation. The constructor fixes the page and
 * the topic id, and FillData sends both to /api/Mobile_PrivateMessage. PrivateMessageTopicModel
 * uses the same endpoint without privateMessageTopicId and gets the topic list. Each entry records
 * sender, receiver, origin, read state and text.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.FromEnum;

import java.util.Date;
import java.util.List;

public class PrivateMessagePostModel extends BaseModel {
	public GetClass Content; // 主体内容
	private int page;
	/**
	 * This parameter selects posts within a single conversation instead of the topic list from the
	 * same endpoint.
	 */
	private int privateMessageTopicId;

	public PrivateMessagePostModel(int page, int privateMessageTopicId) {
		super();
		this.page = page;
		this.privateMessageTopicId = privateMessageTopicId;
	}

	public class GetClass {
		public List<PrivateMessagePostListDTO> PrivateMessagePosts;
	}

	public class PrivateMessagePostListDTO {
		public int Id;
		public String SendUsername;
		public int SendUserId;
		public String SendUserSFace;
		public int ReceiveUserId;
		public FromEnum From;
		public Date Datetime;
		public Boolean IsRead;
		public String Content;
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// For example, page 2 and topic 15 give
		// "/api/Mobile_PrivateMessage?page=2&privateMessageTopicId=15". No compressAnd suffix is
		// added.
		client.get("/api/Mobile_PrivateMessage?page=" + page
				+ "&privateMessageTopicId=" + privateMessageTopicId,
				new FitMissAsyncHttpResponseHandler(context, this, parent,
						PrivateMessagePostModel.class));
	}
}
