/*
 * Requests a bundle of user data: profile, fitness ways, clock lists, red-point notices, app
 * version and newest post. A constructor picks the request path into final_url. FillData then
 * sends an async GET through FitMissAsyncHttpClient and hands this instance, the IFillData
 * callback and UserInfoModel.class to the response handler. The clock helpers walk the reply:
 * CShowClocksV5 gathers per-day CClocksV5 lists, and each of those expands its CCClocksV5 entries
 * by decoding an embedded JSON string into ClockDetail objects. The BaBeiShui clocks can have
 * their times replaced by a list saved in shared preferences under water_time.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.controller.ApplicationBase;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.infrastructure.ListTool;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.Clock;
import com.pelvalia.meicun.model.shared.ClockDetail;
import com.pelvalia.meicun.model.shared.DataCount;
import com.pelvalia.meicun.model.shared.FromEnum;
import com.pelvalia.meicun.model.shared.NewBodyParam;
import com.pelvalia.meicun.model.shared.NoticeCount;
import com.pelvalia.meicun.model.shared.UserBase;
import com.pelvalia.meicun.model.weibo.WeiBoListModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserInfoModel extends BaseModel {
    /**
     * Path used by the no-argument constructor; UserNewNotice requests the same path.
     */
    private String url_notice = "/api/NewNotices";
    /**
     * Ends with the deviceToken query key, so the one-argument constructor appends the token
     * directly: a token of abc gives /api/Mobile_ReadUserInfo?deviceToken=abc.
     */
    private String url="/api/Mobile_ReadUserInfo?deviceToken=";

    public GetClass Content;
    private String deviceToken;
    /**
     * Request path chosen by the constructor; FillData appends the inherited compressAnd suffix to
     * it on every call.
     */
    private String final_url="";

    public UserInfoModel()
    {
        // The no-argument form targets the notice path and leaves deviceToken null.
        final_url=url_notice;
    }
    public UserInfoModel(String deviceToken)
    {
        this.deviceToken=deviceToken;
        final_url=url+deviceToken;
    }

    @Override
    public void FillData(Context context, IFillData ifd) {
        // Base-class setup runs before the request is sent; a new client is built on each call, so
        // repeated calls send separate requests.
        super.FillData(context, ifd);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        client.get(final_url+compressAnd,new FitMissAsyncHttpResponseHandler(context, this, ifd, UserInfoModel.class));
    }


    public class GetClass {

        public UserInfoClass UserInfo;
        public List<com.pelvalia.meicun.model.common.DefaultTextAndImageModel.DefaultTextAndImage> DefaultTextAndImages;


        /**基础版维度*/
        public UserFitnessWayClass UserFitnessWay;

        /**V5维度*/
        public UserFitnessWayClass UserFitnessWayV5;


        /**V5闹钟综合集合*/
        public CShowClocksV5 ShowClocksV5;



        /**最新微博*/
        public WeiBoListModel.WeiBoListDTO NewestWeiBo;

        /**美存小红点提醒 显示在我的页面*/
        public List<RedPointNotice> RedPointNotices;

        public AppVersion AppVersion;

        /**用户ip地址*/
        public String IpAddress;
        /**显示的任务*/
        public List<ShowClockClass> Clocks;


    }

    /**显示的任务*/
    public class ShowClockClass extends Clock{


        /**
         * Pins the serialization version so that stored instances stay readable while this value
         * is unchanged.
         */
        private static final long serialVersionUID = 19475850770541535L;

        public int TaskId;
        public String TaskType;
        public String StartDatetime;


    }


    public class UserInfoClass {
        public UserBase UserBase;
        public String Area1;
        public String Area2;
        public int Id;
        public boolean IsApplyFriends;
        public Date Birthday;
        public Date JoinDatetime;

        /** 0 Actived
         * 99 Baned
         * -1 UnLogin
         */

        public UserStateEnum State;
        public DataCount DataCount;
        public NoticeCount NoticeCount;

        public CInstallNotice InstallNotice;
        /**新的身体参数*/
        public NewBodyParam NewBodyParam;


        /**
         * Subtracts the Birthday year from the current year, using Date.getYear values counted
         * from 1900, so only calendar years count: year values 90 and 124 give 34 whatever the
         * month and day.
         */
        public int getAge(){
            // A missing birthday yields 0 rather than failing.
            if(Birthday == null){
                return 0;
            }
            Date now = new Date();
            return now.getYear() - Birthday.getYear();
        }
    }
    /**
     *通知免打扰设置
     */
    public class CInstallNotice{
        /**粉丝获取免打扰*/
        public boolean DisableFansNotice;
        /**收藏获取免打扰*/
        public boolean DisableLikesNotice;
        /**评论获取免打扰*/
        public boolean DisableReviewsNotice;

    }
    /**
     *美存小红点提醒 显示在我的页面
     */
    public class RedPointNotice{
        public int  Id;
        public String Name;
        public Date Datetime;
    }

    /**app版本信息类*/
    public class AppVersion{
        public int Id;
        public FromEnum Types;
        public String Version;
        public Date Datetime;
        public String Url;
        public String Information;
    }

    /**闹钟集合类*/
    public class CShowClocksV5{
        /**每日闹钟提醒*/
        public List<CClocksV5> ClocksV5;
        /**百倍水闹钟*/
        public CCClocksV5 BaBeiShui;

        /**获取每日闹钟的所有闹钟，不包括百倍水*/
        public List<ClockDetail> getAllClockDetails(){
            // Concatenates every day's list in order, and each day's entries carry that day's
            // StartTime as Date; the BaBeiShui clocks are left out because
            // getBaibeiShuiClockDetails supplies them.
            List<ClockDetail> clockDetails = new ArrayList<ClockDetail>();
            for (CClocksV5 itemClockV5:ClocksV5){
                clockDetails.addAll(itemClockV5.getTotaClockList());
            }
            return clockDetails;
        }

        /**
         * @return 百倍水的闹钟，设置过喝水时间时使用设置的时间
         */
        public List<ClockDetail> getBaibeiShuiClockDetails(){
            // Reads the user-set water times through the application context, so no
            // caller-supplied Context is needed.
            String time = SharedPreferencesUtils.getSharedPreferencesUtils(ApplicationBase.getAppContext()).getString("water_time");
            if(!TextUtils.isEmpty(time)){
                Logs.v("设置过的喝水时间 " + time);
                // Drops the first and last characters, the brackets around the stored list, so [a,
                // b] becomes a, b before it is split; each piece is trimmed below.
                List<String> times = ListTool.stringToList(time.substring(1, time.length() - 1));
                // Clocks are decoded fresh with an empty Date, then overwritten by position: the
                // i-th stored time replaces the i-th clock's Time, so the stored list needs at
                // least as many entries as there are clocks.
                List<ClockDetail> clocks = BaBeiShui.getClockDetails("");
                for(int i = 0; i < clocks.size(); i ++){
                    clocks.get(i).Time = times.get(i).trim();
                }
                return clocks;
            } else{
                // With no saved times, the times from the server are used unchanged.
                return BaBeiShui.getClockDetails("");
            }
        }

    }


    /**每天闹钟集合类*/

    public class CClocksV5
    {
        public String StartTime;
        public int Day;
        public List<CCClocksV5> ClocksV5;
        public Date getStartDate(){
            // Parses StartTime as a full timestamp; getTotaClockList below passes the raw string
            // instead.
            return MDateUtils.stringToDate(StartTime, "yyyy-MM-dd HH:mm:ss");
        }


        /**获取改天所有的闹钟集合,该天的闹钟加起开始的时间*/
        public List<ClockDetail> getTotaClockList(){
            List<ClockDetail> clockDetails = new ArrayList<ClockDetail>();
            // Each item's decoded clocks are stamped with this day's StartTime and appended in
            // list order.
            for(CCClocksV5 item : ClocksV5){
                clockDetails.addAll(item.getClockDetails(StartTime));
            }
            return clockDetails;
        }

    }

    /**维度类型详情*/
    public class CCClocksV5{
         public String  ClockDetails;
        public int ArrangementEnum;
        public int ElementId;
        public int ClockNumber;


        public List<ClockDetail> getClockDetails(String date){
            List<ClockDetail> clockDetails = new ArrayList<ClockDetail>();
            List<ClockDetail> itemDetail ;
            if(ClockDetails != null){
                // ClockDetails holds a JSON array as a string, so it is decoded again on every
                // call; each call returns new objects, and edits to the result do not change this
                // entry.
                itemDetail = new Gson().fromJson(ClockDetails, new TypeToken<List<ClockDetail>>() {
                }.getType());
                for (ClockDetail item :itemDetail){
                    // Every decoded clock gets the caller's date and this entry's ElementId as id.
                    item.Date = date;
                    item.id = ElementId;
                }
                return itemDetail;
            }
            // A null ClockDetails gives an empty, modifiable list.
            return clockDetails;

        }

    }



    /**User的用户Fitness信息*/
    public class UserFitnessWayClass{

        public String FitnessWayTitle;

        public String Image;

        public int Days;
        public boolean IsComplete;
        public int ThisDay;
        public int FitnessWayId;
        public float LossWeight;
        public String Topic;
        public String FitnessWayEndDatetime;
        public int FitnessWayCategoryId;
        public int UserFitnessWayCategoryType;
        public int UserFitnessWayId;
        public boolean IsCanMeiCun;//true能够美存，false不能美存
        public String FitnessWayStartDatetime;

        public boolean isOutDate(){
            // A missing end date counts as expired; otherwise the end is parsed only to the day
            // ("yyyy-MM-dd") and compared with the current moment.
            if(FitnessWayEndDatetime != null){
                Date date = MDateUtils.stringToDate(FitnessWayEndDatetime, "yyyy-MM-dd");
                return date.before(new Date());
            }else{
                return true;
            }
        }

        public boolean isEmpty(){
            // A way counts as empty when it has no title or a non-positive id; for example,
            // FitnessWayId 0 is empty whatever the title.
            if(FitnessWayTitle == null || FitnessWayId <= 0){
                return true;
            }
            return false;
        }
    }


    /**用户状态*/
    public static enum UserStateEnum{
        @SerializedName("0")
        Actived,	//可用
        @SerializedName("99")
        Baned,	//禁用
        @SerializedName("-1")
        UnLogin	//未登录
    }


}
