/*
 * Requests food categories of one type and keeps the parsed list in Content.Categories. The
 * constructor settles the type value, and FillData places it in the query string before the
 * inherited compressAnd suffix.
 */
package com.pelvalia.meicun.model.food;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class FoodCategoryModel extends BaseModel {
	public GetClass Content;
	public String type;
	
	public FoodCategoryModel() {
		
	}
	
	// 为空时默认取 all
	public FoodCategoryModel(String type) {
		// The null test comes first so that equals is never called on null. A null or empty type
		// therefore gives type=all in the URL.
		if (type == null || type.equals("")) {
			this.type = "all";
		} else {
			this.type = type;
		}
	}
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// Example: new FoodCategoryModel("") builds "/api/Mobile_Food?type=all" followed by
		// compressAnd. The type is concatenated without URL encoding.
		client.get("/api/Mobile_FoodCategory?type=" + type + compressAnd,
				new FitMissAsyncHttpResponseHandler<FoodCategoryModel>(context, this, fillData,
						FoodCategoryModel.class));
	}
	
	public class FoodCategory {
		public int Id;
		public String Title;
		public int Belong;
		public String Image;
	}
	
	public class GetClass {
		public List<FoodCategory> Categories;
	}
}
