/*
 * Lets the user set start and goal weight with a popup ruler and save both. Initial texts come
 * from the cached body params, with start falling back to StartWeight when StartGoalWeight is zero
 * or less. One popup and ruler serve both fields; mRuleState decides which text view ruler changes
 * write to. Save sends the two displayed strings through UserInfoPut and, on success, notifies
 * weight-record observers and shows success.
 */
package com.pelvalia.meicun.fragment.xq;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.RulerView;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.IFillDataSuccess;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.put.UserInfoPut;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.RecordWeightObServerModel;

public class SetGoalWeightFragment extends FragmentBase implements View.OnClickListener {

	RelativeLayout startLayout;
    RelativeLayout endLayout;
	TextView startTextView;
	TextView endTextView;
	Button saveButton;

    private TextView mshowView;
    /**
     * 1 while the start field is edited, 2 for the goal; at 0, before any popup opens, ruler
     * changes are ignored.
     */
    private int mRuleState;
    private PopupWindow mPopupWindow;
    private RulerView mRulerView;
    /**
     * Weight used to seed the ruler when the popup opens.
     */
    private float mRulestartWeight;
    /**
     * Receives the start value from the ruler while mRuleState is 1.
     */
    private float mRuleHeight;
    /**
     * Receives the goal value from the ruler while mRuleState is 2.
     */
    private float mRuleWeight;
    private View popView;

    private TextView mTextViewRileTitle;
    private Button mRuleSureButton;

    UserInfoModel mUserInfoModel;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_set_goal_weight, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {

        startLayout = (RelativeLayout)findView(R.id.rl_start);
        startLayout.setOnClickListener(this);
        endLayout = (RelativeLayout)findView(R.id.rl_goal);
        endLayout.setOnClickListener(this);
		startTextView = (TextView)findView(R.id.start_weight);
		endTextView = (TextView)findView(R.id.start_goal);
		saveButton = (Button)findView(R.id.save);
		saveButton.setOnClickListener(this);

        mUserInfoModel = getBaseInfo();

        // StartGoalWeight 0 with StartWeight 65.5 shows "65.5"; a positive StartGoalWeight is
        // shown instead.
        startTextView.setText(mUserInfoModel.Content.UserInfo.NewBodyParam.StartGoalWeight <= 0 ? mUserInfoModel.Content.UserInfo.NewBodyParam.StartWeight + "" : mUserInfoModel.Content.UserInfo.NewBodyParam.StartGoalWeight+"");
        endTextView.setText(mUserInfoModel.Content.UserInfo.NewBodyParam.GoalWeight + "");

        popView =LayoutInflater.from(activity).inflate(R.layout.ruler_layout, null);
        mRulerView = (RulerView)popView.findViewById(R.id.ruler);
        mTextViewRileTitle = (TextView)popView.findViewById(R.id.text_rule_title);
        mRuleSureButton = (Button)popView.findViewById(R.id.btn_rule_sure);
        // The sure button only dismisses; values were already written to the text views as the
        // ruler moved.
        mRuleSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mRulerView.setOnRulerValueChangeListenner(new RulerView.OnRulerValueChangeListenner() {
            @Override
            public void onRuleValueChange(double value) {
                if (mRuleState == 1) {
                    mRuleHeight = (float)value;
                    // The text is the ruler's double as a string, and save sends this text
                    // unchanged.
                    startTextView.setText(value+"");
                } else if (mRuleState == 2) {
                    mRuleWeight = (float)value;
                    endTextView.setText(value+"");
                }
            }
        });
        // Created once and reused; its content view is set each time a field opens it.
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start:
                // Same fallback as the initial start text, taken from the cached model and not
                // from the current text.
                mRulestartWeight = mUserInfoModel.Content.UserInfo.NewBodyParam.StartGoalWeight <= 0 ? mUserInfoModel.Content.UserInfo.NewBodyParam.StartWeight:mUserInfoModel.Content.UserInfo.NewBodyParam.StartGoalWeight;
                mTextViewRileTitle.setText("您的起始体重（千克）");
                mRuleState = 1;
                // The ruler is seeded with the weight times ten and truncated, so 62.5 kg gives
                // 625; the other arguments are the same for both fields.
                mRulerView.initParam((int)(mRulestartWeight*10), 0, 2000, 10, 1, 30, 10);
                mPopupWindow.setContentView(popView);
                mPopupWindow.showAtLocation(fragmentView, Gravity.BOTTOM, 0, DensityUtil.dp2px(getContext(), 50));
                break;
            case R.id.rl_goal:

                // Reads the stored GoalWeight, so reopening the goal ruler starts from the saved
                // value, not the value just picked.
                mRulestartWeight = mUserInfoModel.Content.UserInfo.NewBodyParam.GoalWeight;
                mTextViewRileTitle.setText("您的目标体重（千克）");
                mRuleState = 2;
                mRulerView.initParam((int)(mRulestartWeight*10), 0, 2000, 10, 1, 30, 10);
                mPopupWindow.setContentView(popView);
                mPopupWindow.showAtLocation(fragmentView, Gravity.BOTTOM, 0, DensityUtil.dp2px(getContext(), 50));
                break;
            case R.id.save:
                // Both values go as the displayed strings, so the ruler's number format is what
                // gets sent.
                UserInfoPut userInfoPut = new UserInfoPut(startTextView.getText().toString(), endTextView.getText().toString());
                userInfoPut.FillData(activity, new IFillDataSuccess(this) {
                    @Override
                    public <T> void onSuccess(T model) {

                        // Tells weight-record observers to refresh once the save succeeds.
                        ObServerHandler.CreateNotify(new RecordWeightObServerModel(0.0)).startNotify();
                        SetGoalWeightFragment.this.showSuccess();
                    }
                });
                break;
            default:
                break;
        }
    }

}
