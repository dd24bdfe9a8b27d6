/*
 * Loads the weight-loss tab list with a GET to the V5 fitness way endpoint plus the inherited
 * compressQ suffix, filling Content with category cards. Each card's Type tells a mall goods entry
 * (0) from a fitness way card. getEffect turns the card's TagType into a display label.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

//减肥tab页面model
public class LostWeightWayListModel extends BaseModel {

    private final String URL = "/api/Mobile_FitnessWayV5";
    public CContent Content;
    
    @Override
    public void FillData(Context context, IFillData iFillData) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
        ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<LostWeightWayListModel>(context, this,
                iFillData, LostWeightWayListModel.class);

        client.get(context, URL+compressQ, responseHandler);
    }

    public class CContent {
        public List<CFitnessWayCategoryDTOs> FitnessWayCategoryDTOs;
    }

    /**
     * A single card. When Type is 0, only the goods-style fields such as Title apply. Otherwise,
     * the remaining fields describe the fitness way card.
     */
    public class CFitnessWayCategoryDTOs {
        public int Id;
        public String Image;
        public int Type;//0-goods 1-fitwayvaluenull 2-fitwayvaluenotnull
        //Type=0时 是商城 取Good表相应字段，
        public String Title;//0-title
        //Type!=0 代表tab页里面卡片属性

        public int Days;
        public int Difficulty;
        /*1：减肥,2：塑形,3：抗衰老,4：活力
        5：孕期,6：亚健康,7：收肚子,8：美胸
        9：基础代谢,10：哺乳美体,21：体立方,22：美体
        *23：体雕
        */    public int EffectType;

        public int Effect;
        public String Content;
        public int JoinPersonNumber;
        public boolean IsRecommend;
        public int Health;
        public int TagType; // 1 健康方法   10 一般方法  20 极端方法
        public int SNum;
        public int FitnessWayCount;
        public boolean IsDeleted;

        public boolean IsUnlock;
        public int UnlockScore;

        /**
         * Reads TagType, not Effect. Code 1 gives the healthy-method label, 10 the ordinary one,
         * 20 the extreme one, and any other value the unknown-method label.
         */
        public String getEffect() {
            String strReturn = "";
            switch (TagType) {
                case 1:
                    strReturn = "健康方法";
                    break;
                case 10:
                    strReturn = "一般方法 ";
                    break;
                case 20:
                    strReturn = "极端方法";
                    break;
                default:
                    strReturn = "未知方法";
                    break;
            }
            return strReturn;
        }
    }
}
