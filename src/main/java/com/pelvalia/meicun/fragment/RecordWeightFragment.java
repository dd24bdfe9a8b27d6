/*
 * Records a body weight for a chosen date and shows the result of the save. The shown weight comes
 * from the profile first, then from the server's BodyParamModel for the date in the label, and the
 * RulerView updates it. A list of device readings appears when the server supplies
 * SmartDeviceJson, and that list is serialized back into the save. The fragment is the IFillData
 * callback for both the load and the save, and Success tells them apart by model type. After a
 * save it refreshes the base info; successCallBack then shows a score dialog, and a Handler
 * message two seconds later shows the weight-change dialog, or successCallBack shows the change
 * dialog directly. recordWeightPut must be stored before that refresh because both later steps
 * read it.
 */
package com.pelvalia.meicun.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.InviteFriendActivity;
import com.pelvalia.meicun.controller.DatePickDialogUtil;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.RulerView;
import com.pelvalia.meicun.fragment.record.adapter.RecorderWeightAdapter;
import com.pelvalia.meicun.infrastructure.GsonFactory;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.ToastTool;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.put.RecordWeightPut;
import com.pelvalia.meicun.model.record.RecordWeightBean;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.task.BodyParamModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.RecordWeightObServerModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordWeightFragment extends FragmentBase implements View.OnClickListener, BaseModel.IFillData, ISetBaseInfo {

    TextView tv_binded;
    ListView mListView;
    private RulerView mRulerView;
    private TextView addScoretextView;

    private Dialog dialog;
    private Dialog dialogScore;
    private ImageView loss_weight_share_dialog_image;
    private TextView loss_weight_share_dialog_text;

    private BodyParamModel bodyParamModel;
    private Button record_weight_button;
    private TextView tv_weighter;
    ProgressBar pb_weighter;
    private TextView recordDate;
    private TextView record_weight_weight;
    private TextView sub_weight;

    private String nowDate;
    Date dateTime;
    private Bundle bundle;

    private RecordWeightPut recordWeightPut;

    private UserInfoModel mUserInfoModel;

    /**
     * Current weight in the units the label shows. The label text is later parsed with
     * Double.parseDouble, so this and the label must stay in step.
     */
    private float mRuleWeight;

    /**
     * Raw JSON of device readings, taken from the extras and then overwritten by each server load.
     */
    private String SmartDeviceJson;

    View recordDlglLayout;

    /**
     * Null when the loaded day has no device readings; both save paths then send an empty device
     * JSON.
     */
    RecorderWeightAdapter recorderWeightAdapter;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.complete_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_complete:
                // The menu path sends an empty string unless the adapter exists and its list is
                // non-empty.
                String devicejson = "";
                if (null != recorderWeightAdapter) {
                    List<RecordWeightBean> recordWeightBeans = recorderWeightAdapter.getWeightBeans();
                    if (null != recordWeightBeans && !recordWeightBeans.isEmpty()) {
                        devicejson = GsonFactory.toGson(recordWeightBeans);
                        Logs.v(devicejson);
                    }
                }
                Click_record_weight_button(devicejson);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_weight, container, false);
    }


    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {

        recordDate = (TextView) fragmentView.findViewById(R.id.record_weight_Date);
        record_weight_weight = (TextView) fragmentView.findViewById(R.id.record_weight_weight);
        record_weight_button = (Button) fragmentView.findViewById(R.id.record_weight_button);

        mUserInfoModel = this.getBaseInfo();

        // A positive profile weight seeds the ruler and label. Otherwise mRuleWeight keeps its
        // default 0 and the label keeps its layout text until a load supplies a value.
        if (mUserInfoModel.Content.UserInfo.NewBodyParam.Weight > 0) {
            mRuleWeight = Float.valueOf(mUserInfoModel.Content.UserInfo.NewBodyParam.Weight);
            record_weight_weight.setText(mUserInfoModel.Content.UserInfo.NewBodyParam.Weight + "");
        }

        mRulerView = (RulerView) findView(R.id.ruler);
        // The first argument is the weight times ten, truncated: 52.57 gives 525.
        mRulerView.initParam((int) (mRuleWeight * 10), 0, 2000, 10, 1, 30, 10);
        mRulerView.setOnRulerValueChangeListenner(new RulerView.OnRulerValueChangeListenner() {
            @Override
            public void onRuleValueChange(double value) {
                // Every ruler move rewrites the label, and the label is what the save and the
                // observer notifications parse.
                mRuleWeight = (float) value;
                record_weight_weight.setText(mRuleWeight + "");
            }
        });
        recordDate.setInputType(InputType.TYPE_NULL);

        bundle = activity.getIntent().getExtras();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = df.format(new Date());

        String datetime = nowDate;
        if (bundle != null) {
            datetime = bundle.getString("datetime");
        }

        // The label shows the extra date only when extras exist and carry a non-empty date; the
        // extras' SmartDeviceJson is read only in that case.
        if (bundle != null && !TextUtils.isEmpty(datetime)) {

            recordDate.setText(bundle.getString("datetime"));
            SmartDeviceJson = bundle.getString("SmartDeviceJson");

        } else
            recordDate.setText(nowDate);

        dateTime = MDateUtils.stringToDate(datetime, "yyyy-MM-dd");

        recordDate.setOnClickListener(this);
        InitDialog();
        record_weight_button.setOnClickListener(this);

        mListView = (ListView) findView(R.id.list);

        // readData builds its request from recordDate's text, so it must run after the label has
        // been set above.
        readData();
    }

    public void InitDialog() {

        recordDlglLayout = View.inflate(activity, R.layout.dlg_record_weight_up, null);
        dialog = new Dialog(activity, R.style.Translucent_NoTitle_HaveBackground);
        //设置false禁止对话框被取消掉
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(recordDlglLayout);
        loss_weight_share_dialog_image = (ImageView) recordDlglLayout.findViewById(R.id.loss_weight_share_dialog_image);
        loss_weight_share_dialog_text = (TextView) recordDlglLayout.findViewById(R.id.lose_weight);
        Button loss_weight_share_dialog_invite_btn = (Button) recordDlglLayout.findViewById(R.id.loss_weight_share_dialog_invite_btn);
        Button loss_weight_share_dialog_closs_btn = (Button) recordDlglLayout.findViewById(R.id.loss_weight_share_dialog_closs_btn);
        loss_weight_share_dialog_invite_btn.setOnClickListener(this);
        loss_weight_share_dialog_closs_btn.setOnClickListener(this);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_get_acore, null);
        addScoretextView = (TextView) dialogView.findViewById(R.id.tv_dlg_get_score);
        dialogScore = new Dialog(activity, R.style.Translucent_NoTitle_HaveBackground);
        //设置false禁止对话框被取消掉
        dialogScore.setCanceledOnTouchOutside(false);
        dialogScore.setContentView(dialogView);
    }

    @Override
    public void readData() {
        // The request date is whatever the label shows, whether it came from the extras, from
        // today or from the date picker.
        bodyParamModel = new BodyParamModel(recordDate.getText().toString());
        bodyParamModel.FillData(getContext(), this);
    }

    @Override
    public void Start() {
        showLoading();
    }

    @Override
    public <T> void Success(T model) {

        // Success receives both save and load results; a RecordWeightPut is handled only while the
        // fragment still has its activity.
        if (activity != null && model instanceof RecordWeightPut) {

            ProcessRecordWeightPutResult((RecordWeightPut) model);

        } else if (model instanceof BodyParamModel) {

            bodyParamModel = (BodyParamModel) model;

            // Sets the ruler to the server weight for the chosen day when positive, as the profile
            // seeds it, and shows the ruler weight, so that label, ruler and save agree.
            if (bodyParamModel.Content.Weight > 0) {
                mRuleWeight = bodyParamModel.Content.Weight;
                mRulerView.initParam((int) (mRuleWeight * 10), 0, 2000, 10, 1, 30, 10);
            }
            record_weight_weight.setText(mRuleWeight + "");

            this.SmartDeviceJson = bodyParamModel.Content.SmartDeviceJson;

            // Parses the readings into a list that backs a new adapter. With no readings the
            // adapter is dropped and the list hidden, so a later save carries no readings from a
            // previously viewed day.
            if (SmartDeviceJson != null && !SmartDeviceJson.equals("")) {

                ArrayList<RecordWeightBean> recordWeightBeans = (ArrayList<RecordWeightBean>) GsonFactory.getObjFromjsonType(SmartDeviceJson, new TypeToken<ArrayList<RecordWeightBean>>() {

                }.getType());
                recorderWeightAdapter = new RecorderWeightAdapter(recordWeightBeans, activity);

                mListView.setAdapter(recorderWeightAdapter);
                mListView.setVisibility(View.VISIBLE);
            } else {
                recorderWeightAdapter = null;
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void Failed(String errorMsg) {
        // Shared by the load and the save requests, so either failure offers a refresh.
        showRefresh();
    }

    @Override
    public void Complete() {
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loss_weight_share_dialog_invite_btn://关闭分享好友页面跳转到邀请好友界面
                dialog.dismiss();
                Intent intent = new Intent(activity, InviteFriendActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.loss_weight_share_dialog_closs_btn:
                /*关闭分享好友页面*/
                dialog.dismiss();
                break;
            case R.id.record_weight_Date:
                DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(activity, recordDate.getText().toString());
                DatePickerDialog dialog = (DatePickerDialog) dateTimePicKDialog.dateTimePicKDialog(recordDate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DatePickerDialog datePickerDialog = (DatePickerDialog) dialog;
                        DatePicker datePicker = datePickerDialog.getDatePicker();

                        // The Date constructor takes years since 1900 and a zero-based month,
                        // matching DatePicker.getMonth. The result is local midnight, compared
                        // with today's midnight parsed from nowDate, so today is accepted and
                        // tomorrow is rejected.
                        Date tempDate = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (tempDate.after(MDateUtils.stringToDate(nowDate, "yyyy-MM-dd"))) {
                            ToastTool.ShowLongToast(activity, "选择日期不能超过今天");
                            return;
                        }

                        // The accepted date replaces the label, and readData reloads the weight
                        // and device readings stored for that day.
                        dateTime = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
                        recordDate.setText(MDateUtils.dateToString(dateTime, "yyyy-MM-dd"));
                        readData();
                    }
                });
                break;

            case R.id.record_weight_button:
                String devicejson = "";
                // Unlike the menu path, this serializes the adapter's list even when it is empty.
                if (null != recorderWeightAdapter) {
                    List<RecordWeightBean> recordWeightBeans = recorderWeightAdapter.getWeightBeans();
                    devicejson = GsonFactory.toGson(recordWeightBeans);

                    Logs.v(devicejson);
                }
                Click_record_weight_button(devicejson);
                break;
        }
    }

    /**
     * Validates the label date and posts the weight parsed from the label together with the device
     * JSON; the result comes back through Success.
     */
    private void Click_record_weight_button(String devicejson) {
        String date = recordDate.getText().toString();
        Date date2 = MDateUtils.stringToDate(date, "yyyy-MM-dd");

        // The label date parses to midnight and is compared with the current instant, so today
        // passes and only later dates are refused.
        if (date2.after(new Date())) {
            ToastTool.ShowLongToast(activity, "日期不能超过今天");
        } else {
            RecordWeightPut recordWeightPut = new RecordWeightPut(date, Double.parseDouble(record_weight_weight.getText().toString()), devicejson);
            recordWeightPut.FillData(getContext(), this);
        }
    }

    /**
     * Keeps the save result for successCallBack and the Handler, then refreshes the base info with
     * this fragment as the ISetBaseInfo callback.
     */
    private void ProcessRecordWeightPutResult(final RecordWeightPut model) {

        recordWeightPut = model;

        sharedPreferences.refreshNetworkBaseInfo(this);

        // Observers receive the weight as parsed from the label at the time the save result
        // arrives.
        ObServerHandler.CreateNotify(new RecordWeightObServerModel(Double.parseDouble(record_weight_weight.getText().toString()))).startNotify();
    }

    /**
     * 关闭积分弹框后，根据体重变化显示弹框
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted two seconds after the score dialog opens. It swaps that dialog
            // for the weight-change dialog: a positive WeightChange of 1.5 shows the down image
            // and "-1.5", a negative one shows the up image and "+" with its magnitude, and zero
            // shows success instead.
            if (msg.what == 1) {
                dialogScore.dismiss();
                if (recordWeightPut.Content.WeightChange > 0) {
                    loss_weight_share_dialog_image.setBackgroundResource(R.drawable.recordweight_down3x);
                    loss_weight_share_dialog_text.setTextColor(getResources().getColor(R.color.color_604));
                    loss_weight_share_dialog_text.setText("-" + Math.abs(recordWeightPut.Content.WeightChange));
                    if (null != activity && !activity.isFinishing())
                        dialog.show();
                } else if (recordWeightPut.Content.WeightChange == 0)
                    showSuccess();
                else if (recordWeightPut.Content.WeightChange < 0) {
                    loss_weight_share_dialog_image.setBackgroundResource(R.drawable.recordweight_up3x);
                    loss_weight_share_dialog_text.setTextColor(getResources().getColor(R.color.color_404));
                    loss_weight_share_dialog_text.setText("+" + Math.abs(recordWeightPut.Content.WeightChange));
                    if (null != activity && !activity.isFinishing())
                        dialog.show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {

        // Dropping pending messages keeps the delayed message from touching dialogs after
        // destruction; dismissing the dialogs avoids leaking their windows from the closing
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dialogScore != null) {
            dialogScore.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dialogScore != null) {
            dialogScore.dismiss();
        }

        super.onDetach();
    }

    @Override
    public void successCallBack(Object model) {

        // Runs after the base-info refresh that ProcessRecordWeightPutResult starts, and reads the
        // recordWeightPut stored there.
        mUserInfoModel = (UserInfoModel) model;

        // Observers are notified a second time, here after the profile refresh, again with the
        // label weight.
        ObServerHandler.CreateNotify(new RecordWeightObServerModel(Double.parseDouble(record_weight_weight.getText().toString()))).startNotify();

        hideSuccess();
        if (!activity.isFinishing()) {
            // A positive score first shows the "+N" score dialog and defers the weight-change
            // dialog to the Handler. Without a score, the same weight-change branches run here at
            // once.
            if (recordWeightPut.ScoreExp != null && recordWeightPut.ScoreExp.Score > 0) {
                addScoretextView.setText("+" + recordWeightPut.ScoreExp.Score + "积分");
                if (null != activity && !activity.isFinishing()) {
                    dialogScore.show();
                }
                handler.sendEmptyMessageDelayed(1, 2000);
            } else if (recordWeightPut.Content.WeightChange > 0) {
                loss_weight_share_dialog_image.setBackgroundResource(R.drawable.recordweight_down3x);
                loss_weight_share_dialog_text.setTextColor(getResources().getColor(R.color.color_604));
                loss_weight_share_dialog_text.setText("-" + Math.abs(recordWeightPut.Content.WeightChange));
                if (null != activity && !activity.isFinishing()) {
                    dialog.show();
                }
            } else if (recordWeightPut.Content.WeightChange == 0) {
                showSuccess();
            } else if (recordWeightPut.Content.WeightChange < 0) {
                loss_weight_share_dialog_image.setBackgroundResource(R.drawable.recordweight_up3x);
                loss_weight_share_dialog_text.setTextColor(getResources().getColor(R.color.color_404));
                loss_weight_share_dialog_text.setText("+" + Math.abs(recordWeightPut.Content.WeightChange));
                if (null != activity && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        }

    }

    @Override
    public void failedCallBack(String errorMsg) {

    }

    @Override
    public void onPause() {

        super.onPause();
    }

}
