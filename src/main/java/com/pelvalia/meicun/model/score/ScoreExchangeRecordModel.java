/*
 * Loads one page of score-mall exchange orders by GET, always filtered with isSuccessState=true.
 * The reply nests orders, each with its address, score-mall good, image list and order items. The
 * address type and the item's good type are reused from the mall models.
 */
package com.pelvalia.meicun.model.score;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.mall.ReceiveAddressModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;
import java.util.Locale;

public class ScoreExchangeRecordModel extends BaseModel {

	public CContent Content;

	private int page;
	/**
	 * %d takes the page number and Locale.US keeps the digits ASCII, so page 3 gives
	 * "/api/Mobile_ScoreOrder?page=3&isSuccessState=true".
	 */
	private final String URL = "/api/Mobile_ScoreOrder?page=%d&isSuccessState=true";

	public ScoreExchangeRecordModel(int page) {
		this.page = page;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<ScoreExchangeRecordModel>(
				context, this, fill, ScoreExchangeRecordModel.class);
		client.get(String.format(Locale.US, URL, page), handler);
	}

	public class CContent {
		public List<CScoreOrders> ScoreOrders;
	}

	/**
	 * One order. Date fields stay as the strings received, TotalPrice is text, and the other money
	 * fields are floats.
	 */
	public class CScoreOrders {
		public String SendDatetime;
		public String OrderDatetime;
		public String PayDatetime;
		public String OrderNumber;
		public String TotalPrice;
		public ReceiveAddressModel.ConsigneeAddres ConsigneeAddress;
		public int OrderState;
		public int OrderPayState;
		public String ExpressInformation;
		public String TrackingNumber;
		public float Postage;
		public float CouponPrice;//优惠券
		public String Memo;
		public float ScorePrice;//价格
		public int ScoreMallGoodId;
		public CScoreMallGood ScoreMallGood;
		public int UserId;
		public int Id;
		/**
		 * Line items of the order, each with its own price, quantity and mall good.
		 */
		public List<CScoreOrderItems> OrderItems;
		public int From;
	}

	/**
	 * Score-mall good attached to an order; ContainMallGoodIds holds a single int, not a list.
	 */
	public class CScoreMallGood {
		public int Id;
		public int SNum;
		public String Title;
		public String Topic;
		public String Category;
		public int SaleNumber;
		public float MarketPrice;
		public float ScorePrice;
		public String Image;
		public boolean IsRoot;
		public String Content;
		public int ContainMallGoodIds;
		public List<CScoreMallGoodImages> MallGoodImages;
		public String Packaging;
		public String ListText;
		public String SmallImage;
		public String Summary;
		public boolean IsHome;
		public boolean IsShow;
	}

	/**
	 * One gallery image of a score-mall good, linked back to it through ScoreMallGoodId.
	 */
	public class CScoreMallGoodImages {
		public int Id;
		public int ScoreMallGoodId;
		public String Image;
		public int SNum;
	}

	public class CScoreOrderItems {
		public float Price;
		public OrderListModel.CMallGood MallGood;
		public String Datetime;
		public int Number;
		public int Id;
		public int OrderId;
		public int MallGoodId;
	}


}
