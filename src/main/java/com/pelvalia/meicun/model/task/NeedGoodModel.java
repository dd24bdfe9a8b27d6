/*
 * Fetches the items a fitness way needs, as a list of NeedGood entries, through one GET on
 * /api/Mobile_NeedGood keyed by fitnessWayId. There is only the one-argument constructor, so every
 * instance starts with an id. The field is public, and FillData reads whatever value it holds at
 * the moment it is called.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class NeedGoodModel extends BaseModel {

	public NeedGoodModel(int fitnessWayId) {
		this.fitnessWayId = fitnessWayId;
	}

	public GetClass Content;
	
	public int fitnessWayId;

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		httpClient.get("/api/Mobile_NeedGood?fitnessWayId=" + fitnessWayId, new FitMissAsyncHttpResponseHandler(context, this, fillData, NeedGoodModel.class));
	}
	
	public class NeedGood {
		public int Id;
		public String Summary;
		public int FitnessWayId;
		public int SNum;
		public Boolean IsMust;
		public Boolean IsRoot;
		public String Image;
		public String Title;
		public int MallGoodId;
	}
	
	public class GetClass {
		public List<NeedGood> NeedGoods;
	}
}
