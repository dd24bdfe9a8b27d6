/*
 * Shows a personal body-assessment result screen. It reads weight, height, sex and a
 * birthday-derived age from getBaseInfo(), then fills the views with values computed by Health:
 * BMI with a colour band, healthy and best weight, girth targets, fat-burning heart rate, a
 * calorie range and a body-fat level. onActivityCreatedMethod must load those four fields before
 * calling init(), because the init helpers compute from them. The options menu captures the
 * fragment view as a bitmap and opens a share board. Clicks on the record and link views start
 * other activities.
 */
package com.pelvalia.meicun.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.CalRecordActivity;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.RecordGirthActivity;
import com.pelvalia.meicun.activity.RecordWeightActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.Health;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.infrastructure.StringUtils;
import com.pelvalia.meicun.infrastructure.TextSizeColorStruct;
import com.pelvalia.meicun.infrastructure.TextViewTool;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for every tappable view, and onClick routes each one by
 * view id.
 */
public  class ToolPingCeResultFragment extends FragmentBase implements View.OnClickListener{

    /**
     * Body values copied from the user's base info in onActivityCreatedMethod. They start at zero
     * until then, so no helper that reads them may run earlier.
     */
    private float height;
    private TextView tunwei;
    private TextView yaowei;
    private TextView xiongwei;
    private float weight;
    private  String sex;
    private int age;



