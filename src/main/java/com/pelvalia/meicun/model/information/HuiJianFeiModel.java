/*
 * Requests one page of entries with a GET to a fixed path plus the page number. The parsed list
 * lands in Content.HuiJianFeis. HuiJianFeiInfoModel also uses the nested HuiJianFei record for its
 * lookup by id.
 */
package com.pelvalia.meicun.model.information;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class HuiJianFeiModel extends BaseModel {
	private int page;
	public GetClass Content;
	
	public HuiJianFeiModel() {
		
	}
	
	public HuiJianFeiModel(int page) {
		// page is sent exactly as given. The shown code does not check it, so zero or a negative
		// value goes to the server unchanged.
		this.page = page;
	}
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// Example: new HuiJianFeiModel(2) requests "/api/Mobile_HuiJianFei?page=2". No compress
		// suffix is appended here.
		client.get("/api/Mobile_HuiJianFei?page=" + page,
				new FitMissAsyncHttpResponseHandler<HuiJianFeiModel>(context, this, fillData,
						HuiJianFeiModel.class));
	}
	
	public class GetClass {
		public List<HuiJianFei> HuiJianFeis;
	}
	
	public class HuiJianFei {
		public int Id;
		public String Summary;
		public String Title;
		public Date Datetime;
		/**
		 * Content here is a String field of each record, not the GetClass wrapper that the model's
		 * own Content field holds.
		 */
		public String Content;
		public String Url;
		public int SNum;
		public String SmallImage;
		public String BigImage;
	}
}
