/*
 * Turns text-and-image records into image models that carry their click actions, sorted by
 * position. A record is used when its Title contains kind and its Content is present. Its Content
 * is parsed as a JSON list of DataWrapModel key/type/value entries. An int entry keyed OrderBy
 * gives the sort position. createAdverEvent parses the same Content again to build the click
 * action: a ViewController entry chooses an activity or a web view and its target, and the other
 * entries become typed Bundle extras. The result is an empty list when the input is null.
 */
package com.pelvalia.meicun.controller.xq.advertisementShow;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.model.common.DefaultTextAndImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创建ImageEventModel类工厂,data数据转换成bundle
 * 
 */
public class ImageEventFactory {
	/**
	 * toString returns the lowercase word, and createAdverEvent compares it with the type field of
	 * the ViewController entry.
	 */
	public enum EventType {
		ACTIVITY("activity"), WEBVIEW("webview"), SERVICE("service");

		private String name;

		EventType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * 根据传过来的data数据创建ImageEventModel列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<ImageEventModel> createImageEventModel(Context context,
			List<DefaultTextAndImageModel.DefaultTextAndImage> DefaultTextAndImages, String kind) {
		List<ImageEventModel> imageEventList = new ArrayList<ImageEventModel>();
		Gson gson = new Gson();
		if (DefaultTextAndImages != null) {
			// Pairs each model with its OrderBy value so Collections.sort can order them.
			// compareTo subtracts the orders, so order 3 against 1 gives 2 and the 3 sorts after
			// the 1; the sort is stable, so equal orders keep input order.
			class OrderImageEventModel implements
					Comparable<OrderImageEventModel> {
				ImageEventModel model;
				int order;

				@Override
				public int compareTo(OrderImageEventModel another) {
					return order - another.order;
				}

			}

			List<OrderImageEventModel> listOrderImageEventModels = new ArrayList<OrderImageEventModel>();
			for (DefaultTextAndImageModel.DefaultTextAndImage item : DefaultTextAndImages) {
				// Substring match, so a kind of "home" also selects a title such as "home_banner".
				if (!item.Title.contains(kind)) {
					continue;
				}
				if (item.Content == null || item.Content.isEmpty()) {
					continue;
				}
				List<DataWrapModel> DefaultDataWrapModels;
				// Malformed JSON skips only this record; the rest of the list is still built.
				try {
					DefaultDataWrapModels = gson.fromJson(item.Content,
							new TypeToken<List<DataWrapModel>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Logs.e("createImageEventModel 格式错误");
					continue;
				}
				// One model is added for each int OrderBy entry, so a record with none is dropped
				// and a record with two appears twice.
				for (DataWrapModel itemModel : DefaultDataWrapModels) {

					if (itemModel.getKey().equals("OrderBy")
							&& itemModel.getType().equals(
									DataWrapModel.DataWrapType.TYPE_INT
											.toString())) {
						// A non-numeric value throws NumberFormatException, which is not caught
						// here and reaches the caller.
						int order = Integer.parseInt(itemModel.getValue());
						// The event can be null when Content has no usable ViewController entry,
						// and the model then carries a null action.
						ImageEventModel model = new ImageEventModel(context,
								item.Image,
								createAdverEvent(context, item.Content));
						OrderImageEventModel orderImageEventModel = new OrderImageEventModel();
						orderImageEventModel.model = model;
						orderImageEventModel.order = order;
						listOrderImageEventModels.add(orderImageEventModel);
					}
				}
			}
			Collections.sort(listOrderImageEventModels);
			for (OrderImageEventModel orderImageEventModel : listOrderImageEventModels) {
				imageEventList.add(orderImageEventModel.model);
			}
		}
		return imageEventList;
	}

	/**
	 * 通过图片描述生成点击事件
	 * 
	 * @param context
	 * @param jsonString
	 * @return
	 */
	public static IAdverEvent createAdverEvent(Context context,
			String jsonString) {

		// The empty starting values let the check after the loop tell whether a ViewController
		// entry was seen.
		String eventName = "";
		String eventType = "";
		IAdverEvent adverEvent = null;
		Gson gson = new Gson();
		List<DataWrapModel> tempDataWrapModels;
		// Unlike createImageEventModel, a JsonSyntaxException is not caught here and reaches the
		// caller.
		tempDataWrapModels = gson.fromJson(jsonString,
				new TypeToken<List<DataWrapModel>>() {
				}.getType());
		Bundle extraDataBundle = new Bundle();
		for (int i = 0; i < tempDataWrapModels.size(); i++) {
			DataWrapModel dataWrapModel = tempDataWrapModels.get(i);
			String dateWardType = dataWrapModel.getType();
			// The ViewController entry is kept out of the bundle: its type holds the event kind
			// and its value holds the target. If there are several, the last one wins.
			if (dataWrapModel.getKey().equals("ViewController")) {
				eventType = dataWrapModel.getType();
				eventName = dataWrapModel.getValue();
				continue;
			}
			// Every other entry becomes an extra under its own key, converted according to its
			// declared type; an entry whose type matches none of the branches is skipped without
			// notice.
			if (dateWardType.equals(DataWrapModel.DataWrapType.TYPE_INT
					.toString())) {
				extraDataBundle.putInt(dataWrapModel.getKey(),
						Integer.parseInt(dataWrapModel.getValue()));
			} else if (dateWardType
					.equals(DataWrapModel.DataWrapType.TYPE_STRING.toString())) {
				extraDataBundle
						.putString(dataWrapModel.getKey(), dataWrapModel.getValue());
			} else if (dateWardType.equals(DataWrapModel.DataWrapType.TYPE_FLOAT
					.toString())) {
				extraDataBundle.putFloat(dataWrapModel.getKey(),
						Float.parseFloat(dataWrapModel.getValue()));
			} else if (dateWardType
					.equals(DataWrapModel.DataWrapType.TYPE_LIST_STRING
							.toString())) {
				// For the list types, the value field holds JSON array text, which is parsed again
				// with Gson.
				ArrayList<String> strings = gson.fromJson(dataWrapModel.getValue(),
						new TypeToken<ArrayList<String>>() {
						}.getType());
				extraDataBundle.putStringArrayList(dataWrapModel.getKey(),
						strings);
			} else if (dateWardType
					.equals(DataWrapModel.DataWrapType.TYPE_LIST_FLOAT
							.toString())) {
				float[] floarry = (float[]) gson.fromJson(dataWrapModel.getValue(),
						new TypeToken<float[]>() {
						}.getType());
				extraDataBundle.putFloatArray(dataWrapModel.getKey(),
						floarry);
			} else if (dateWardType
					.equals(DataWrapModel.DataWrapType.TYPE_LIST_INT.toString())) {
				ArrayList<Integer> ints = (ArrayList<Integer>) gson.fromJson(dataWrapModel.getValue(),
						new TypeToken<ArrayList<Integer>>() {
						}.getType());
				extraDataBundle.putIntegerArrayList(
                        dataWrapModel.getKey(), ints);
			}
		}
		// A missing name or type gives a null result.
		if (eventName.isEmpty() || eventType.isEmpty()) {
			Logs.v("createAdverEvent fail not found event name or type");
		} else {
			// Only activity and webview produce an event; service and unknown kinds are logged and
			// give null.
			if (eventType.equals(EventType.ACTIVITY.toString())) {
				adverEvent = new AdvertEventActivity(context, eventName,
						extraDataBundle);
			} else if (eventType.equals(EventType.WEBVIEW.toString())) {
				adverEvent = new AdvertEventWebView(context, eventName,
						extraDataBundle);
			} else {
				Logs.v("createAdverEvent fail no right adverEvent");
			}
		}

		return adverEvent;
	}
}