    /**
     * Adds the share item from result_share_menu, then lets the base class add its own items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.result_share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only the result_share id is handled here, by opening the share board. Any other item goes to
     * the superclass, whose return value is passed back unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        if (item.getItemId() == R.id.result_share) {
            showSharePanel();
            isHandled = true;
        }
        // 如果没有被处理，则调用父类的方法
        if (!isHandled) {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    /**
     * The layout is inflated with attachToRoot false, so the returned view is not attached to
     * container here.
     */
    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.oneself_evaluation_info,container,false);

    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        activity.getIntent().getExtras();
        // Every value below is read through getBaseInfo().Content.UserInfo with no null checks, so
        // that chain must already be populated when this fragment's activity is created.
        weight = getBaseInfo().Content.UserInfo.NewBodyParam.Weight;
        height = getBaseInfo().Content.UserInfo.NewBodyParam.Shengao;
        sex =  getBaseInfo().Content.UserInfo.UserBase.Sex;
        age = MDateUtils.getAge(getBaseInfo().Content.UserInfo.Birthday);
        // init() runs after the fields above are set because initFood passes age, sex, weight and
        // height to Health.Bmr, and initSport passes age to Health.Fat.
        init();
        info_age = (TextView) findView(R.id.info_age);
        info_height = (TextView) findView(R.id.info_height);
        info_sex = (TextView) findView(R.id.info_sex);
        info_weight = (TextView) findView(R.id.info_weight);
        info_age.setText("年龄：" + age +"岁");
        info_height.setText("身高：" + (int)height +"cm");
        // Sex is shown from UserBase.isGirl(), while the calculations below use the raw sex
        // string. The two can disagree if the string holds something other than the expected
        // characters.
        info_sex.setText("性别：" + (getBaseInfo().Content.UserInfo.UserBase.isGirl()?"女":"男"));
        info_weight.setText("体重：" + weight+"kg");
        bmi = (TextView)fragmentView.findViewById(R.id.bmi);
        healthWeight = (TextView)fragmentView.findViewById(R.id.weight_range);
        weightBest = (TextView)fragmentView.findViewById(R.id.weight_best);
        weight_record = (TextView) fragmentView.findViewById(R.id.weight_record);
        xiongwei = (TextView)fragmentView.findViewById(R.id.oneself_evaluation_info_breast_range_text);
        yaowei =  (TextView)fragmentView.findViewById(R.id.oneself_evaluation_info_waist_range_text);
        tunwei = (TextView)fragmentView.findViewById(R.id.oneself_evaluation_info_butt_range_text);
        sanwei_record =(TextView) fragmentView.findViewById(R.id.sanwei_record);
        // This looks up the same id that initSport already filled. The text set further down
        // replaces what initSport wrote if both lookups return the same view.
        heart_rate = (TextView)fragmentView.findViewById(R.id.heart_rate);

        bfrTextView = (TextView) fragmentView.findViewById(R.id.bfr);

        // BMI is kept as an int of tenths to drive the animation. For example, a BMI of 22.37
        // gives (int)223.7 = 223.
        bmiValue = (int)(Health.Bmi(weight, height) * 10);
        bmi.setText(StringUtils.subZeroAndDot(Health.Bmi(weight, height)));

        Health.WeightResult weightResult = Health.HealthWeight(height);

        ArrayList<TextSizeColorStruct> textSizeColorStructs = new ArrayList<>();

        // Builds three segments, "最佳 ", the best weight for this sex and height, and " 公斤", at
        // sizes 14, 20 and 14 in one colour. They are handed in order to TextViewTool to be joined
        // into one styled text.
        TextSizeColorStruct textSizeColorStruct = new TextSizeColorStruct(
                "最佳 ", 14, getResources().getColor(R.color.light_black_detail));
        textSizeColorStructs.add(textSizeColorStruct);
        TextSizeColorStruct textSizeColorStruct1 =   new TextSizeColorStruct(
                Health.getBestWeight(sex,height) + "",
                20, getResources().getColor(R.color.light_black_detail));
        textSizeColorStructs.add(textSizeColorStruct1);
        TextSizeColorStruct textSizeColorStruct2 =  new TextSizeColorStruct(
                " 公斤", 14, getResources().getColor(R.color.light_black_detail));
        textSizeColorStructs.add(textSizeColorStruct2);

        TextViewTool.SetDiffColAndSizeTextBySpanning(weightBest, textSizeColorStructs);

        healthWeight.setText(String.format("健康体重范围为%s ~ %s 公斤",
                weightResult.getSmall() + "", weightResult.getBig() + ""));

        weight_record.setOnClickListener(this);
        // Each girth value is rendered with the number at 20dp and the "cm" suffix at 12dp. For
        // example, "85cm" gets a 20dp span over 0–2 and a 12dp span over 2–4. subZeroAndDot
        // formats the float before the length is measured, so the span boundary matches the shown
        // digits.
        String girthValue = StringUtils.subZeroAndDot(Health.Xiongwei(sex,height));
        String girth = girthValue+ "cm";
        SpannableString value = new SpannableString(girth);
        value.setSpan(new AbsoluteSizeSpan(20, true), 0, girthValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setSpan(new AbsoluteSizeSpan(12, true), girthValue.length(), girth.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xiongwei.setText(value);

        girthValue = StringUtils.subZeroAndDot(Health.Yaowei(sex,height));
        girth = girthValue+ "cm";
        value = new SpannableString(girth);
        value.setSpan(new AbsoluteSizeSpan(20, true), 0, girthValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setSpan(new AbsoluteSizeSpan(12, true), girthValue.length(), girth.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yaowei.setText(value);
        girthValue = StringUtils.subZeroAndDot(Health.Tunwei(sex,height));
        girth = girthValue+ "cm";
        value = new SpannableString(girth);
        value.setSpan(new AbsoluteSizeSpan(20, true), 0, girthValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setSpan(new AbsoluteSizeSpan(12, true), girthValue.length(), girth.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tunwei.setText(value);
        sanwei_record.setOnClickListener(this);
        // This rebuilds the heart-rate text that initSport already set, using the same
        // Health.Fat(age) range but a different span layout.
        Health.FatResult fatRange = Health.Fat(age);//燃脂心率
        String tmpHeart = fatRange.small+ " ~ " +fatRange.big;
        String tmpHeartStr =  fatRange.small+ " ~ " +fatRange.big +" 次/分钟";
        SpannableString heartStr = new SpannableString(tmpHeartStr );
        heartStr.setSpan(new AbsoluteSizeSpan(20, true), 0, tmpHeart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The small span starts one character past the range, so the space before "次/分钟" keeps the
        // default size. For example, with "60 ~ 80 次/分钟", the range "60 ~ 80" has length 7, so the
        // 20dp span covers 0–7 and the 12dp span covers 8 to the end.
        heartStr.setSpan(new AbsoluteSizeSpan(12, true), tmpHeart.length() +1, tmpHeartStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heart_rate.setText(heartStr);
        //体脂率
        boolean isMale = sex.equals("男");
        // Body fat uses Health.Bmi2 rather than the Bmi value shown above. The result is shown as
        // a percentage and also feeds the level icons below.
        float bfr = Health.BFR(Health.Bmi2(weight, height), age, isMale);
        bfrTextView.setText(StringUtils.subZeroAndDot(bfr)+ "%");

        llLayout = (LinearLayout) findView(R.id.ll_circle);
        stateTextView = (TextView) findView(R.id.state);
        linView = findView(R.id.line);
        img1 = (ImageView) findView(R.id.img1);
        img2 = (ImageView) findView(R.id.img2);
        img3 = (ImageView) findView(R.id.img3);
        img4 = (ImageView) findView(R.id.img4);
        //设置体脂率
        bfr1 = (ImageView) findView(R.id.self_condition_tizhilv3x11);
        bfr2 = (ImageView) findView(R.id.self_condition_tizhilv3x12);
        bfr3 = (ImageView) findView(R.id.self_condition_tizhilv3x21);
        bfr4 = (ImageView) findView(R.id.self_condition_tizhilv3x22);

        // The level is computed from the body-fat % shown above, truncated to an int. For example,
        // 23.9 becomes 23. The sex string is rebuilt from isMale, so any value other than "男"
        // uses the female table.
        setBFR(getBfrLevel((int) bfr, isMale ? "男" : "女", age));

        // This must run after llLayout, stateTextView, linView and img1–img4 are looked up just
        // above, because setBMIColor writes to all of them.
        setBMIColor(Health.Bmi(weight, height));

        // Animates the "bmiValue" property of this fragment from 0 to the tenths value over 2
        // seconds. The listener writes curValue / 10 on each frame, so the final text replaces the
        // subZeroAndDot text set earlier. For example, 223 ends as "22.3", truncated rather than
        // rounded.
        ObjectAnimator bmiAnimator = ObjectAnimator.ofInt(this, "bmiValue",0 , bmiValue);
        bmiAnimator.setDuration(2000);
        bmiAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                float curBmi = curValue / 10.0F;

                bmi.setText(""+ curBmi);
            }
        });
        // 开始动画
        bmiAnimator.start();
        // Writes a fixed key and value pair to sharedPreferences each time this view is set up.
        sharedPreferences.setValue("RECORD_SPORT", "RECORD_SPORT");
    }
    /**
     * Fills the food, sport, fitness-method and community sections. Each helper looks up its own
     * views, so the order among them does not matter, but all of them need the body fields loaded
     * first.
     */
    private  void init(){
        initFood();

        initSport();

        initfitWay();

        initCommunite();

        initTizhiLv();
    }

    private void initFood(){
        food_heat = (TextView) findView(R.id.food_heat);
        food_discript =(TextView) findView(R.id.food_discript);
        food_record = (TextView) findView(R.id.food_record);

        // The suggested intake is 70% to 90% of BMR. The low end uses integer division and the
        // high end truncates a double. For example, a BMR of 1400 gives 1400*7/10 = 980 and
        // (int)1260.0 = 1260, shown as "980 ~ 1260".
        int bmr = Health.Bmr(age, sex, weight, height);
        int sbmr = bmr * 7 / 10;
        int bbmr = (int)(bmr * 0.9);

        List<TextSizeColorStruct>  textSizeColorStructs =      new ArrayList<>();
        TextSizeColorStruct textSizeColorStruct =  new TextSizeColorStruct(
                String.format("%d ~ %d",sbmr,bbmr), 20, getResources().getColor(R.color.light_black_detail));
        textSizeColorStructs.add(textSizeColorStruct);
        TextSizeColorStruct textSizeColorStruct1 =    new TextSizeColorStruct(
                "大卡",20, getResources().getColor(R.color.light_black_detail));
        textSizeColorStructs.add(textSizeColorStruct1);

        TextViewTool.SetDiffColAndSizeTextBySpanning(food_heat,textSizeColorStructs);


        // The yinshijianyi string is formatted with five values: BMR, the two range ends, and
        // weight times 0.06 and 0.12, each truncated. For example, 60 kg gives (int)3.6 = 3 and
        // (int)7.2 = 7.
        food_discript.setText(getResources().getString(R.string.yinshijianyi,bmr,sbmr,bbmr,
                (int)(weight * 0.03 * 2),(int)(weight * 0.06 * 2)));
        food_record.setOnClickListener(this);
    }

    private void initSport(){
        // heart_rate here is a local, separate from the field of the same name that
        // onActivityCreatedMethod assigns after init() returns.
        TextView heart_rate = (TextView) findView(R.id.heart_rate);

        List<TextSizeColorStruct>  textSizeColorStructs =      new ArrayList<>();
        Health.FatResult fatRange = Health.Fat(age);//燃脂心率
        TextSizeColorStruct textSizeColorStruct =  new TextSizeColorStruct(
                String.format("%d ~ %d",fatRange.small,fatRange.big), 20,
                getResources().getColor(R.color.light_black_detail));
        textSizeColorStructs.add(textSizeColorStruct);
        TextSizeColorStruct textSizeColorStruct1 =    new TextSizeColorStruct(
                "次/分钟",14, getResources().getColor(R.color.light_black_detail));
        textSizeColorStructs.add(textSizeColorStruct1);

        TextViewTool.SetDiffColAndSizeTextBySpanning(heart_rate,textSizeColorStructs);

        TextView sport_record = (TextView) findView(R.id.sport_record);
        sport_record.setOnClickListener(this);
    }

    /**
     * Shows the user's current fitness method only when one is active. Otherwise it shows fixed
     * "not using a method" text.
     */
    private void initfitWay(){

        TextView fit_way = (TextView) findView(R.id.fit_way);
        TextView way_title = (TextView) findView(R.id.way_title);
        TextView fitway = (TextView) findView(R.id.fitway);

        boolean  result = false;

        // The checks rely on && short-circuiting. Content and UserFitnessWayV5 are tested for null
        // before the id is read, and the id must be non-zero before isOutDate() is asked.
        if(getBaseInfo().Content!=null && getBaseInfo().Content.UserFitnessWayV5!=null &&
                getBaseInfo().Content.UserFitnessWayV5.UserFitnessWayId!=0 &&
                !getBaseInfo().Content.UserFitnessWayV5.isOutDate())
        {
            result = true;
        }

        if(result){
            way_title.setText("您正在使用");
            fit_way.setText(getBaseInfo().Content.UserFitnessWayV5.FitnessWayTitle);

        }else{
            way_title.setText("您现在");
            fit_way.setText("未使用减肥方法");
        }
        fitway.setOnClickListener(this);
    }

    private void initCommunite(){
        TextView communicae_click = (TextView) findView(R.id.communicae_click);
        communicae_click.setOnClickListener(this);
    }

    private  void initTizhiLv(){

    }

    /**
     * Fills the four body-fat icons from left to right. A level of n shows the first n icons as
     * self_condition_tizhilv3x2 and the rest as 3x3. Any level outside 1–3, including 4, shows all
     * four as 3x2.
     */
    private void setBFR(int bfr) {
        if (bfr == 1) {
            bfr1.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr2.setImageResource(R.drawable.self_condition_tizhilv3x3);
            bfr3.setImageResource(R.drawable.self_condition_tizhilv3x3);
            bfr4.setImageResource(R.drawable.self_condition_tizhilv3x3);
        } else if (bfr == 2) {
            bfr1.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr2.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr3.setImageResource(R.drawable.self_condition_tizhilv3x3);
            bfr4.setImageResource(R.drawable.self_condition_tizhilv3x3);
        } else if (bfr == 3) {
            bfr1.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr2.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr3.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr4.setImageResource(R.drawable.self_condition_tizhilv3x3);
        } else {
            bfr1.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr2.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr3.setImageResource(R.drawable.self_condition_tizhilv3x2);
            bfr4.setImageResource(R.drawable.self_condition_tizhilv3x2);
        }
    }
    /**
     * Maps a whole-number body-fat percentage to a level from 1 to 4. It uses four tables chosen
     * by sex ("女" or anything else) and age (under 30, or 30 and over). Each band's upper bound is
     * inclusive. For women under 30 the bounds are 20, 24 and 30, and for women 30 and over they
     * are 23, 27 and 33. For men under 30 they are 17, 20 and 25, and for men 30 and over they are
     * 20, 23 and 28. For example, a 25-year-old woman with 23% falls in the 21–24 band and gets 2.
     */
    private  int  getBfrLevel(int tizhi,String sex,int age){

        int  dannum = 1;
        if(sex.equals("女")){
            // Age 30 exactly uses the older table. For example, a 30-year-old woman with 22% gets
            // level 1, while at 29 she would get 2.
            if(age< 30){
                if(tizhi <= 20){
                    dannum = 1;
                }else if(tizhi >20 && tizhi <= 24){
                    dannum = 2;
                }else if(tizhi > 24 && tizhi <= 30){
                    dannum = 3;
                }else{
                    dannum = 4;
                }
            }else {

                if(tizhi <= 23){
                    dannum = 1;
                }else if(tizhi >23 && tizhi <= 27){
                    dannum = 2;
                }else if(tizhi > 27 && tizhi <= 33){
                    dannum = 3;
                }else{
                    dannum = 4;
                }
            }

        }else{
            if(age < 30){
                if(tizhi <= 17){
                    dannum = 1;
                }else if(tizhi >17 && tizhi <= 20){
                    dannum = 2;
                }else if(tizhi > 20 && tizhi <= 25){
                    dannum = 3;
                }else{
                    dannum = 4;
                }
            }else {
                if(tizhi <= 20){
                    dannum = 1;
                }else if(tizhi >20 && tizhi <= 23){
                    dannum = 2;
                }else if(tizhi > 23 && tizhi <= 28){
                    dannum = 3;
                }else{
                    dannum = 4;
                }
            }
        }

        return  dannum;

    }

    /**
     * Picks one of four BMI bands: below 18.5, 18.5 up to 24, 24 up to 28, and 28 and above. Each
     * band sets the colour, makes its own image visible, writes the state label and sets the ring
     * background. For example, 24.0 falls in the third band, "偏胖".
     */
    public void setBMIColor(float bmi) {
        String []strings = {"偏瘦", "健康", "偏胖", "肥胖"};
        // This default is kept if no branch matches. That happens for NaN, where every comparison
        // is false, so the text, line and label take the healthy colour while no image or label
        // text is changed.
        int bmiColor = activity.getResources().getColor(R.color.self_health);
        if (bmi < 18.5) {
            bmiColor = activity.getResources().getColor(R.color.self_slim);
            img1.setVisibility(View.VISIBLE);
            stateTextView.setText(strings[0]);
            llLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cicle_ring_bg_slim));
        } else if (bmi >= 18.5 && bmi < 24) {
            bmiColor = activity.getResources().getColor(R.color.self_health);
            img2.setVisibility(View.VISIBLE);
            stateTextView.setText(strings[1]);
            llLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cicle_ring_bg_healthy));
        } else if (bmi >= 24 && bmi < 28) {
            bmiColor = activity.getResources().getColor(R.color.self_fat);
            img3.setVisibility(View.VISIBLE);
            stateTextView.setText(strings[2]);
            llLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cicle_ring_bg_fat));
        } else if (bmi >= 28) {
            bmiColor = activity.getResources().getColor(R.color.self_fatter);
            img4.setVisibility(View.VISIBLE);
            stateTextView.setText(strings[3]);
            llLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cicle_ring_bg_fatter));
        }
        this.bmi.setTextColor(bmiColor);
        linView.setBackgroundColor(bmiColor);
        stateTextView.setTextColor(bmiColor);
    }

    /**
     * Target of the BMI animator, holding BMI in tenths as an int (22.3 is stored as 223).
     */
    int bmiValue;
    private  TextView bmi,healthWeight,weightBest,weight_record,heart_rate,sanwei_record,bfrTextView;
    TextView food_heat,food_discript,food_record;
    ImageView img1, img2, img3, img4;
    /**
     * Static, so it is shared by every instance of this fragment. The share-board callback reads
     * it when a platform is tapped, so the image set by the most recent showSharePanel call is the
     * one sent.
     */
    private static UMImage umImage = null;
    private ShareAction mShareAction;
    LinearLayout llLayout;
    TextView stateTextView;
    View linView;

    ImageView bfr1, bfr2, bfr3, bfr4;
    TextView  info_age,info_height,info_sex,info_weight;

    /**
     * The view must be a ScrollView, or the cast throws ClassCastException. showSharePanel passes
     * the fragment's root view.
     */
    private Bitmap getViewBitmap(View view){
        return SomeCommonTools.getBitmapByView((ScrollView) view);
    }

    /**
     * Static like umImage and replaced on every showSharePanel call. It holds the activity only
     * through CustomShareListener's weak reference.
     */
    private static UMShareListener mShareListener;

    /**
     * 屏幕下方弹出ShareBoard面板
     */
    public void showSharePanel(){

        // The whole fragment view is captured as the shared picture. If no bitmap comes back, the
        // app launcher icon is shared instead.
        Bitmap bitmap = getViewBitmap(fragmentView);
        if (bitmap == null) {
            umImage = new UMImage(getActivity(), R.drawable.ic_launcher);
        } else {
            umImage = new UMImage(getActivity(), bitmap);
        }

        mShareListener = new CustomShareListener(activity);

        // 面板显示微信、朋友圈、新浪微博和QQ
        mShareAction = new ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform,
                                        SHARE_MEDIA share_media) {

                        ShareAction shareAction = new ShareAction(activity);
                        shareAction.setPlatform(share_media);
                        shareAction.setCallback(mShareListener);
                        shareAction.withMedia(umImage);
                        shareAction.share();
                    }
                });
        mShareAction.open();
    }

    /**
     * food_record and sport_record both open CalRecordActivity. fitway and communicae_click both
     * open MainActivity, passing a "tab" extra of 0 or 1.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.weight_record){
            SomeCommonTools.StartActivity(activity, RecordWeightActivity.class);
        }else if(v.getId() == R.id.sanwei_record){
            SomeCommonTools.StartActivity(activity, RecordGirthActivity.class);
        }else if(v.getId() == R.id.food_record){
            SomeCommonTools.StartActivity(activity, CalRecordActivity.class);
        }else if(v.getId() == R.id.sport_record){
            SomeCommonTools.StartActivity(activity, CalRecordActivity.class);
        }else if(v.getId() == R.id.fitway){
            SomeCommonTools.StartActivityWithBundle(activity, MainActivity.class, "tab", 0);
        }else if(v.getId() == R.id.communicae_click){
            SomeCommonTools.StartActivityWithBundle(activity, MainActivity.class, "tab", 1);
        }
    }

    /**
     * Share-result callbacks that show a Toast with the platform name. The activity is held
     * through a WeakReference so the static listener field does not keep it alive.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favourite target is matched by enum name and gets a "saved" message instead of a
            // "shared" one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                // No success Toast is shown for the platforms listed here.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The same platform list as in onResult gets no failure Toast. The throwable's message
            // is logged only when a Toast was shown and t is non-null.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦",
                        Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.e("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
