/*
 * Lets the user enter six girth measurements for one date and save them. The date is today's,
 * formatted yyyy-MM-dd, unless the host activity's extras carry a non-empty "datetime". In that
 * case the date also becomes the title and readData fills the fields from a BodyParamModel fetched
 * for that day. Saving sends the raw field texts in a RecordWeightPut. On success it notifies
 * observers through a RecordWeiDuObServerModel, shows success and closes the host activity. Each
 * request's Start and Complete callbacks show and hide the loading views.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.put.RecordWeightPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.task.BodyParamModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.RecordWeiDuObServerModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordGirthFragment extends FragmentBase {

    private Button record_girth_button;

    private EditText record_girth_breast;
    private EditText record_girth_waist;
    private EditText record_girth_butt;
    private EditText record_girth_thigh;
    private EditText record_girth_calf;
    private EditText record_girth_hand;
    /**
     * Date sent with the save request; it starts as today and is replaced by the "datetime" extra
     * when one is given.
     */
    private String datetime;

    private Bundle bundle;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_girth, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {

        // The extras may be null when the activity was started without any, which the date check
        // below tests for.
        bundle = activity.getIntent().getExtras();

        record_girth_breast = (EditText) fragmentView.findViewById(R.id.record_girth_breast);
        record_girth_waist = (EditText) fragmentView.findViewById(R.id.record_girth_waist);
        record_girth_butt = (EditText) fragmentView.findViewById(R.id.record_girth_butt);
        record_girth_thigh = (EditText) fragmentView.findViewById(R.id.record_girth_thigh);
        record_girth_calf = (EditText) fragmentView.findViewById(R.id.record_girth_calf);
        record_girth_hand = (EditText) fragmentView.findViewById(R.id.record_girth_hand);

        record_girth_button = (Button) fragmentView.findViewById(R.id.record_girth_button);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        datetime = df.format(new Date());
        // Only a non-empty extra date changes the title and save date and triggers loading of
        // stored values; otherwise the fields keep their layout contents and the save uses today.
        if (bundle != null && !bundle.getString("datetime").equals("")) {
            activity.setTitle(bundle.getString("datetime"));
            datetime = bundle.getString("datetime");
            readData(datetime);
        }

        record_girth_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments follow the constructor's order (date, then hand, thigh, calf, waist,
                // butt and breast texts), so reordering them would store a value under the wrong
                // measurement; the texts are passed as typed, unparsed.
                new RecordWeightPut(datetime, record_girth_hand.getText().toString(), record_girth_thigh.getText().toString(), record_girth_calf.getText().toString(),
                        record_girth_waist.getText().toString(), record_girth_butt.getText().toString(),
                        record_girth_breast.getText().toString()).FillData(activity, new BaseModel.IFillData() {

                    @Override
                    public <T> void Success(T model) {
                        // Observers are notified before the activity finishes, so screens
                        // listening for RecordWeiDuObServerModel can reload while this one closes.
                        ObServerHandler.CreateNotify(new RecordWeiDuObServerModel()).startNotify();
                        showSuccess();
                        activity.finish();
                    }

                    @Override
                    public void Start() {
                        showLoading();
                    }

                    @Override
                    public void Failed(String errorMsg) {

                    }

                    @Override
                    public void Complete() {
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Fetches stored measurements for the given date and copies them into the six fields; shows
     * the empty-loading view on start and the no-data view on failure, and on completion hides
     * both.
     */
    public void readData(String datetime) {

        new BodyParamModel(datetime).FillData(activity, new BaseModel.IFillData() {

            @Override
            public <T> void Success(T model) {
                // The generic callback hands back the filled model, so it is cast to the type that
                // was requested.
                BodyParamModel bodyParamModel = (BodyParamModel) model;
                // Each numeric Content field is turned into text with String.valueOf, so a stored
                // number is shown in Java's default number format.
                record_girth_breast.setText(String.valueOf(bodyParamModel.Content.Xiongwei));
                record_girth_waist.setText(String.valueOf(bodyParamModel.Content.Yaowei));
                record_girth_butt.setText(String.valueOf(bodyParamModel.Content.Tunwei));
                record_girth_thigh.setText(String.valueOf(bodyParamModel.Content.Datuiwei));
                record_girth_calf.setText(String.valueOf(bodyParamModel.Content.Xiaotuiwei));
                record_girth_hand.setText(String.valueOf(bodyParamModel.Content.Shoubiwei));
            }

            @Override
            public void Start() {
                showEmptyLoading();
            }

            @Override
            public void Failed(String errorMsg) {
                showNoData();
            }

            @Override
            public void Complete() {
                hideNoData();
                hideEmptyLoading();
            }
        });
    }
}
