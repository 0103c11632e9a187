/*
 * Loads pictures into ImageViews. loadImage answers from the memory cache on the calling thread.
 * Otherwise a task on AsyncTask's shared pool tries the disk cache, then downloads with
 * Utils.httpGet, downsamples and scales the bytes, and stores the result in both caches. It then
 * posts back to the main looper to show the picture with a short fade. addImageCache must be
 * called first, since every path uses mImageCache; the cache lives in a retained fragment, so it
 * outlasts Activity recreation.
 */
package com.evdavia.picture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;

/**
 * 在后台线程加载网络图片到 ImageView：先查内存缓存，再查磁盘缓存，最后下载并缩放到不大于 mImageSize
 */
public class ImageFetcher {
    private static final String TAG = "ImageFetcher";
    private static final String RETAIN_TAG = "ImageCache";
    private static final int FADE_IN_TIME = 200;

    private final Context mContext;
    private final int mImageSize;
    /**
     * Bound to the main looper whichever thread creates the fetcher, so results are always set on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageCache mImageCache;
    private boolean mFadeInBitmap = true;
    /**
     * Written by the screen's lifecycle on the main thread and read by pool threads. It is checked
     * only when a task starts, so a download already under way still finishes and is cached.
     */
    private volatile boolean mExitTasksEarly = false;

    public ImageFetcher(Context context, int imageSize) {
        mContext = context;
        mImageSize = imageSize;
    }

    /**
     * 缓存放在一个保留的 Fragment 里，Activity 重建后仍用同一个缓存
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        // The tag lets a recreated Activity find the fragment kept from before, and
        // commitAllowingStateLoss lets this run after state is saved. A new fragment isn't found
        // by tag until its transaction runs, but the cache is taken from the object directly.
        RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(RETAIN_TAG);
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            fragmentManager.beginTransaction().add(retainFragment, RETAIN_TAG).commitAllowingStateLoss();
        }
        // A fragment kept from an earlier Activity already holds a cache, so the cacheParams
        // passed here are ignored in that case.
        if (retainFragment.imageCache == null) {
            retainFragment.imageCache = new ImageCache(cacheParams);
        }
        mImageCache = retainFragment.imageCache;
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    /**
     * 为 true 时尚未开始的加载直接放弃
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }

    /**
     * 加载图片；同一个 ImageView 只显示最后一次请求的图片
     */
    public void loadImage(Object data, final ImageView imageView) {
        if (data == null) {
            return;
        }
        final String address = String.valueOf(data);
        // The tag records the latest address requested for this view; a result for an earlier
        // address is dropped when it arrives.
        imageView.setTag(address);
        Bitmap bitmap = mImageCache.getBitmapFromMemCache(address);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Clears the view at once, so a recycled grid cell doesn't show its old picture while the
        // new one loads.
        imageView.setImageDrawable(null);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (mExitTasksEarly) {
                    return;
                }
                final Bitmap result = processBitmap(address);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a cell asks for gallery A's 0.jpg and is then recycled for
                        // gallery B. When A's bitmap arrives, the tag holds B's address, so A's
                        // bitmap is discarded. A null result leaves the view empty.
                        if (result != null && address.equals(imageView.getTag())) {
                            setImageBitmap(imageView, result);
                        }
                    }
                });
            }
        });
    }

    private Bitmap processBitmap(String address) {
        // A disk hit is copied into memory, so the next loadImage for that address returns without
        // starting a task.
        Bitmap bitmap = mImageCache.getBitmapFromDiskCache(address);
        if (bitmap != null) {
            mImageCache.addBitmapToMemCache(address, bitmap);
            return bitmap;
        }
        try {
            // A network error or a non-200 reply is logged and gives null. Nothing is cached then,
            // so the next request tries again.
            bitmap = decodeSampledBitmap(Utils.httpGet(address), mImageSize);
            if (bitmap != null) {
                mImageCache.addBitmapToCache(address, bitmap);
            }
        } catch (Exception e) {
            Log.e(TAG, "processBitmap - " + e);
        }
        return bitmap;
    }

    /**
     * 解码并缩放，使长边不大于 size
     */
    private static Bitmap decodeSampledBitmap(byte[] data, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved side still reaches size. Example: longest 2000
        // and size 300 give 2000/2=1000, then 2000/4=500, then 2000/8=250, which is below 300 and
        // stops; inSampleSize is 4 and the decoded side is about 500.
        while (longest / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Null when BitmapFactory can't read the bytes as an image.
        if (bitmap == null) {
            return null;
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The power-of-two step alone overshoots, so an exact scale follows: a 500×375 bitmap
        // becomes 300×225, with each side at least 1 px.
        if (longest > size) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * size / longest),
                    Math.max(1, bitmap.getHeight() * size / longest), true);
        }
        return bitmap;
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (mFadeInBitmap) {
            // Fades from transparent to the bitmap over FADE_IN_TIME milliseconds.
            TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(Color.TRANSPARENT),
                    new BitmapDrawable(mContext.getResources(), bitmap)
            });
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void clearCache() {
        mImageCache.clearCache();
    }

    public void flushCache() {
        mImageCache.flush();
    }

    public void closeCache() {
        mImageCache.close();
    }

    /**
     * 保留实例的 Fragment，只用来在 Activity 重建时保存缓存
     */
    public static class RetainFragment extends Fragment {
        ImageCache imageCache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this fragment object, and the imageCache it holds, alive across Activity
            // recreation instead of destroying it.
            setRetainInstance(true);
        }
    }
}
