/*
 * Converts a weight in kilograms typed by the user into kilocalories and shows both values. The
 * layout is inflated first, and the views are looked up once the activity exists. The button's
 * listener checks the text, reveals the hidden result area and writes the entered weight and 7700
 * times it.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.NumberUtils;
import com.pelvalia.meicun.infrastructure.StringUtils;

public class ToolKg2KalFragment extends FragmentBase {
    private TextView cal;
    private Button nextButton;
    private LinearLayout resultLayout;
    private EditText weight;
    private TextView weightText;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weight_change_cal, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        weight = ((EditText) this.fragmentView.findViewById(R.id.weight_change_cal_text));
        weightText = ((TextView) this.fragmentView.findViewById(R.id.weight_change_cal_weight_text));
        cal = ((TextView) this.fragmentView.findViewById(R.id.weight_change_cal_heat_text));
        nextButton = ((Button) this.fragmentView.findViewById(R.id.weight_change_cal_button));
        resultLayout = ((LinearLayout) this.fragmentView.findViewById(R.id.result_layout));
        // The result area stays hidden until a valid number is entered.
        resultLayout.setVisibility(View.GONE);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                String weightValue = weight.getText().toString();
                // Invalid text only shows a toast, so the result area keeps its earlier state:
                // hidden, or still showing the previous result.
                if (!NumberUtils.isConvertDouble(weightValue)) {
                    Toast.makeText(activity, "请输入正确的体重。", Toast.LENGTH_SHORT).show();
                } else {
                    resultLayout.setVisibility(View.VISIBLE);
                    // An input of "2" gives 2.0F and 15400.0, which goes to
                    // StringUtils.subZeroAndDot for display.
                    float weightKg = Float.parseFloat(weight.getText().toString());
                    // This echoes the raw text as entered, not the parsed number.
                    weightText.setText(weight.getText().toString());
                    // 7700 kcal per kilogram
                    cal.setText(StringUtils.subZeroAndDot(7700.0F * weightKg));
                }
            }
        });
    }
}
