/*
 * Profile settings screen built directly on Activity rather than ActivityBase, so it sets up its
 * own layout and action bar. onCreate shows the stored face image, wires the row click handlers
 * and asks for camera and storage permissions. The face row lets the user take a photo or pick one
 * from the album; CropImageUtils returns the result through onActivityResult, where each image is
 * cropped, shrunk, PNG-encoded and uploaded by FacePost. After a successful upload the base info
 * is reloaded, the new face is shown and observers are notified. Logging out clears the stored
 * user and restarts at WelcomeActivity in a new task.
 */
package com.pelvalia.meicun.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.SetGoalWeightActivity;
import com.pelvalia.meicun.controller.CropImageUtils;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.ToastUtils;
import com.pelvalia.meicun.infrastructure.BitmapHelper;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.post.FacePost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.FacePastObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

public class PersonalInformationActivity extends Activity implements View.OnClickListener {
    private ImageView headImage;
    /**
     * Always this activity; it is stored as a Context and cast back to Activity where the
     * permission helper needs one.
     */
    private Context activity;
    // 上传头像
    private CropImageUtils cropImageUtils;
    /**
     * Created in onCreate and reused by the upload callback to show the refreshed face.
     */
    private ImageLoader imageLoader;
    UserInfoModel InfoModel;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_information);
        activity = this;
        // getActionBar returns null when the theme has no action bar, hence the check.
        actionBar = this.getActionBar();
        if (actionBar != null) {
            // 去除图标
            actionBar.setIcon(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }
        RelativeLayout headImageLayout = (RelativeLayout) findViewById(R.id.personal_information_headImage_layout);
        RelativeLayout updateInfomationLayout = (RelativeLayout) findViewById(R.id.personal_information_update_infomation_layout);
        RelativeLayout accountSafeLayout = (RelativeLayout) findViewById(R.id.personal_information_accountsafe_layout);
        RelativeLayout goal_layout = (RelativeLayout) this.findViewById(R.id.goal_layout);//目标
        goal_layout.setOnClickListener(this);
        InfoModel = SharedPreferencesUtils.getSharedPreferencesUtils(activity).getBaseInfo();
        findViewById(R.id.log_out).setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.personal_information_headImage);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        // Expects cached base info with a user base to be stored, since
        // Content.UserInfo.UserBase.Face is read here with no null checks.
        imageLoader.DisplayImage(SharedPreferencesUtils.getSharedPreferencesUtils(activity).getBaseInfo().Content.UserInfo.UserBase.Face, headImage);

        headImageLayout.setOnClickListener(this);
        updateInfomationLayout.setOnClickListener(this);
        accountSafeLayout.setOnClickListener(this);
        // 上传图片
        cropImageUtils = new CropImageUtils(this);
        //请求权限
        verifyStoragePermissions(PersonalInformationActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_information_headImage_layout:
                // Dialog index 0 is the camera and index 1 the album, matching the which value
                // tested below.
                String[] items = {"相机", "照片"};
                DialogInterface.OnClickListener diaClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            String[] pers = {android.Manifest.permission.CAMERA};

                            // A photo is taken only when checkPermissionJump returns true;
                            // otherwise this tap does nothing further here.
                            if(SomeCommonTools.checkPermissionJump((Activity) activity, pers)){
                                cropImageUtils.takePhoto();
                            }
                        } else {
                            cropImageUtils.openAlbum();
                        }
                    }
                };
                DialogFactory.CreateSelectDialog(this, "上传图片", 0, items, diaClickListener);
                break;
            case R.id.personal_information_update_infomation_layout:
                SomeCommonTools.StartActivity(activity, UpdateInformationActivity.class);
                break;
            case R.id.goal_layout:
                SomeCommonTools.StartActivity(activity, SetGoalWeightActivity.class);
                break;
            case R.id.personal_information_accountsafe_layout:

                SomeCommonTools.StartActivity(activity, AccountSafeActivity.class);
                break;
            case R.id.log_out:
                // The stored user is cleared before the restart below.
                SharedPreferencesUtils.getSharedPreferencesUtils(activity).clearUser();
                Intent intent = new Intent(activity, WelcomeActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // Back cannot return to this screen; the position extra of 7 is passed on to
                // WelcomeActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("position", 7);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Request code that identifies this permission request in any result callback.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together as one batch, although only the camera permission is tested before
     * asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };

    /**
     * Checks if the app has the camera permission
     * <p>
     * If not, the user will be prompted to grant the storage and camera permissions
     *
     * @param activity
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have camera permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        // Only the camera grant is tested: if it is held, the storage permissions are not
        // requested even when they are missing; if it is not, all three are asked for at once.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Scales the bitmap through BitmapHelper with a 320 by 320 bound, encodes it as PNG into
     * memory and returns a stream over those bytes, so the whole encoded image is held in RAM.
     */
    public InputStream Bitmap2InputStream(Bitmap bm, int quality) {
        Bitmap compressBitmap = BitmapHelper.compressBitmap(bm, 320, 320);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressBitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to CropImageUtils, which reports image paths through the listener
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        cropImageUtils.onActivityResult(requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                // Camera and album results both go through cropping, so only cropped images reach
                // the upload step.
                cropImageUtils.cropPicture(path);
            }

            @Override
            public void selectPictureFinish(String path) {
                cropImageUtils.cropPicture(path);
            }

            @Override
            public void cropPictureFinish(String path) {
                Logs.e("ssssss00" + path);
                // The cropped file is decoded and uploaded as a one-item stream list, because
                // FacePost takes a list of streams.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                List<InputStream> isList = new ArrayList<>();
                isList.add(Bitmap2InputStream(bitmap, 50));
                new FacePost(isList).FillData(activity, new BaseModel.IFillData() {

                    @Override
                    public void Start() {
                        ToastUtils.showLongToast("请稍等...");
                    }

                    @Override
                    public <T> void Success(T model) {
                        ToastUtils.showLongToast("操作成功...");
                        Logs.v("face before Success ");
                        // Reloads base info through refreshNetworkBaseInfo and shows the face URL
                        // from that result instead of the local file.
                        SharedPreferencesUtils.getSharedPreferencesUtils(activity).refreshNetworkBaseInfo(new ISetBaseInfo() {
                            @Override
                            public void successCallBack(Object model) {
                                // After the new face is shown here, observers are notified with
                                // its URL so other screens holding the face can update.
                                UserInfoModel userInfoModel = (UserInfoModel) model;
                                imageLoader.DisplayImage(userInfoModel.Content.UserInfo.UserBase.Face, headImage, true);
                                // 设置主页的信息
                                ObServerHandler.CreateNotify(new FacePastObServerModel(userInfoModel.Content.UserInfo.UserBase.Face)).startNotify();
                            }

                            @Override
                            public void failedCallBack(String errorMsg) {

                            }
                        });
                    }

                    // Upload failures are only logged and refresh failures are ignored, so the
                    // user never sees an error toast.
                    @Override
                    public void Failed(String errorMsg) {
                        Logs.v("face before Failed  " + errorMsg);
                    }

                    @Override
                    public void Complete() {
                    }
                });
            }
        });
    }

}
