/*
 * Lets the user submit a new nickname and then refreshes the cached account info. The layout is
 * inflated first, and the input and button are bound in onActivityCreatedMethod, so clicks can
 * only be handled after that call. A click with non-empty text sends an UpdateNickNamePut through
 * FillData, with this fragment as the IFillData listener. Its Start, Success and Complete methods
 * below show the loading view, show success, refresh the cached info and hide the loading view.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.put.UpdateNickNamePut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;

public class UpdateNickNameFragment extends FragmentBase implements View.OnClickListener, BaseModel.IFillData {
    EditText update_nickname;
    Button update_nickname_button;
    UserInfoModel userInfoModel;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_update_nickname, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // Binding happens here rather than in onCreateViewMethod, because findView works on the
        // view that method returned.
        update_nickname=(EditText)findView(R.id.update_nickname);
        update_nickname_button=(Button)findView(R.id.update_nickname_button);
        update_nickname_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_nickname_button:
                String name=update_nickname.getText().toString();
                // Empty input never reaches the request; the user gets a toast instead.
                if(name != null && !name.equals("")){
                    UpdateNickNamePut updateNickNamePut = new UpdateNickNamePut(name);
                    // The fragment is passed as the callback, so the request's progress comes back
                    // through Start, Success, Failed and Complete below.
                    updateNickNamePut.FillData(activity,this);
                    break;
                }else {
                    Toast.makeText(activity,"还没输入新名字呢",Toast.LENGTH_LONG).show();
                }

        }
    }

    @Override
    public void Start() {
    showLoading();
    }

    @Override
    public <T> void Success(T model) {
        showSuccess();
        // After the rename succeeds, the cached base info is reloaded from the network so other
        // screens read the new name. Both outcomes of that reload are ignored.
        sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {

            @Override
            public void successCallBack(Object model) {

            }

            @Override
            public void failedCallBack(String errorMsg) {

            }
        });
    }

    @Override
    public void Failed(String errorMsg) {

    }

    @Override
    public void Complete() {
        // Closes the loading view opened in Start.
        hideLoading();
    }
}
