/*
 * Runs a food search screen: a keyword box, a row of past keywords kept in sharedPreferences under
 * "history_search", and a child FoodFragment in ll_fg that shows the results.
 * onActivityCreatedMethod binds the views, draws the stored history and installs a FoodFragment
 * with no keyword. A search through clickSearch, or a tap on a history keyword, replaces that
 * child with a FoodFragment built from the keyword. History is saved as one string through
 * ListTool, and every change to it is followed by updateAutoLine so the row matches what is
 * stored.
 */
package com.pelvalia.meicun.fragment.record;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.CtrlAutoLineLinearLayout;
import com.pelvalia.meicun.fragment.FoodFragment;
import com.pelvalia.meicun.infrastructure.ListTool;

import java.util.ArrayList;
import java.util.List;

public class FoodSearchListFragment extends FragmentBase implements View.OnClickListener {
    TextView search_btn, tv_fav;
    ImageView cancle_search;
    LinearLayout ll_autoline, ll_fg;
    private CtrlAutoLineLinearLayout autoline;

    EditText et_search;
    int addCount;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.food_fav, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.food_fav:
            // Finishes the host activity only while it is still alive, then still hands the item
            // to the superclass.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }

        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_food_search_list, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // The views that onClick handles are looked up with this fragment passed as the second
        // argument; the others are looked up without it.
        search_btn = (TextView) findView(R.id.search_btn, this);
        tv_fav = (TextView) findView(R.id.tv_fav, this);
        cancle_search = (ImageView) findView(R.id.cancle_search, this);
        et_search = (EditText) findView(R.id.et_search);
        ll_autoline = (LinearLayout) findView(R.id.ll_autoline);
        ll_fg = (LinearLayout) findView(R.id.ll_fg);

        // The "title" extra is optional; when it is absent or empty the action bar keeps its
        // existing title.
        String title = activity.getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            activity.getActionBar().setTitle(title);
        }

        // Both views are looked up inside ll_autoline, the container that updateAutoLine hides and
        // shows as a whole.
        autoline = (CtrlAutoLineLinearLayout) ll_autoline.findViewById(R.id.auto_linear);
        ImageView autoLine_cancle = (ImageView) ll_autoline.findViewById(R.id.cancle);
        autoLine_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storing an empty string counts as no history, so the following updateAutoLine
                // hides the whole keyword row.
                sharedPreferences.setValue("history_search", "");
                updateAutoLine();
            }
        });
        updateAutoLine();

        autoline.setAutoLineListernerListerner(new CtrlAutoLineLinearLayout.AutoLineListerner() {

            @Override
            public void onAutoLineClick(View view) {
                // Each keyword view carries its keyword as its tag; a view whose tag is null or
                // empty does nothing when tapped.
                String textString = (String) view.getTag();
                if (!TextUtils.isEmpty(textString)) {
                    FoodFragment foodFragment = new FoodFragment(textString);
                    final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.ll_fg, foodFragment);
                    fragmentTransaction.commit();
                }
            }
        });

        // With no keyword, the initial child shows the default results until a search or keyword
        // tap replaces it.
        FoodFragment foodFragment = new FoodFragment();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll_fg, foodFragment);
        fragmentTransaction.commit();

    }

    /**
     * The result value is ignored; the favourite label is hidden in every case, and clickSearch
     * shows it again.
     */
    public void foodResult(int result) {
        tv_fav.setVisibility(View.GONE);
    }

    /**
     * 更新关键字
     */
    private void updateAutoLine() {
        String lisString = sharedPreferences.getString("history_search");
        // The row is hidden first and shown only when stored history is non-empty, so a cleared or
        // never-saved history leaves it hidden.
        ll_autoline.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(lisString)) {
            ll_autoline.setVisibility(View.VISIBLE);
            List<String> strList = ListTool.stringToList(lisString);
            autoline.updateChildStr(strList);
        }
    }

    /**
     * 进行搜索
     */
    private void clickSearch() {
        // 查询食物
        String keywordString = et_search.getText().toString();
        // Blank input does nothing: history, the keyword row and the child fragment all stay as
        // they are.
        if (!TextUtils.isEmpty(keywordString)) {
            String history = sharedPreferences.getString("history_search");
            // With no saved history, the stored value becomes a one-keyword list.
            if (TextUtils.isEmpty(history)) {
                ArrayList<String> hisKeyStrings = new ArrayList<String>();
                hisKeyStrings.add(keywordString);
                String string = ListTool.listToString(hisKeyStrings);
                sharedPreferences.setValue("history_search", string);
            } else {
                ArrayList<String> hisKeyStrings = (ArrayList<String>) ListTool.stringToList(history);
                // A keyword that is already stored leaves the history unchanged, including its
                // order. A new one is appended at the end, and index 0, the oldest, is dropped
                // when 10 are stored. For example, with a..j saved, searching "k" gives b..k,
                // still 10 entries.
                if (!hisKeyStrings.contains(keywordString)) {
                    if (hisKeyStrings.size() >= 10) {
                        hisKeyStrings.remove(0);
                    }
                    hisKeyStrings.add(keywordString);
                    String string = ListTool.listToString(hisKeyStrings);
                    sharedPreferences.setValue("history_search", string);
                }
            }
            // The row is redrawn from storage before the results fragment for this keyword
            // replaces the current one.
            updateAutoLine();
            tv_fav.setVisibility(View.VISIBLE);
            FoodFragment foodFragment = new FoodFragment(keywordString);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.ll_fg, foodFragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn) {
            clickSearch();
        } else if (v.getId() == R.id.cancle_search) {
            // Clears only the typed text; the shown results and the saved history stay.
            et_search.setText("");
        }
    }

}
