/*
 * Fetches one user's daily plan with a GET to the arrangement endpoint and hands this instance and
 * its class to FitMissAsyncHttpResponseHandler, so the result lands in Content. Each day in
 * Content splits into eating meals (YinShi) and exercise meals (YunDong), and each CMeal holds a
 * list of CMealArrangement that each point to a CElement. CMeal sorts by its "HH:mm" ShowTime read
 * as a time of day today. The day-level helpers sort those lists in place and tag meals as food or
 * sport. They also pick the meal that is current at the device clock, and gather image URLs, video
 * ids and clock maps parsed from ClockJsonDefault JSON.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.FitnessWayBlocksBean;
import com.pelvalia.meicun.model.shared.NewBodyParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EveryDayArrangementModel extends BaseModel {
    private final String URL = "/api/Mobile_EveryDayArrangement";

    public CContent Content;
    /**
     * Arrangement kinds with integer codes 1 to 13 in declaration order; toValue returns the code,
     * which is stored in the field called name.
     */
    public enum ArrangementEnumV5{
        breakfast(1),           //早
        lunch(2),               //中
        dinner(3),              //晚
        add_breakfast(4),       //上附加
        add_lunch(5),           //中附加
        add_dinner(6),          //下附加
        morning_excise(7),      //上午运动
        noon_excise(8),         //中午运动
        night_excise(9),        //下午运动
        eight_cup_water(10),    //八杯水
        custome_excise1(11),    //自定义运动1
        custome_excise2(12),    //自定义运动2
        custome_excise3(13);    //自定义运动3
        private int name;
        private ArrangementEnumV5(int name){
            this.name = name;
        }
        public int toValue(){
            return this.name;
        }
    }

    @Override
    public void FillData(Context context, IFillData iFillData) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler(context, this,
                iFillData, EveryDayArrangementModel.class);

        // The inherited compressQ suffix is appended directly after the path with no separator
        // added here.
        client.get(URL + compressQ, responseHandler);
    }

    public class CContent {
        public boolean IsRecordWeight;
        public boolean IsComplete;
        public List<CEveryDayArrangements> EveryDayArrangements;
        public NewBodyParam TodayBodyParam;
        public List<FitnessWayBlocksBean> FitnessWayBlocks;
        public List<CBroadcasts> Broadcasts;
        public CMeal BaBeiShui;
    }

    public class CBroadcasts {
        public String UserName;
        public int UserId;
        public float LossWeight;
    }

    //这里的每个meal分别显示早 中 晚 运动
    public class CMeal implements Comparable<CMeal> {
        public String ShowTime;//屏幕显示时间
        public String ClockJsonDefault;
        public String Topic;//标题
        public boolean IsPunchClock;//是否已经打卡时间
        public int ArrangementType;//安排类型
        public String EveryDayArrangementName;//安排类型名称
        public int type;//区别是吃的还是运动，0：表示吃的1：表示运动

        public float MaxHeat;//这是每一餐摄入的总的最大热量 告诉我摄的最大值
        public float MinHeat;//这是每一餐摄入的总的最小热量 告诉我摄入的最小值
        public List<CMealArrangement> EveryDayArrangements;

        /**
         * Returns null when ClockJsonDefault is null or empty. If the JSON is malformed, the
         * exception is logged and the empty list created above is returned. Otherwise it returns
         * the parsed list of string maps.
         */
        public List<Map<String,String>> getClockTime(){
            List<Map<String,String>> strs = new ArrayList<Map<String,String>>();
            Gson gson = new Gson();
            if(ClockJsonDefault!=null && !ClockJsonDefault.isEmpty()){
                try{
                    strs = gson.fromJson(ClockJsonDefault,new TypeToken<List<Map<String,String>>>(){}.getType());
                } catch (JsonSyntaxException exception){
                    Logs.e("getClockTime gson error");
                    exception.printStackTrace();
                }
            } else {
                strs = null;
            }
            return strs;
        }

        /**
         * Starts from the current date and time and overwrites only hour and minute, so seconds
         * and the date come from now. For example, "07:30" gives today at 07:30. A string without
         * a colon returns now unchanged. Non-numeric parts throw NumberFormatException from
         * Integer.valueOf.
         */
        public Date getShowTime(){
            Date time = new Date();
            String [] strs = ShowTime.split(":");
            if(strs.length >= 2){
                int hours = Integer.valueOf(strs[0]);
                int minutes = Integer.valueOf(strs[1]);
                time.setHours(hours);
                time.setMinutes(minutes);
            }
            return time;
        }

        @Override
        public int compareTo(CMeal another) {
            return this.getShowTime().compareTo(another.getShowTime());
        }
    }

    /**
     * One plan day: its day number, heat range, recipe count, and the exercise and eating meal
     * lists.
     */
    public class CEveryDayArrangements {
        public int Day;//应该显示第几天
        public float MinHeat;//该天总最小摄入
        public float MaxHeat;//该天总最大摄入
        public int RecipesCount;//该天对饮食数
        public List<CMeal> YunDong;
        public List<CMeal> YinShi;

        //返回运动的ImageUri
        public List<String> getSportImgUrList() {
            List<String> urlList = new ArrayList<String>();
            for (CMeal item : this.YunDong) {
                for (CMealArrangement itemL : item.EveryDayArrangements) {
                    try{
                        urlList.add(itemL.Element.Image);
                    } catch (java.lang.Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return urlList;
        }

        /**
         * Sorts YinShi and YunDong in place, marks food meals type 0 and sport meals type 1, and
         * returns all food meals by time followed by all sport meals by time. A null or empty list
         * adds nothing, so the result may be empty.
         */
        public List<CMeal> getAllMeal(){
            List<CMeal> result = new ArrayList<CMeal>();
            if(YinShi != null && YinShi.size() > 0){
                for(CMeal item : YinShi){
                    item.type = 0;
                }
                Collections.sort(YinShi);
                result.addAll(YinShi);
            }
            if(YunDong != null && YunDong.size() > 0){
                for(CMeal item : YunDong){
                    item.type = 1;
                }
                Collections.sort(YunDong);
                result.addAll(YunDong);
            }
            return result;
        }

        //返回视频的Id
        public List<Integer> getSportIdList() {
            List<Integer> idlist = new ArrayList<Integer>();
            if(YunDong != null && !YunDong.isEmpty()){
                for(CMeal item : YunDong){
                    for(CMealArrangement itemL : item.EveryDayArrangements) {
                        if((itemL.Element.VideoJson != null && !itemL.Element.VideoJson.isEmpty())){//videoID ie not null
                            idlist.add(itemL.Element.Id);
                        } else {//videoID is null
                            idlist.add(-1); //-1:暂无视教学频
                        }
                    }
                }
            }
            return idlist;
        }

        //饮食应该跳转到的位置,返回对应的CMeal
        public CMeal getCurrentFoodMeal(){
            List<Date> list = new ArrayList<Date>();
            if(YinShi != null && !YinShi.isEmpty()){
                Collections.sort(YinShi);//按时间戳从小到大排列
                for(CMeal item : YinShi){
                    list.add(item.getShowTime());
                }

                //从第一餐到最后一餐循环遍历如果大于前一餐，小于后一餐就返回前一餐
                Date time = new Date();
                for(int i=0 ;i<list.size(); i++){
                    if( i == 0 && list.size()>= 2 && list.get(i).before(time) && list.get(i+1).after(time)){
                        return YinShi.get(i);
                    } else if(i>=1 && list.get(i).after(time)){
                        return YinShi.get(i-1);
                    }
                }
                return YinShi.get(YinShi.size()-1);
            }
            Logs.v(" 没有饮食 ");
            return null;
        }

        /**
         * Applies the same selection rule as getCurrentFoodMeal to the exercise list, sorting
         * YunDong in place, and returns null without logging when it is null or empty.
         */
        public CMeal getCurrentSportMeal(){
            List<Date> list = new ArrayList<Date>();
            if(YunDong != null && !YunDong.isEmpty()){
                Collections.sort(YunDong);//按时间戳从小到大排列
                for(CMeal item : YunDong){
                    list.add(item.getShowTime());
                }

                Date time = new Date();
                for(int i=0 ;i<list.size(); i++){
                    if( i == 0 && list.size()>= 2 && list.get(i).before(time) && list.get(i+1).after(time)){
                        return YunDong.get(i);
                    } else if(i>=1 && list.get(i).after(time)){
                        return YunDong.get(i-1);
                    }
                }
                return YunDong.get(YunDong.size()-1);
            }
            return null;
        }

        /**
         * Only food meals are read. For each meal with non-empty ClockJsonDefault, the JSON is
         * parsed into string maps, each map gets a "day" key holding this Day as text, and all
         * maps are collected. For example, on Day 3 every entry carries "day"="3". A meal whose
         * JSON fails to parse is skipped, and the rest continue.
         */
        public List<Map<String,String>> getClockMapStrList(){
            Gson gson = new Gson();
            List<Map<String,String>> clocklist = new ArrayList<Map<String,String>>();
            List<Map<String,String>> strs = new ArrayList<Map<String,String>>();
            if(YinShi != null && !YinShi.isEmpty()){
                for(CMeal item : YinShi){
                    if(item.ClockJsonDefault != null && !item.ClockJsonDefault.isEmpty()){
                        try{
                            strs = gson.fromJson(item.ClockJsonDefault,new TypeToken<List<Map<String,String>>>(){}.getType());
                        } catch (JsonSyntaxException exception){
                            Logs.e("getClockMapStrList parse error");
                            continue;
                        }

                        // 为那个闹钟添加一个 day = day
                        for(Map<String, String > strItem : strs){
                            strItem.put("day",Day+"");
                            clocklist.add(strItem);
                        }
                    }
                }
            } else {
                Logs.e("getClockMapStrList 饮食为空");
            }
            return clocklist;
        }
    }

    /**
     * One item inside a meal, tying a plan day and arrangement type to the CElement it shows.
     */
    public class CMealArrangement {
        public int SNum;
        public int FitnessWayCategoryArrangementType;
        public int ArrangementType;
        public int Day;
        public int ElementId;
        public int FitnessWayId;
        public int Id;
        public String ClockJsonDefault;
        public CElement Element;
    }

    //单个食物动作具体信息
    public class CElement {
        public int FoodType;
        public float AddHeat;
        public float BasicHeat;
        public String Image;
        public String Title;
        public int Id;
        public String Video;
        public int Category;
        public String VideoJson;
        public int SmallFoodId;
    }
}
