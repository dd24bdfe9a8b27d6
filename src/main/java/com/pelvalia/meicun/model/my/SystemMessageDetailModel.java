/*
 * Loads one system message in full from /api/Mobile_SystemMessage, chosen by the id given to the
 * constructor. Content holds a single message with its image, summary and body. SystemMessageModel
 * sends page instead of systemMessageId to the same endpoint.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;

public class SystemMessageDetailModel extends BaseModel {
	public GetClass Content; // 主体内容
	private int systemMessageId;

	public SystemMessageDetailModel(int systemMessageId) {
		super();
		this.systemMessageId = systemMessageId;
	}

	/**
	 * Content here is a single object, not a list, and it adds the full Content text to the fields
	 * of the list entries.
	 */
	public class GetClass {
		public int Id;
		public Date Datetime;
		public String Image;
		public String Summary;
		public String Content;
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// For example, id 9 gives "/api/Mobile_SystemMessage?systemMessageId=9" followed by
		// compressAnd.
		client.get("/api/Mobile_SystemMessage?systemMessageId=" + systemMessageId + compressAnd,
				new FitMissAsyncHttpResponseHandler(context, this, parent,
						SystemMessageDetailModel.class));
	}
}
