/*
 * Converts one MallGood into view-ready state. It parses the good's ListText JSON into a string
 * map and sets text, colour, a sized badge span, and View visibility constants for the status,
 * badge, stock, old price, price and unit views. Callers must run caculateData before reading the
 * fields. A field written only inside one branch keeps its earlier value when the other branch
 * runs, so a reused instance can still hold text from a previous good while that view is hidden.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.HashMap;
import java.util.Map;

public class MallGoodContent {
    public int visiable_mall_index_content_badge_layout;//text_mall_goodshow_badge
    public SpannableString text_mall_index_content_badge_text;

    public String text_mall_index_content_mallgoods_old_price;//text_mall_goodshow_oldprice
    public int visiable_mall_index_content_mallgoods_old_price;

    public String text_mall_index_content_price;
    public int visiable_mall_index_content_price;//marketPriceLayout

    public String text_mall_index_content_unit;
    public int visiable_mall_index_content_unit;//text_mall_goodshow_market_price

    public String text_mall_index_content_mallgoods_status;//text_mall_goodshow_stockstatus
    public int visiable_mall_index_content_mallgoods_status;//text_mall_goodshow_stockstatus
    public int color_mall_index_content_mallgoods_status;//text_mall_goodshow_stockstatus

    public int visiabel_mall_index_content_mallgoods_summary_layout;//text_mall_goodshow_redeemnumberlayout
    public int visiable_mall_index_content_mallgoods_stock;

    public Drawable mall_index_content_mallgoods_image_drawble;
    public String text_mall_index_content_mallgoods_title;//text_mall_goodgoodshow_name

    public void caculateData(Context mContext,MallGood contentItem){
        // The image drawable is always set to the placeholder resource here.
        mall_index_content_mallgoods_image_drawble = mContext.getResources().getDrawable(R.drawable.zhanweitu);
        Map<String,String> mallGoodShowItem =new HashMap<String,String>();
        Gson gson = new Gson();
        // ListText must hold a JSON object with string values. The keys read below are StateColor,
        // State, Badge, DeleteText, PriceText and UnitText.
        mallGoodShowItem = gson.fromJson(contentItem.ListText,new TypeToken<HashMap<String,String>>(){}.getType());

        // Status shows only when both State and StateColor are non-empty. Otherwise it becomes
        // INVISIBLE, which keeps its layout space. Color.parseColor accepts forms such as
        // "#RRGGBB" and throws IllegalArgumentException on text it cannot parse.
        if( !TextUtils.isEmpty(mallGoodShowItem.get("StateColor")) &&
                !TextUtils.isEmpty(mallGoodShowItem.get("State"))){
            visiable_mall_index_content_mallgoods_status = View.VISIBLE;
            text_mall_index_content_mallgoods_status = mallGoodShowItem.get("State");
            color_mall_index_content_mallgoods_status = Color.parseColor(mallGoodShowItem.get("StateColor"));
        } else {
            visiable_mall_index_content_mallgoods_status = View.INVISIBLE;
        }

        if(mallGoodShowItem.get("Badge") == null || mallGoodShowItem.get("Badge").equals("")){
            visiable_mall_index_content_badge_layout= View.GONE;
        } else {
            visiable_mall_index_content_badge_layout = View.VISIBLE;
            // For badges of four or more characters, only the fourth character (span 3 to 4) is
            // drawn at an absolute 10dp size. For example, in "ABCDE" only "D" is resized. Shorter
            // badges are shown as plain text.
            if(mallGoodShowItem.get("Badge").length()>=4) {
                SpannableString ss = new SpannableString(mallGoodShowItem.get("Badge"));
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(mContext,10));
                ss.setSpan(absoluteSizeSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text_mall_index_content_badge_text = ss;
            } else {
                text_mall_index_content_badge_text = SpannableString.valueOf(mallGoodShowItem.get("Badge"));
            }
        }

        // Exactly one of the two views is visible. At zero or negative stock, the stock indicator
        // shows and the summary layout is removed. At positive stock, it is the other way round.
        if(contentItem.Stock <= 0){
            visiabel_mall_index_content_mallgoods_summary_layout = View.GONE;
            visiable_mall_index_content_mallgoods_stock = View.VISIBLE;
        } else {
            visiabel_mall_index_content_mallgoods_summary_layout = View.VISIBLE;
            visiable_mall_index_content_mallgoods_stock = View.GONE;
        }


        if(mallGoodShowItem.get("DeleteText") != null && !mallGoodShowItem.get("DeleteText").equals("")){
            text_mall_index_content_mallgoods_old_price = mallGoodShowItem.get("DeleteText");
            visiable_mall_index_content_mallgoods_old_price = View.VISIBLE;
        } else {
            // The old price hides as INVISIBLE and keeps its space, while price and unit below use
            // GONE and collapse.
            visiable_mall_index_content_mallgoods_old_price = View.INVISIBLE;
        }

        if(mallGoodShowItem.get("PriceText") != null && !mallGoodShowItem.get("PriceText").equals("")){
            text_mall_index_content_price = mallGoodShowItem.get("PriceText");
            visiable_mall_index_content_price = View.VISIBLE;
        } else {
            visiable_mall_index_content_price = View.GONE;
        }

        if(mallGoodShowItem.get("UnitText") != null && !mallGoodShowItem.get("UnitText").equals("")){
            text_mall_index_content_unit = mallGoodShowItem.get("UnitText");
            visiable_mall_index_content_unit = View.VISIBLE;
        } else {
            visiable_mall_index_content_unit =  View.GONE;
        }
    }
}
