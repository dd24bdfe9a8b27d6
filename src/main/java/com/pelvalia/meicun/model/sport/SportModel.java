/*
 * Requests a page of sport entries, optionally filtered by a keyword, and declares the list shape
 * in GetClass. The constructors build the full query into url once, and FillData sends it
 * unchanged.
 */
package com.pelvalia.meicun.model.sport;

import android.content.Context;
import android.net.Uri;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class SportModel extends BaseModel {

	public GetClass Content;

	private String url = "/api/Mobile_Sport?page=";
	/**
	 * page and keyword are kept only for building url; FillData reads url alone.
	 */
	private int page;
	private String keyword;

	public SportModel() {
	}

	public SportModel(int page) {
		this.page = page;
		this.url += this.page;
	}

	public SportModel(int page, String keyword) {
		this.page = page;
		this.keyword = keyword;
		// Only the keyword passes through Uri.encode: page 2 with keyword run fast yields
		// /api/Mobile_Sport?page=2&keyword=run%20fast.
		this.url += this.page + "&keyword=" + Uri.encode(this.keyword);
	}

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		httpClient.get(url, new FitMissAsyncHttpResponseHandler(context, this, fillData, SportModel.class));
	}

	public class GetClass {
		public List<Sport> Sports;
	}

	public class Sport {
		public int Id;
		public String Title;
		public String OtherTitle;
		public float Meituo;
		public String Image;
	}
}
