/*
 * Grid adapter for choosing up to nine photos from one folder. mDatas holds file names relative to
 * mDirPath. While showCamera is true (it starts true and nothing here changes it), position 0 is a
 * camera tile and every file moves down by one position. Selections are stored as full paths,
 * mDirPath + "/" + name, in mSelectedImage, which callers can read or replace. Clicking a photo
 * toggles its entry and tells the listener.
 */
package com.pelvalia.meicun.controller.xq.mutilselectgrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选择照片适配器
 *
 */
public class MutilSeleciAdapter extends BaseAdapter {
    private static final String REQUEST_CAMERA = null;

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, as BaseAdapter requires for view
     * recycling.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<String> mDatas;
    protected final int mItemLayoutId;

    private String mDirPath;

    public List<String> mSelectedImage = new ArrayList<String>();

    private OnImageItemClickListerner mImageItemClick;
    private boolean showCamera = true;
    private File mTmpFile;

    public MutilSeleciAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, OnImageItemClickListerner listener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.mDirPath = dirPath;
        this.mImageItemClick = listener;
    }

    public void setOnImageItemClickListener(OnImageItemClickListerner listerner) {
        this.mImageItemClick = listerner;
    }

    public List<String> getImageFullNameList() {
        return this.mSelectedImage;
    }

    public void setSelectImageList(List<String> imageList) {
        this.mSelectedImage = imageList;
    }

    @Override
    public int getCount() {
        // With 5 files and the camera shown, the grid has 6 cells.
        return showCamera ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        if (showCamera) {
            // The camera cell has no file, so it returns null.
            return position == 0 ? null : mDatas.get(position - 1);
        } else {
            return mDatas.get(position);
        }
    }

    /**
     * 返回 类型，0-显示 相机，1-显示 文件
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return TYPE_CAMERA;
        }
        return TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView imageView;
        public ImageButton imageButton;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // A new view is inflated for each type. The camera view gets a null tag, so holder stays
        // null and the photo binding below is skipped.
        if (convertView == null) {
            if (type == TYPE_CAMERA) {
                int itemWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 10);
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mutil_select_list_item_camera, null);
                // Three columns across the screen width less 10dp: on a 1080 px screen at density
                // 3, (1080 - 30) / 3 gives 350 px wide and 300 px high.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth / 3, DensityUtil.dp2px(mContext, 100)));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						// The tile only reports false with an empty path and does not open the
						// camera itself. The listener must be set before the tile is clicked,
						// because it is not checked for null here.
						mImageItemClick.OnImageItemClick(false, "");
                    }
                });
                convertView.setTag(null);
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mutil_select_grid_item,
                        null);
                holder.imageButton = (ImageButton) convertView.findViewById(R.id.mutil_select_id_item_select);
                holder.imageView = (ImageView) convertView.findViewById(R.id.mutil_select_id_item_image);
                convertView.setTag(holder);
            }
        } else if (type != TYPE_CAMERA) {
            // Reuse depends on the list only handing back a view of the same type, so the cast
            // matches the holder stored above.
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            final int index = showCamera ? position - 1 : position;
            final String item = mDatas.get(index);
            // The placeholder, the unchecked box and the cleared tint are reset first because a
            // recycled view may still show the previous item's picture and state.
            holder.imageView.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.zhanweitu));
            holder.imageButton.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.checkbox_normal));
            String path = mDirPath + "/" + item;
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path,
                    holder.imageView);
            final ImageView mImageView = holder.imageView;
            final ImageButton mSelect = holder.imageButton;
            mImageView.setColorFilter(null);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is tested and stored by the full path, so the same file name in
                    // another folder counts as a different image.
                    if (mSelectedImage.contains(mDirPath + "/" + item)) {
                        mSelectedImage.remove(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.checkbox_normal);
                        mImageView.setColorFilter(null);
                        if (mImageItemClick != null) {
                            mImageItemClick.OnImageItemClick(false, mDirPath + "/" + item);
                        }
                    } else {
                        // 尚未选择该图片
                        if (mSelectedImage.size() < 9) {
                            // Adding happens only below nine, but the listener below is told true
                            // even when the toast refuses the tenth image.
                            mSelectedImage.add(mDirPath + "/" + item);
                            mSelect.setImageResource(R.drawable.checkbox_checked);
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                        } else {
                            Toast.makeText(mContext, "最多只能选9张", Toast.LENGTH_SHORT).show();
                        }
                        if (mImageItemClick != null) {
                            mImageItemClick.OnImageItemClick(true, mDirPath + "/" + item);
                        }
                    }
                }
            });
            /**
             * 已经选择过的图片，显示出选择过的效果
             */
            if (mSelectedImage.contains(mDirPath + "/" + item)) {
                // The checked look is reapplied after the reset above so selected images stay
                // marked when the grid scrolls.
                mSelect.setImageResource(R.drawable.checkbox_checked);
                mImageView.setColorFilter(Color.parseColor("#77000000"));
            }
        }
        return convertView;
    }

    private void showCameraAction() {
        // resolveActivity checks that a camera app exists before starting it. The photo goes to
        // the file named in EXTRA_OUTPUT, and because the intent is sent with startActivity, no
        // result comes back to this adapter.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = createTmpFile(mContext);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            mContext.startActivity(cameraIntent);
        } else {
            Toast.makeText(mContext, "打开相机失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建拍摄照片存储文件
     *
     * @param context
     * @return
     */
    public static File createTmpFile(Context context) {
        // Uses the public Pictures directory when external storage is mounted, otherwise the app
        // cache. The name has one-second resolution, so two calls in the same second give the same
        // file.
        File tmpFile;
        // 判断SDCard是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String fileName = "multi_image_" + timeStamp;
            tmpFile = new File(pictures, fileName + ".jpg");
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String fileName = "multi_image_" + timeStamp;
            tmpFile = new File(context.getCacheDir(), fileName + ".jpg");
        }
        return tmpFile;
    }

    /**
     * isCheckImage is true when a photo is picked or refused at the limit, and false when one is
     * deselected or the camera tile is clicked; the camera tile passes an empty name.
     */
    public interface OnImageItemClickListerner {
        void OnImageItemClick(boolean isCheckImage, String imageFullName);
    }
}
