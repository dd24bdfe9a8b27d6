/*
 * Callback base for data loads that shows the given fragment's loading indicator on Start, hides
 * it on Complete and passes each successful result to the subclass's onSuccess; with a null
 * fragment the indicator calls are skipped.
 */
package com.pelvalia.meicun.infrastructure;

import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.shared.BaseModel;

public abstract  class IFillDataSuccess implements BaseModel.IFillData {

    private FragmentBase fragmentBase;

    public IFillDataSuccess(FragmentBase fragmentBase) {
        this.fragmentBase = fragmentBase;
    }

    @Override
    public void Start() {
        if (fragmentBase != null)
            fragmentBase.showLoading();
    }

    @Override
    public <T> void Success(T model) {
        onSuccess(model);
    }

    public abstract <T> void onSuccess(T model);

    @Override
    public void Failed(String errorMsg) {

    }

    @Override
    public void Complete() {
        if (fragmentBase != null)
            fragmentBase.hideLoading();
    }
}
