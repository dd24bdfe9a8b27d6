/*
 * Loads a page of the user's orders filtered by order state, and defines the order types that
 * OrderDetailModel and OrderPreviewModel reuse. FillData runs BaseModel's FillData first. It then
 * sends a GET with orderState and page, and the handler receives this model and
 * OrderListModel.class. Each COrders holds its prices, dates and states, a ConsigneeAddres from
 * ReceiveAddressModel, an optional score-exchange good and a list of COrderItems. Each item embeds
 * a CMallGood snapshot, whose images are CMallGoodImages.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.List;

public class OrderListModel extends BaseModel {

	private int orderState;
	private int page;

	public class CMallGood {
		/**
		 * 品牌
		 */
		public String Category;
		/**
		 * 容量
		 */
		public String Packaging;
		/**
		 * 标题
		 */
		public String Title;
		/**
		 * 短标题
		 */
		public String Summary;
		/**
		 * 大图
		 */
		public String Image;
		/**
		 * 小图
		 */
		public String SmallImage;
		/**
		 * 现售价
		 */
		public double Price;
		/**
		 * 原售价
		 */
		public double MarketPrice;
		/**
		 * 列表显示文字
		 */
		public String ListText;
		/**
		 * 商品内容
		 */
		public String Content;
		/**
		 * 是否显示ListText
		 */
		public boolean IsShow;
		/**
		 * 是否显示到首页
		 */
		public boolean IsHome;
		/**
		 * 是否是“商品主图+子分类”的组合作为根
		 */
		public boolean IsRoot;
		/**
		 * 根商品默认子分类Id
		 */
		public int ContainMallGoodIds;

		/**
		 * 商品销量
		 */
		public int SaleNumber;

		/**
		 * Each image's MallGoodId refers back to its parent good; SNum carries a sort number for
		 * the images.
		 */
		public List<CMallGoodImages> MallGoodImages;

		public String Topic;
		/**
		 * 排序
		 */
		public int SNum;

	}

	public class CMallGoodImages {
		/**
		 * id
		 */
		public int Id;
		/**
		 * 图片URL
		 */
		public String Image;
		/**
		 * 父商品编号
		 */
		public int MallGoodId;
		/**
		 * 排序
		 */
		public int SNum;
	}

	public class CListText {
		public String PriceText;
		public String UnitText;
		public String DeleteText;
		public String State;
		public String StateColor;
		public String Badge;
	}

	public class COrderItems {

		/**
		 * Embedded copy of the good; MallGoodId below carries the same good's id as a plain
		 * number.
		 */
		public CMallGood MallGood;
		/**
		 * id
		 */
		public int Id;
		/**
		 * 订单编号
		 */
		public int OrderId;
		/**
		 * 父商品
		 */
		public int MallGoodId;
		/**
		 * 商品子分类(特征)
		 */
		public String MallGoodsChooseCategory;
		/**
		 * 数量
		 */
		public int Number;
		/**
		 * 现售价
		 */
		public double Price;
		/**
		 * 创建时间
		 */
		public String Datetime;

		public String Title;

		/**
		 * 小缩略图
		 */
		public String SmallImage;

	}

	public class COrders {
		/**
		 * id
		 */
		public int Id;
		/**
		 * 用户ID
		 */
		public int UserId;
		/**
		 * 订单编号
		 */
		public String OrderNumber;
		/**
		 * 总价
		 */
		public String TotalPrice;

		/**
		 * 是否已经评论
		 */
		public boolean IsReview;

		/**
		 * 备注
		 */
		public String Memo;
		/**
		 * 订单来源
		 */
		public int From;
		/**
		 * 活动优惠金额
		 */
		public float ActivityCouponPrice;
		/**
		 * 活动优惠说明
		 */
		public String ActivityCouponContent;
		/**
		 * 优惠券抵扣金额
		 */
		public double CouponPrice;
		/**
		 * 订单状态
		 */
		public int OrderState;
		/**
		 * 快递费
		 */
		public double Postage;
		/**
		 * 支付总价格
		 */
		public double PayPrice;
		/**
		 * 创建时间
		 */
		public String OrderDatetime;
		/**
		 * 付款时间
		 */
		public String PayDatetime;
		/**
		 * 发货日期
		 */
		public String SendDatetime;

		/**
		 * 订单支付状态
		 */
		public int OrderPayState;
		/**
		 * 快递单号
		 */
		public String TrackingNumber;
		/**
		 * 快递体系
		 */
		public String ExpressInformation;
		/**
		 * 收件人信息
		 */
		public ReceiveAddressModel.ConsigneeAddres ConsigneeAddress;
		/**
		 * 兑换消耗的积分
		 */
		public double ScorePrice;
		/**
		 * 兑换的商品编号
		 */
		public int ScoreMallGoodId;
		/**
		 * 兑换的有关信息
		 */
		public MallGood ScoreMallGood;

		/**
		 * Line items of the order; null when the response omits the key.
		 */
		public List<COrderItems> OrderItems;

	}

	public class GetClass {
		/**
		 * 订单列表
		 */
		public List<COrders> Orders;
	}

	public GetClass Content;

	public OrderListModel(int state, int page) {
		orderState = state;
		this.page = page;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		// Example: orderState 1 and page 2 give "/api/Mobile_Order?orderState=1&page=2".
		String URL = "/api/Mobile_Order?orderState=" + orderState + "&page="
				+ page;
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<OrderListModel>(
				context, this, fill, OrderListModel.class);

		client.get(URL, responseHandler);
	}
}
