/*
 * Shows a full-screen image gallery. It reads three key names from its arguments, then uses them
 * to get the start index and the URL list from the host activity's Intent. Each URL becomes an
 * ImageDetailFragment page in a FragmentStatePagerAdapter. Changing pages updates an "n of total"
 * indicator and selectUrl. The save button starts a worker thread that downloads selectUrl, writes
 * it as a PNG under dir, registers it with MediaStore and posts a result message to handler for a
 * Toast. The current page is saved under the STATE_POSITION key and restored.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.HackyViewPager;
import com.pelvalia.meicun.infrastructure.Logs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ImagePagerFragment extends FragmentBase {


    /**
     * These three strings are key names, not values: the first two name Intent extras and
     * STATE_POSITION names the saved-state entry.
     */
    public String EXTRA_IMAGE_INDEX;
    public String EXTRA_IMAGE_URLS;
    private String STATE_POSITION;
    /**
     * Starts as the Intent's index, is replaced by the saved position on recreation, and is then
     * applied to the pager.
     */
    private int pagerPosition;

    private String dir;
    private HackyViewPager mPager;


    /**
     * URL of the page on screen; set to the first URL by the adapter, updated in onPageSelected
     * and read by the save thread.
     */
    private String selectUrl;

    private TextView indicator;

    private TextView savePic;

    /**
     * The framework needs a public no-argument constructor to recreate a fragment; with it the
     * arguments are absent and the keys stay null.
     */
    public ImagePagerFragment()
    {

    }

    /**
     * Puts the key names into the arguments bundle so they survive when the framework recreates
     * the fragment.
     */
    public ImagePagerFragment(String STATE_POSITION,String EXTRA_IMAGE_INDEX,String EXTRA_IMAGE_URLS)
    {
        Bundle bundle=new Bundle();
        bundle.putString("STATE_POSITION",STATE_POSITION);
        bundle.putString("EXTRA_IMAGE_INDEX",EXTRA_IMAGE_INDEX);
        bundle.putString("EXTRA_IMAGE_URLS",EXTRA_IMAGE_URLS);
        this.setArguments(bundle);
    }

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_detail_pager, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {

        Bundle bundle=this.getArguments();
        if(bundle!=null)
        {
            STATE_POSITION=bundle.getString("STATE_POSITION");
            EXTRA_IMAGE_INDEX=bundle.getString("EXTRA_IMAGE_INDEX");
            EXTRA_IMAGE_URLS=bundle.getString("EXTRA_IMAGE_URLS");
        }

        dir=Environment.getExternalStorageDirectory() +"/FitMiss/pic/";
        // Falls back to page 0 when the Intent has no extra under that key.
        pagerPosition = activity.getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The URL list extra must be present, because the adapter constructor reads its size
        // straight away.
        ArrayList<String> urls = activity.getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        // The pager and indicator come from the activity's layout, while the save button comes
        // from this fragment's own view.
        mPager = (HackyViewPager)activity.findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getChildFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) activity.findViewById(R.id.indicator);
        savePic=(TextView)fragmentView.findViewById(R.id.indicator_save);
        savePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download runs off the main thread, since Android rejects network I/O there.
                new Thread(new Runnable() {
                    public void run() {
                        // Prepares a Looper for this worker thread; quit is called before loop, so
                        // loop returns at once and the thread ends.
                        Looper.prepare();
                        // Uses the text after the last slash as the file name, so "a/b/photo.jpg"
                        // gives "photo.jpg"; a URL with no slash is used whole.
                        String fileName=selectUrl.substring(selectUrl.lastIndexOf("/")+1);
                        String toaString=downLoadFile(selectUrl, fileName);
                        Message msg = new Message();
                        msg.obj = toaString;
                        // handler was built with the Looper of the thread that constructed this
                        // fragment, so the Toast shows there rather than on this worker thread.
                        handler.sendMessage(msg);
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }).start();
            }
        });
        // Starts the indicator at page 1; with five URLs the format arguments are 1 and 5.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // arg0 counts from zero, so the third page shows as 3.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                selectUrl=((ImagePagerAdapter)mPager.getAdapter()).getItemString(arg0);
            }
        });
        if (savedInstanceState != null) {
            // On recreation the saved page wins over the Intent's index.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // The listener is registered first, so moving to a non-zero page updates the indicator and
        // selectUrl; staying on page 0 fires nothing and relies on the adapter's default.
        mPager.setCurrentItem(pagerPosition);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the pager's current index under the key read back in onActivityCreatedMethod.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
    /**
     * Unlike FragmentPagerAdapter, this adapter destroys off-screen page fragments and keeps only
     * their saved state, which suits long image lists.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

         public ArrayList<String> fileList;

         public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
             // Preselecting the first URL lets a save work before any swipe.
             if(fileList.size()>0)
             {
                 selectUrl=fileList.get(0);
             }
        }
        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

         public String getItemString(int postion)
         {
             return fileList.get(postion);
         }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            // Each page is a fresh ImageDetailFragment built for its URL.
            return ImageDetailFragment.newInstance(url);
        }

    }


    // 主线程(UI线程)
    // 对于显示控件的界面更新只是由UI线程负责，如果是在非UI线程更新控件的属性时，
    // android会抛出一个异常，所以要在UI线程中创建一个handler对象。
    Handler handler = new Handler()

    {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the result string returned by downLoadFile.
            String str = (String) msg.obj;
            // 在这里可以进行UI操作
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
    };
    // 网络连接，得到一个InputStream，有了这个InputStream就可以用Java的方式读取数据了。
    // 得到InputStream的方法虽然依赖的是原生态的Java API，
    // 但android为我们提供了两个封装好的类，URL和HttpURLConnection。

    private String downLoadFile(String url, String fileName) {
        // dir ends in a slash and all missing parent folders are created.
        File SDCardRoot= new File(dir);
        if (!SDCardRoot.exists())
            SDCardRoot.mkdirs();
        // An existing file with the same name stops the download, so two URLs ending in the same
        // name cannot both be saved.
        File file = new File(SDCardRoot,fileName);
        // 首先判断是否文件已存在
        if (file.exists()) {
            String toastString = "文件已经存在";
            return toastString;
        } else {
            // 1.创建URL
            URL Url;
            OutputStream os = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                Url = new URL(url);
                // 2.打开HttpURLConnection的连接，得到InputStream
                conn = (HttpURLConnection) Url
                        .openConnection();
                // 在这里对InputStream读取数据
                is = conn.getInputStream();
                // A null result means the stream was not a decodable image, so a failure message
                // is returned before any file is created.
                Bitmap bmp=BitmapFactory.decodeStream(is);
                if (bmp == null) {
                    String toastString = "保存文件失败";
                    return toastString;
                }
                os=new FileOutputStream(file);
                // The image is always re-encoded as PNG, whatever the name's extension, so
                // "photo.jpg" holds PNG data; the quality value is ignored for PNG.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();

                String toastString = "图片保存在: "
                        + dir;
                // 再次通知 给系统图库，以使图片显示在相册里。
                try {
                    // A MediaStore failure is only logged; the success message is still returned.
                    String pString = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
                    Logs.v("save : "+ pString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 再次通知系统 扫描 特定的文件夹 以使图片显示在相册里。
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+dir)));
                // The message is returned after the scan broadcast for dir, whether or not either
                // gallery step worked.
                return toastString;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                String toastString = "保存文件失败";
                return toastString;
            } catch (IOException e) {
                e.printStackTrace();
                String toastString = "保存文件失败";
                return toastString;
            } catch (OutOfMemoryError e)
            {
                // Catching OutOfMemoryError turns a too-large image into a failure message instead
                // of ending the thread with an error.
                e.printStackTrace();
                String toastString = "保存文件失败";
                return toastString;
            }finally {
                // The streams are closed on every path, including failures.
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                // Releases the connection after both streams are closed.
                if (conn != null)
                    conn.disconnect();
            }
        }
    }

    /*
     * 保存文件 设置路径 参数一：文件夹 参数二：文件名 打开输出流 将图片数据填入文件夹
     */
    private void saveBitmap(Bitmap bm, String picName) {
        // Uses the same folder and existence check as downLoadFile, but takes a decoded bitmap and
        // reports the result itself.
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(f, picName);
        try {
            // 首先判断是否文件已存在
            if (file.exists()) {
                // Shows its Toast directly rather than returning a message, so it must be called
                // on the main thread.
                Toast.makeText(this.getContext(), "图片已经存在", Toast.LENGTH_SHORT).show();
            } else {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                Toast.makeText(this.getContext(), "图片保存在" + dir, Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(this.getContext(), "保存文件失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
