/*
 * Loads one page of system message summaries from /api/Mobile_SystemMessage, using the page set in
 * the constructor. Each entry has an id, time, image and summary but no body. Passing an entry's
 * Id to SystemMessageDetailModel fetches the full text from the same endpoint.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class SystemMessageModel extends BaseModel {
	public GetClass Content; // 主体内容
	private int page;

	/**
	 * Page stays 0, so FillData asks for "/api/Mobile_SystemMessage?page=0".
	 */
	public SystemMessageModel() {
		super();
	}

	public SystemMessageModel(int page) {
		super();
		this.page = page;
	}

	public class GetClass {
		public List<SystemMessageListDTO> SystemMessages;
	}

	public class SystemMessageListDTO {
		public int Id;
		public Date Datetime;
		public String Image;
		public String Summary;
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// For example, page 2 gives "/api/Mobile_SystemMessage?page=2". Unlike the detail request,
		// no compressAnd suffix is added.
		client.get("/api/Mobile_SystemMessage?page=" + page,
				new FitMissAsyncHttpResponseHandler(context, this, parent,
						SystemMessageModel.class));
	}
}
