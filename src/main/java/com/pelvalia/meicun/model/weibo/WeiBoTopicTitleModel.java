/*
 * Looks up topic titles either ordered by area or filtered by a title. The constructor stores a
 * value and a type. FillData runs super.FillData and then sends value as orderby when type is
 * areas and as title otherwise. Results come back as titled lists of topics, each with a title and
 * an image.
 */
package com.pelvalia.meicun.model.weibo;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class WeiBoTopicTitleModel extends BaseModel {

	public WeiBoTopicTitleModel(String value, String type) {
		// For the areas type, a null or empty value becomes weibos, so orderby is never blank.
		// Other types keep the value as given; a null value is concatenated as the text null in
		// the URL.
		if ("areas".equals(type) && (value == null || value.equals(""))) {
			this.value = "weibos";
		} else {
			this.value = value;
		}

		this.type = type;
	}

	public WeiBoTopicTitleModel() {
	}

	public GetClass Content;

	private String value;
	private String type;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		public List<WeiBoTopicTitleList> WeiBoTopicTitles;
	}

	public class WeiBoTopicTitleList {
		public String Title;
		public List<WeiBoTopicTitle> Topics;
	}

	public class WeiBoTopicTitle {
		public String Title;
		public String Image;
		
		public WeiBoTopicTitle() {
		}
		
		public WeiBoTopicTitle(String title, String image) {
			this.Title = title;
			this.Image = image;
		}
	}
 

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		super.FillData(ctx, iFillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<WeiBoTopicTitleModel>(
				ctx, this, iFillData, WeiBoTopicTitleModel.class);
		// The equals call starts from the constant, so a null type, as the no-argument constructor
		// leaves it, falls to the title branch.
		if ("areas".equals(type)) {
			client.get("/api/Mobile_WeiBoTopic?orderby=" + value, hh);

		} else {
			client.get("/api/Mobile_WeiBoTopic?title=" + value, hh);

		}

	}

}
