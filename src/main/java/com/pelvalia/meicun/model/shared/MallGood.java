/*
 * Models a shop item read from server data and derives display values from it. updateData builds
 * the cached price text and parses the ListText JSON into map_ListText. getStateColor and
 * getListText then read that map, falling back to red and to the empty string. The image getters
 * prefer an alternative image and fall back to Image when that one is empty.
 */
package com.pelvalia.meicun.model.shared;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ApplicationBase;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.infrastructure.TextSizeColorStruct;
import com.pelvalia.meicun.infrastructure.TextViewTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商城
public class MallGood {
    public int Id;
    public double MarketPrice;
    public double Price;
    public String Title;
    public String Summary;
    public String Packaging;
    public double ShowHeight;
    public double ShowWeight;
    public int SaleNumber;
    public String Image;
    public String SmallImage;
    public String Topic;
    public String Category;
    public String Image2;
    public Boolean IsShow;
    public int SNum;
    public int Stock;
    public List<MallGoodImage> MallGoodImages;
    public String Content;
    public Boolean IsHome;

    /**
     * JSON object of string pairs. updateData parses it into map_ListText only while the map is
     * still null.
     */
    public String ListText;
    public Map<String, String> map_ListText;
    public String RecommendKeyword;

    public double ScorePrice;
    public String AndroidUrl;

    public String ContainMallGoodIds;

    public String ImageVertical;

    public  Boolean IsRoot;
    //如果是用户，是否是vip
    public boolean IsVip;

    /**
     * Builds the price as styled spans in color_404: the ￥ sign at size 13, then the digits up to
     * and including the dot at 18, then the decimals at 13. If pString is "12.50", the spans are
     * "￥", "12." and "50". A string with no dot becomes a single span at size 14.
     */
    public SpannableString getPrice() {
        // Returns the cached text once it is built, so later changes to Price do not show here.
        if(priceSpannableString!=null) return priceSpannableString;
        String pString = SomeCommonTools.getDoubleStrBy2(Price);
        List<TextSizeColorStruct> textSizeColorStructs = new ArrayList<TextSizeColorStruct>();
        int colo = ApplicationBase.getAppContext().getResources().getColor(R.color.color_404);
        textSizeColorStructs.add(new TextSizeColorStruct("￥", 13,colo));
        int c = pString.indexOf(".");
        if (c != -1) {
            textSizeColorStructs.add(new TextSizeColorStruct(pString.substring(0, c + 1), 18,colo));
            textSizeColorStructs.add(new TextSizeColorStruct(pString.substring(c + 1, pString.length()), 13,colo));
        } else {
            textSizeColorStructs.add(new TextSizeColorStruct(pString, 14,colo));
        }
        priceSpannableString = TextViewTool.SetDiffColAndSizeTextBySpanning(null, textSizeColorStructs);
        return priceSpannableString;
    }
    /**
     * Cache filled by getPrice; it stays null until the first call.
     */
    private SpannableString priceSpannableString;

    // 加载抽象列表时图片
    public String getImageGrid(){
        // Returns Image2 when it is non-empty and otherwise Image, which may itself be null.
        return ((!TextUtils.isEmpty(Image2)) ? Image2 : Image);
    }
    public String getImageHori(){
        // Returns ImageVertical when it is non-empty and otherwise Image.
        return ((!TextUtils.isEmpty(ImageVertical)) ? ImageVertical : Image);
    }
    /**
     * Reads the StateColor entry as a color string. A null map, a missing key, or a string that
     * Color.parseColor rejects gives Color.RED. The map stays null until updateData parses
     * ListText or it is assigned directly.
     */
    public int getStateColor(){
        try{
            if (map_ListText != null && map_ListText.containsKey("StateColor")) {
                return Color.parseColor(map_ListText.get("StateColor"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return Color.RED;
    }
    /**
     * Returns the entry for key, or the empty string when the map is null or has no such key.
     */
    public String getListText(String key){
        return (map_ListText != null && map_ListText.containsKey(key)) ? map_ListText.get(key) : "";
    }

    /**
     * Builds the price cache first, then parses ListText only when it is non-empty and the map is
     * still null, so repeated calls parse once. A JSON syntax error is printed and leaves
     * map_ListText null, so the map readers return their defaults.
     */
    public void updateData() {
        getPrice();
        if (!TextUtils.isEmpty(ListText) && map_ListText == null)//当有数据并且没有转换是马上进行转换
        {
            try {
                Gson gson = new Gson();
                map_ListText = gson.fromJson(ListText, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
