/*
 * Wraps the Universal Image Loader singleton. init configures it once with a disk cache, and every
 * display overload funnels into the six-argument display. That method may show a placeholder
 * drawable first, adapts the app's own ImageLoading and ImageLoadProgress callbacks into the
 * library's listener types, fills in default options and hands the request to the loader. pause
 * and resume pass straight to the same singleton, so display, pause and resume all expect init to
 * have succeeded first. CustCache is a BaseDiskCache with no overrides, giving init a concrete
 * disk cache for the chosen folder.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.pelvalia.meicun.R;

import java.io.File;

/**
 * 图片展示工具类
 */
public class FitMissImageDisplayTool {

    /**
     * 初始化配置
     *
     * @param context
     */
    public static void init(Context context) {
        try {
            // The disk cache goes into the app's cache path, or the app's own cache folder when no
            // SD card is mounted. If building the config or init throws, the error is only printed
            // and the loader is never initialized.
            String cachePath = SDCardUtils.getFitMissCachePath();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .diskCache(new CustCache(cachePath != null ? new File(cachePath) : context.getCacheDir())).build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortest form: no custom options or callbacks, and the placeholder is shown.
     */
    public static void display(ImageView imageView, String uri) {
        display(imageView, uri, null, null,null, true);
    }

    /**
     * Passing needOcur false leaves whatever the view already shows in place until the load
     * completes, instead of swapping in the placeholder.
     */
    public static void display(ImageView imageView, String uri, boolean needOcur) {
        display(imageView, uri, null, null,null, needOcur);
    }

    public static void display(ImageView imageView, String uri, DisplayImageOptions displayImageOptions) {
        display(imageView, uri, displayImageOptions, null,null, true);
    }

    public static void display(ImageView imageView, String uri, DisplayImageOptions displayImageOptions, ImageLoading loading) {
        display(imageView, uri, displayImageOptions, loading,null, true);
    }

    /**
     * 展示图片
     *
     * @param imageView
     * @param uri
     */
    public static void display(final ImageView imageView, String uri, DisplayImageOptions displayImageOptions, final ImageLoading loading, final ImageLoadProgress imageLoadProgress, boolean needOcur) {
        // The placeholder is set synchronously before the load is queued, so a reused view shows
        // it rather than its earlier image while the new one arrives.
        if (needOcur) {
            imageView.setImageResource(R.drawable.zhanweitu);
        }

        // Listeners stay null when the caller gives no callbacks, and the loader then runs without
        // them.
        ImageLoadingListener imageLoadingListener = null;
        if (loading!=null){
            // Each library callback forwards its arguments unchanged to the caller's ImageLoading,
            // so the caller never implements the library interface directly.
            imageLoadingListener=new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loading.onLoadingStarted(imageUri,view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loading.onLoadingFailed(imageUri,view,failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loading.onLoadingComplete(imageUri,view,loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loading.onLoadingCancelled(imageUri,view);
                }
            };
        }
        ImageLoadingProgressListener imageLoadingProgressListener = null;
        if (imageLoadProgress!=null) {
            imageLoadingProgressListener=new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    imageLoadProgress.onProgressUpdate(imageUri,view,current,total);
                }
            };
        }
        // Null options are replaced by getDisplayOpt, so a request caches in memory and on disk
        // unless the caller supplies its own options.
        if (displayImageOptions==null){
            displayImageOptions=getDisplayOpt();
        }
        ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions, imageLoadingListener, imageLoadingProgressListener);
    }

    /**
     * Builds a new options object on each call, with memory and disk caching on and a default
     * BitmapFactory.Options, so decoding uses no sampling or config changes.
     */
    public static DisplayImageOptions getDisplayOpt() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).decodingOptions(opt).build();
        return options;
    }

    static class CustCache extends BaseDiskCache {
        public CustCache(File cacheDir) {
            super(cacheDir);
        }

    }

    /**
     * While paused, the loader does not start new load-and-display tasks until resume is called.
     */
    public static void pause() {
        ImageLoader.getInstance().pause();
    }

    public static void resume() {
        ImageLoader.getInstance().resume();
    }

    /**
     * Mirrors the library's loading listener one method for one method; display wraps it in an
     * ImageLoadingListener.
     */
    public interface ImageLoading {
        void onLoadingStarted(String imageUri, View view);
        void onLoadingFailed(String imageUri, View view, FailReason failReason);
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
        void onLoadingCancelled(String imageUri, View view);
    }

    public interface ImageLoadProgress {
        void onProgressUpdate(String imageUri, View view, int current, int total);
    }
}
