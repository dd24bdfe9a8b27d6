// Stand-in for the LazyList image loader (a modified copy, not served): every request is handed
// on to universal-image-loader, which is initialised here if the app has not done so yet.
package pk.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class ImageLoader {

	public interface IImageLoadedFail {
		void LoadFail();
	}

	/** Drawable shown while loading and when loading fails; 0 shows none. */
	public int stub_id;

	private com.nostra13.universalimageloader.core.ImageLoader loader;

	public ImageLoader(Context context) {
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, false);
	}

	/** reload drops the cached copies first, so a changed image at the same url is fetched again. */
	public void DisplayImage(String url, ImageView imageView, boolean reload) {
		if (reload && url != null) {
			MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
			DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
		}
		loader.displayImage(url, imageView, options(0));
	}

	/** Waits delay ms before loading; then reports the loaded image, or the failure (an empty url too). */
	public void DisplayImage(String url, ImageView imageView, long delay, final IImageLoaded loaded,
			final IImageLoadedFail fail) {
		loader.displayImage(url, imageView, options((int) delay), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					fail.LoadFail();
				} else {
					loaded.imageLoadedCallback();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				fail.LoadFail();
			}
		});
	}

	private DisplayImageOptions options(int delay) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(stub_id).showImageOnFail(stub_id).delayBeforeLoading(delay).build();
	}
}
