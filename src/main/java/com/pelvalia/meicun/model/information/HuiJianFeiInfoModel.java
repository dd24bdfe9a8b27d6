/*
 * Fetches the detail for one entry by id with a GET and parses it into a list. The list reuses the
 * HuiJianFei record type from HuiJianFeiModel, so both models read the same JSON fields.
 */
package com.pelvalia.meicun.model.information;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class HuiJianFeiInfoModel extends BaseModel {
	private int id;
	public GetClass Content;
	
	public HuiJianFeiInfoModel() {
		
	}
	
	public HuiJianFeiInfoModel(int id) {
		// With the no-argument constructor, id stays 0 and the request is sent with id=0.
		this.id = id;
	}
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// The path is the same one HuiJianFeiModel pages through, but here it takes id as the
		// query parameter instead of page.
		client.get("/api/Mobile_HuiJianFei?id=" + id,
				new FitMissAsyncHttpResponseHandler<HuiJianFeiInfoModel>(context, this, fillData,
						HuiJianFeiInfoModel.class));
	}
	
	public class GetClass {
		public List<HuiJianFeiModel.HuiJianFei> HuiJianFeis;
		
	}
}
