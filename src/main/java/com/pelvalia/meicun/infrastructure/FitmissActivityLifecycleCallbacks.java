/*
 * Tracks when the app leaves the foreground and comes back, using activity resume and stop
 * callbacks and two shared fields. isActive marks that the current return to the foreground has
 * been handled, and backTime records when the app last left. onActivityStopped clears isActive and
 * stamps backTime once no process of this package is foreground. The next qualifying
 * onActivityResumed sets isActive again and, for most ActivityBase screens, runs dealFromBack,
 * which refreshes notice data, notifies observers and, after a long enough absence, refreshes base
 * info and shows an ad dialog. The IFillData methods do nothing.
 */
package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelvalia.meicun.activity.FindPasswordEmailActivity;
import com.pelvalia.meicun.activity.FindPasswordUsernameActivity;
import com.pelvalia.meicun.activity.LoginActvity;
import com.pelvalia.meicun.activity.RegisterSexActvity;
import com.pelvalia.meicun.activity.RegisterUsernameActvity;
import com.pelvalia.meicun.activity.RegisterWeightActvity;
import com.pelvalia.meicun.activity.SplashScreenActivity;
import com.pelvalia.meicun.activity.WelcomeActivity;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.controller.ApplicationBase;
import com.pelvalia.meicun.controller.xq.AdShowDialog;
import com.pelvalia.meicun.model.my.DefaultTextAndImageModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.RefreshActivityObServerModel;

import java.util.Iterator;
import java.util.List;

/**
 * 该类实现了 ActivityLifecycleCallbacks的接口
 * 主要是用来管理Activity的生命周期的回调
 */
public class FitmissActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks,
        BaseModel.IFillData {
    /**
     * Application context taken when the object is built; dealFromBack uses it to reach shared
     * preferences.
     */
    Context mContext = ApplicationBase.getAppContext();
    /**
     * Starts false, so the very first qualifying resume after launch is treated as arriving in the
     * foreground.
     */
    private Boolean isActive = false;
    /**
     * Stays zero until the app first goes to the background, and dealFromBack skips the timed
     * refresh and the ad while it is zero.
     */
    private long backTime;
    SplashScreenActivity splashScreenActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils
                .getSharedPreferencesUtils(ApplicationBase.getAppContext());
        /**app第一次启动的时候，就初始化提示音开关*/
        if (!sharedPreferencesUtils.contains("enableclock")) {
            sharedPreferencesUtils.setValue("enableclock", true);
        }

        // Handling runs only when a user is stored or the activity is one of the listed welcome,
        // login, splash, register or find-password screens. It runs only once per trip to the
        // foreground, because isActive stays true until a stop finds the app in the background.
        if ((sharedPreferencesUtils.getUser() != null || activity instanceof WelcomeActivity || activity instanceof LoginActvity || activity instanceof SplashScreenActivity || activity instanceof RegisterUsernameActvity || activity instanceof RegisterSexActvity || activity instanceof RegisterWeightActvity || activity instanceof FindPasswordEmailActivity || activity instanceof FindPasswordUsernameActivity) && !isActive) {
            isActive = true;
            Logs.v("我回前台了了  " + activity);

            // dealFromBack casts to ActivityBase, so other activities are filtered out here; the
            // splash screen is also skipped.
            if (!(activity instanceof SplashScreenActivity) && activity instanceof ActivityBase) {
                dealFromBack(activity);
            }

        }
    }


    private void dealFromBack(Activity activity) {
        ActivityBase activityBase = (ActivityBase) activity;
        final SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils
                .getSharedPreferencesUtils(mContext);
        // Welcome and login screens only log, with no refresh, notification or ad.
        if (activityBase instanceof WelcomeActivity || activityBase instanceof LoginActvity) {
            Logs.v("from camera");
        } else {
            long time = System.currentTimeMillis();
            // Example: with backTime at 1000 and now at 61000, the gap is 60000 ms, which is then
            // compared with the two ConstTool thresholds.
            long timegap = time - backTime;
            sharedPreferencesUtils.refreshNoticeInfo(new ISetBaseInfo() {
                @Override
                public void successCallBack(Object model) {
                }

                @Override
                public void failedCallBack(String errorMsg) {

                }
            });
            // Observers are notified on every handled return, however short the absence was.
            ObServerHandler.CreateNotify(new RefreshActivityObServerModel()).startNotify();
            // backTime > 0 keeps the first launch, which has no recorded departure, from counting
            // as a long absence; a finishing activity gets no dialog.
            if (backTime > 0 && timegap > ConstTool.time_in_back
                    &&activity!=null && !activity.isFinishing()
                    ) {
                // Base info is refreshed only past the second threshold, while the dialog below
                // appears for any gap past time_in_back.
                if (timegap > ConstTool.time_refresh_gap) {
                    sharedPreferencesUtils.refreshNetworkBaseInfo(null);
                }
                new AdShowDialog(activity);

            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // onActivityStopped fires for every activity; when another of this app's activities has
        // already taken over, the process is still foreground and nothing changes.
        if (!isAppOnForeground()) {
            isActive = false;
            backTime = System.currentTimeMillis();
            Logs.v("我进入后台了  " + activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 程序是否在前台运行
     *
     * @return
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) ApplicationBase.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = ApplicationBase.getAppContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (appProcesses == null)
            return false;

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void Start() {
    }

    @Override
    public <T> void Success(T model) {
        // Any model, including DefaultTextAndImageModel, is ignored.
        if (model instanceof DefaultTextAndImageModel) {
        }
    }

    @Override
    public void Failed(String errorMsg) {
    }

    @Override
    public void Complete() {
    }
}
