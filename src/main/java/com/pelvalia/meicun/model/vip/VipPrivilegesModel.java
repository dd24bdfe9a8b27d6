/*
 * Loads the VIP privilege list, each entry a title and an image, by a GET to a fixed path.
 * FillData hands this instance, the callback and the class to the response handler and does not
 * call super.FillData first.
 */
package com.pelvalia.meicun.model.vip;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

/**
 * VIP特权信息 查看
 */
public class VipPrivilegesModel extends BaseModel {
	/**
	 * A constant path with no query string, so no page or id is ever sent.
	 */
	private final String URL = "/api/VipDetail";
	public CContent Content;

	public class CContent {
		public List<CVipPrivileges> VipPrivileges;
	}

	public class CVipPrivileges {
		public String VipTitle;
		public String VipImage;

	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		ResponseHandlerInterface hh =    new FitMissAsyncHttpResponseHandler<VipPrivilegesModel>(
				ctx, this,iFillData  , VipPrivilegesModel.class);
 
		client.get(URL, hh);

	} 
}
