/*
 * Lets the user view and edit their profile: birthday, sex, province and area, height, starting
 * weight and a start date, all seeded from the model returned by getBaseInfo. One bottom
 * PopupWindow holding a RulerView is reused for height and starting weight. mRuleState records
 * which field it is editing, so the shared ruler callback writes to the right field and label.
 * Date, sex and region dialogs from DialogFactory write their choice straight into the TextViews.
 * Saving sends those TextViews' text through UserInfoPut; on success it refreshes cached base
 * info, notifies UpdateUseInfoObModel observers and may store the chosen start date in shared
 * preferences.
 */
package com.pelvalia.meicun.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.RulerView;
import com.pelvalia.meicun.infrastructure.CityHandler;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.put.UserInfoPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.UpdateUseInfoObModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class UpdateInformationFragment extends FragmentBase implements View.OnClickListener {

    private TextView startTextView;
    private RelativeLayout startLayout;

    private TextView tv_birthday;
    private TextView tv_sex;
    UserInfoModel mUserInfoModel;
    private TextView tv_address1;
    private TextView tv_address2;
    private Button btn_save;
    private TextView update_information_height;
    private RelativeLayout update_information_height_layout;
    private View popView;
    private PopupWindow mPopupWindow;
    private RulerView mRulerView;
    private Button mRuleSureButton;
    private TextView mTextViewRileTitle;
    /**
     * Tells the shared ruler callback which field to write: 1 is height, 3 is starting weight and
     * 2 writes only mRuleWeight. Each row's click handler sets it before opening the popup.
     */
    private int mRuleState;
    /**
     * Province names from CityHandler. areas holds the area names of the last chosen province,
     * taken from cityHandler.areas at the same index as the province in citys.
     */
    private String[] citys;
    private String[] areas;

    RelativeLayout date_start_layout;
    RelativeLayout rigister_layout;

    DatePickerDialog datePickerDialog;

    TextView et_date_start_layout;
    TextView et_update_rigister_layout;

    /**
     * Item shown as checked in the province and area single-choice dialogs. Both start at 1, and
     * areaPos goes back to 0 whenever a new province is picked.
     */
    private int cityPos = 1;
    private int areaPos = 1;

    /**
     * Ruler values: weights in kilograms and height in centimetres, as the popup titles state.
     * onRuleValueChange overwrites them while the ruler moves.
     */
    private float mRuleWeight;
    private float mRulestartWeight;
    private String cityTitle;
    private String areaTitle;
    private float mRuleHeight;
    private TextView mshowView;
    /**
     * Set only when the start-date picker accepts a date. On a successful save it causes the shown
     * start date to be written under set_start_way_time.
     */
    boolean changeStartTime = false;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_information, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // Every field shown below is seeded from this model, so it is read before any view is
        // filled.
        this.mUserInfoModel = this.getBaseInfo();
        // The ruler layout is inflated once with no parent and reused as popup content for both
        // the height row and the starting-weight row.
        this.popView = LayoutInflater.from(this.activity).inflate(
                R.layout.ruler_layout,
                null);
        this.mRulerView = (RulerView) this.popView.findViewById(R.id.ruler);
        this.mTextViewRileTitle = (TextView) this.popView.findViewById(R.id.text_rule_title);
        this.mRuleSureButton = (Button) this.popView.findViewById(R.id.btn_rule_sure);
        // The confirm button only dismisses the popup, because values were already applied while
        // the ruler moved.
        this.mRuleSureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                UpdateInformationFragment.this.mPopupWindow.dismiss();
            }
        });
        // Height and starting weight update both their field and their TextView on every ruler
        // change. Save reads the TextViews, so the last ruler position is what gets sent even if
        // the popup is closed by an outside tap.
        this.mRulerView.setOnRulerValueChangeListenner(new RulerView.OnRulerValueChangeListenner() {
            @Override
            public void onRuleValueChange(double value) {
                if (UpdateInformationFragment.this.mRuleState == 1) {
                    UpdateInformationFragment.this.mRuleHeight = (float) value;
                    UpdateInformationFragment.this.update_information_height
                            .setText(new StringBuilder().append(UpdateInformationFragment.this.mRuleHeight)
                                    .toString());
                }
                else if (UpdateInformationFragment.this.mRuleState == 2)
                {
                    UpdateInformationFragment.this.mRuleWeight = (float) value;
                }
                else if (UpdateInformationFragment.this.mRuleState == 3) {
                    UpdateInformationFragment.this.mRulestartWeight = (float) value;
                    UpdateInformationFragment.this.startTextView.setText(new StringBuilder()
                            .append(UpdateInformationFragment.this.mRulestartWeight).toString());
                }
            }
        });
        this.mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup close it on platform versions that need a background for outside-touch
        // dismissal.
        this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setOutsideTouchable(true);
        this.tv_birthday = (TextView) this.fragmentView.findViewById(R.id.update_information_birthday);
        this.tv_sex = (TextView) this.fragmentView.findViewById(R.id.update_information_sex);
        this.tv_address1 = (TextView) this.fragmentView.findViewById(R.id.update_information_address1);
        this.tv_address2 = (TextView) this.fragmentView.findViewById(R.id.update_information_address2);
        this.update_information_height = (TextView) this.fragmentView
                .findViewById(R.id.update_information_height);
        this.update_information_height_layout = (RelativeLayout) this.fragmentView
                .findViewById(R.id.update_information_height_layout);
        this.btn_save = (Button) this.fragmentView.findViewById(R.id.update_information_button);
        this.startLayout = (RelativeLayout) this.fragmentView
                .findViewById(R.id.update_information_startweight_layout);
        this.startTextView = (TextView) this.fragmentView
                .findViewById(R.id.update_information_startweight);
        this.startLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UpdateInformationFragment.this.mTextViewRileTitle.setText("您的起始体重（千克）");
                // Title and state are switched on every open because the same title view, ruler
                // and listener serve both rows.
                UpdateInformationFragment.this.mRuleState = 3;
                // Starting weight is handed to the ruler multiplied by ten and truncated, so the
                // default 55 becomes 550. Height further down is passed unscaled.
                UpdateInformationFragment.this.mRulerView
                        .initParam((int) (UpdateInformationFragment.this.mRulestartWeight * 10), 0, 2000, 10, 1, 30,
                                10);

                UpdateInformationFragment.this.mPopupWindow.setContentView(UpdateInformationFragment.this.popView);

                // The popup is anchored to the bottom of the fragment view and raised by 50 dp,
                // converted to pixels for the screen density.
                UpdateInformationFragment.this.mPopupWindow.showAtLocation(UpdateInformationFragment.this.fragmentView,
                        Gravity.BOTTOM,
                        0,
                        DensityUtil.dp2px(UpdateInformationFragment.this.getContext(), 50));

            }
        });
        // The GoalWeight extra defaults to -1 when it is absent. Any value of zero or more,
        // including 0.0, switches the action bar title.
        if (this.activity.getIntent().getDoubleExtra("GoalWeight", -1) >= 0) {
            this.activity.getActionBar().setTitle("修改目标体重");
        }
        // TYPE_NULL marks these TextViews as taking no typed input. Their values come only from
        // the birthday and sex dialogs.
        this.tv_birthday.setInputType(InputType.TYPE_NULL);
        this.tv_sex.setInputType(InputType.TYPE_NULL);
        // Weights of zero or less from the model fall back to 55, so the ruler never opens on a
        // non-positive value.
        this.mRuleWeight = this.mUserInfoModel.Content.UserInfo.NewBodyParam.GoalWeight;
        if (this.mRuleWeight <= 0) {
            this.mRuleWeight = 55;
        }
        this.mRulestartWeight = this.mUserInfoModel.Content.UserInfo.NewBodyParam.OriginalWeight;
        if (this.mRulestartWeight <= 0) {
            this.mRulestartWeight = 55;
        }

        // A float appended through StringBuilder keeps its decimal point, so 55 is shown and later
        // sent as "55.0".
        this.startTextView.setText(new StringBuilder().append(this.mRulestartWeight).toString());
        this.tv_birthday.setText(MDateUtils.dateToString(this.mUserInfoModel.Content.UserInfo.Birthday,
                "yyyy-MM-dd"));
        this.tv_sex.setText(this.mUserInfoModel.Content.UserInfo.UserBase.Sex);
        this.tv_address1.setText(this.mUserInfoModel.Content.UserInfo.Area1);
        this.tv_address2.setText(this.mUserInfoModel.Content.UserInfo.Area2);
        this.update_information_height.setText(String.valueOf(this.mUserInfoModel.Content.UserInfo.NewBodyParam.Shengao));
        this.mRuleHeight = this.mUserInfoModel.Content.UserInfo.NewBodyParam.Shengao;
        this.update_information_height_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateInformationFragment.this.mshowView = (TextView) v
                        .findViewById(R.id.update_information_height);
                UpdateInformationFragment.this.mTextViewRileTitle.setText("您多高？(cm)");
                UpdateInformationFragment.this.mRuleState = 1;
                // Height opens at the current mRuleHeight truncated to an int, so 170.6 opens at
                // 170.
                UpdateInformationFragment.this.mRulerView.initParam((int) UpdateInformationFragment.this.mRuleHeight, 0,
                        250, 10, 1, 50);

                UpdateInformationFragment.this.mPopupWindow.setContentView(UpdateInformationFragment.this.popView);

                UpdateInformationFragment.this.mPopupWindow.showAtLocation(UpdateInformationFragment.this.fragmentView,
                        Gravity.BOTTOM,
                        0,
                        DensityUtil.dp2px(UpdateInformationFragment.this.getContext(), 50));
            }
        });
        this.tv_birthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is seeded from the text currently shown. A birthday picked but not
                // yet saved reopens where it was left, not at the stored value.
                Date dayO = MDateUtils.stringToDate(UpdateInformationFragment.this.tv_birthday.getText()
                        .toString(), "yyyy-MM-dd");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dayO);

                DialogFactory.createDatePickDialog(UpdateInformationFragment.this.activity,
                        "",
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The deprecated Date constructor takes the year minus 1900 and a
                                // zero-based month, matching DatePicker's zero-based month. Year
                                // Y, month index 4 and day 15 builds Date(Y - 1900, 4, 15),
                                // formatted with month 05 and day 15.
                                Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                                UpdateInformationFragment.this.tv_birthday.setText(MDateUtils.dateToString(date,
                                        "yyyy-MM-dd"));

                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), null);
            }
        });
        this.tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button writes its own label as the sex text, and that label is sent as-is
                // on save. Closing the dialog without a button leaves the text unchanged.
                DialogInterface.OnClickListener posClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateInformationFragment.this.tv_sex.setText("女");
                    }
                };
                DialogInterface.OnClickListener negetiveClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateInformationFragment.this.tv_sex.setText("男");
                    }
                };
                DialogFactory.CreateDialog(UpdateInformationFragment.this.activity, "请选择性别", "", null, "女", "",
                        "男", posClickListener, null, negetiveClickListener);
            }
        });

        // A single CityHandler is captured by the listeners below. Its areas list is indexed by
        // the same position as citys.
        final CityHandler cityHandler = new CityHandler();
        this.citys = cityHandler.citys;
        ((View) this.tv_address1.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener selecClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Choosing a province swaps in that province's area list, resets areaPos
                        // to 0 and clears areaTitle, so an area from the previous province cannot
                        // stay selected.
                        UpdateInformationFragment.this.areas = cityHandler.areas.get(which);
                        UpdateInformationFragment.this.cityPos = which;
                        UpdateInformationFragment.this.cityTitle = Arrays.asList(UpdateInformationFragment.this.citys).get(which);
                        UpdateInformationFragment.this.areaPos = 0;
                        UpdateInformationFragment.this.areaTitle = "";
                        UpdateInformationFragment.this.tv_address1.setText(UpdateInformationFragment.this.cityTitle);
                        // Choosing the first province greys both rows, shows a dash placeholder in
                        // the area row and removes its click listener, so no area can be picked.
                        // Any other index highlights the province and re-arms the area row.
                        if (which == 0) {
                            UpdateInformationFragment.this.tv_address1.setTextColor(UpdateInformationFragment.this.activity
                                    .getResources()
                                    .getColor(R.color.light_black_detail));
                            UpdateInformationFragment.this.tv_address2.setTextColor(UpdateInformationFragment.this.activity
                                    .getResources()
                                    .getColor(R.color.light_black_detail));
                            UpdateInformationFragment.this.tv_address2.setText("----");
                            ((View) UpdateInformationFragment.this.tv_address2.getParent()).setOnClickListener(null);
                        }
                        else {
                            UpdateInformationFragment.this.tv_address1.setTextColor(UpdateInformationFragment.this.activity
                                    .getResources()
                                    .getColor(R.color.tabhosthead));
                            UpdateInformationFragment.this.tv_address2.setTextColor(UpdateInformationFragment.this.activity
                                    .getResources()
                                    .getColor(R.color.light_black_detail));
                            UpdateInformationFragment.this.tv_address2.setText("");
                            // The area row's click listener is attached only here, after a
                            // province other than the first is chosen. It reads areas and areaPos
                            // when clicked, so it opens the current province's list with its
                            // current choice checked.
                            UpdateInformationFragment.this.tv_address2.setHint("请选择地区");
                            ((View) UpdateInformationFragment.this.tv_address2.getParent())
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogInterface.OnClickListener areaListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Area index 0 keeps the grey colour, the same rule
                                                    // as for provinces; any other index uses the
                                                    // highlight colour.
                                                    if (which == 0) {
                                                        UpdateInformationFragment.this.tv_address2.setTextColor(UpdateInformationFragment.this.activity
                                                                .getResources()
                                                                .getColor(R.color.light_black_detail));
                                                    }
                                                    else {
                                                        UpdateInformationFragment.this.tv_address2.setTextColor(UpdateInformationFragment.this.activity
                                                                .getResources()
                                                                .getColor(R.color.tabhosthead));
                                                    }
                                                    UpdateInformationFragment.this.areaPos = which;
                                                    UpdateInformationFragment.this.areaTitle = Arrays
                                                            .asList(UpdateInformationFragment.this.areas)
                                                            .get(which);
                                                    UpdateInformationFragment.this.tv_address2.setText(UpdateInformationFragment.this.areaTitle);
                                                    dialog.dismiss();
                                                }
                                            };
                                            DialogFactory.createSingleChoiceItemsDialog(UpdateInformationFragment.this.activity,
                                                    "选择地区",
                                                    UpdateInformationFragment.this.areas,
                                                    UpdateInformationFragment.this.areaPos,
                                                    areaListener);
                                        }
                                    });
                        }

                        // Dismissed after the choice is applied, so a single tap both selects and
                        // closes the province dialog.
                        dialog.dismiss();
                    }
                };
                DialogFactory.createSingleChoiceItemsDialog(UpdateInformationFragment.this.activity,
                        "选择省份",
                        UpdateInformationFragment.this.citys,
                        UpdateInformationFragment.this.cityPos,
                        selecClickListener);

            }
        });
        this.btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All six values come from TextView text rather than from fields. What is
                // displayed is exactly what is sent, such as start weight "55.0" or an empty area.
                // The start date is not part of this request.
                UserInfoPut pub = new UserInfoPut(
                        UpdateInformationFragment.this.tv_sex.getText().toString(),
                        UpdateInformationFragment.this.tv_address1.getText().toString(),
                        UpdateInformationFragment.this.tv_address2.getText().toString(),
                        UpdateInformationFragment.this.tv_birthday.getText().toString(),
                        UpdateInformationFragment.this.update_information_height.getText().toString(),
                        UpdateInformationFragment.this.startTextView.getText().toString()
                );
                pub.FillData(UpdateInformationFragment.this.activity, new BaseModel.IFillData() {
                    @Override
                    public <T> void Success(T model) {
                        // Cached base info is refreshed before observers are notified. The start
                        // date is stored locally only if the picker accepted one, so an untouched
                        // date leaves the preference as it was.
                        UpdateInformationFragment.this.sharedPreferences.refreshNetworkBaseInfo(null);
                        UpdateInformationFragment.this.showSuccess();
                        ObServerHandler.CreateNotify(new UpdateUseInfoObModel()).startNotify();
                        if (UpdateInformationFragment.this.changeStartTime) {
                            UpdateInformationFragment.this.sharedPreferences
                                    .setValue("set_start_way_time", UpdateInformationFragment.this.et_date_start_layout
                                            .getText().toString());
                        }

                    }

                    @Override
                    public void Start() {
                        UpdateInformationFragment.this.showLoading();
                    }

                    @Override
                    public void Failed(String errorMsg) {

                    }

                    @Override
                    public void Complete() {
                        // Hides the loading indicator that Start showed.
                        UpdateInformationFragment.this.hideLoading();
                    }

                });
            }
        });

        // Both date rows send their clicks to this fragment's onClick. Only update_start_layout is
        // handled there, so tapping the register-date row does nothing.
        this.findView(R.id.update_start_layout, this);
        this.et_date_start_layout = (TextView) this
                .findView(R.id.et_update_start_layout);
        // A start date stored in preferences takes priority. When none is stored (null or empty),
        // the join date is shown instead.
        String settedTime = this.sharedPreferences.getString("set_start_way_time");
        if (TextUtils.isEmpty(settedTime))
        {
            this.et_date_start_layout.setText(MDateUtils.dateToString(this.mUserInfoModel.Content.UserInfo.JoinDatetime,
                    "yyyy-MM-dd"));
        }
        else {
            this.et_date_start_layout.setText(settedTime);
        }
        this.findView(R.id.update_rigister_layout, this);
        this.et_update_rigister_layout = (TextView) this
                .findView(R.id.et_update_rigister_layout);
        // The register row always shows the join date from the model and is never changed by this
        // fragment.
        this.et_update_rigister_layout.setText(MDateUtils
                .dateToString(this.mUserInfoModel.Content.UserInfo.JoinDatetime,
                        "yyyy-MM-dd"));

    }

    /**
     * Opens a date picker seeded from the start date currently shown. Its OnDateSetListener only
     * logs. The date is applied by the extra button listener, which reads the picker directly.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_start_layout) {
            Date dayO = MDateUtils.stringToDate(this.et_date_start_layout.getText()
                    .toString(),
                    "yyyy-MM-dd");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dayO);

            DialogFactory.createDatePickDialog(this.activity,
                    "",
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Logs.v("year " + year + " month " + monthOfYear + " day " + dayOfMonth);
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                DatePicker datePicker = ((DatePickerDialog) dialog).getDatePicker();
                                // Uses the same year-minus-1900 and zero-based-month conversion as
                                // the birthday picker. Both bounds below are strict: a date not
                                // after JoinDatetime, or not before the current instant, is
                                // ignored without any message.
                                Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(),
                                        datePicker.getDayOfMonth());
                                // only accept a start date between the join date and today
                                if (date.after(UpdateInformationFragment.this.mUserInfoModel.Content.UserInfo.JoinDatetime)
                                        && date
                                                .before(new Date())) {
                                    // Accepted dates are formatted back to yyyy-MM-dd and flagged
                                    // through changeStartTime, so a later successful save stores
                                    // them. A rejected date leaves both the text and the flag
                                    // unchanged.
                                    String daString = MDateUtils.dateToString(date, "yyyy-MM-dd");
                                    UpdateInformationFragment.this.et_date_start_layout.setText(daString);
                                    UpdateInformationFragment.this.changeStartTime = true;
                                }

                            }
                        }
                    });

        }
    }

}
