/*
 * A two-level bitmap store used by ImageFetcher: a memory LruCache keyed by the address itself,
 * and a disk DiskLruCache keyed by the address's MD5. The memory limit from ImageCacheParams is
 * counted in kilobytes and the disk limit in bytes. Every disk read, write and clear goes through
 * getDiskCache, which opens the cache on first use and reopens it after close or delete; flush and
 * close act only on a cache already open.
 */
package com.evdavia.picture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片缓存：内存缓存（LruCache）加磁盘缓存（DiskLruCache），以图片地址为键
 */
public class ImageCache {
    private static final String TAG = "ImageCache";
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20; // 20MB
    private static final int DISK_CACHE_INDEX = 0;

    private final ImageCacheParams mCacheParams;
    private final LruCache<String, Bitmap> mMemoryCache;
    private DiskLruCache mDiskLruCache;

    public ImageCache(ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;
        // 以 KB 计算大小
        mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A bitmap under 1 KB still counts as 1, so every entry uses part of the budget. A
                // 200×200 ARGB_8888 bitmap is 160,000 bytes and counts as 156.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    /**
     * 磁盘缓存在第一次使用时打开，关闭或清除后再次使用时重新打开
     */
    private synchronized DiskLruCache getDiskCache() throws IOException {
        // Synchronized so two threads can't open the directory at once; a cache closed by close,
        // or by delete in clearCache, is reopened here.
        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            mCacheParams.diskCacheDir.mkdirs();
            // Version 1 with one value per key: each address maps to a single file, read and
            // written at DISK_CACHE_INDEX.
            mDiskLruCache = DiskLruCache.open(mCacheParams.diskCacheDir, 1, 1, DISK_CACHE_SIZE);
        }
        return mDiskLruCache;
    }

    /**
     * 存入内存缓存与磁盘缓存（下载后调用）
     */
    public void addBitmapToCache(String data, Bitmap bitmap) {
        addBitmapToMemCache(data, bitmap);
        try {
            DiskLruCache.Editor editor = getDiskCache().edit(hashKeyForDisk(data));
            // edit gives null while another editor holds the same key; only the memory copy is
            // stored then.
            if (editor != null) {
                OutputStream out = editor.newOutputStream(DISK_CACHE_INDEX);
                // Stored as JPEG at quality 90, so the disk copy is a re-encoding of the bitmap
                // passed in, not the downloaded bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                editor.commit();
            }
        } catch (IOException e) {
            Log.e(TAG, "addBitmapToCache - " + e);
        }
    }

    public void addBitmapToMemCache(String data, Bitmap bitmap) {
        mMemoryCache.put(data, bitmap);
    }

    public Bitmap getBitmapFromMemCache(String data) {
        return mMemoryCache.get(data);
    }

    /**
     * 磁盘缓存中该地址的图片，没有时返回 null
     */
    public Bitmap getBitmapFromDiskCache(String data) {
        try {
            DiskLruCache.Snapshot snapshot = getDiskCache().get(hashKeyForDisk(data));
            if (snapshot != null) {
                try {
                    // The snapshot is closed after decoding even if decoding throws; a file that
                    // can't be decoded gives null.
                    return BitmapFactory.decodeStream(snapshot.getInputStream(DISK_CACHE_INDEX));
                } finally {
                    snapshot.close();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "getBitmapFromDiskCache - " + e);
        }
        return null;
    }

    /**
     * 清空内存缓存与磁盘缓存
     */
    public synchronized void clearCache() {
        mMemoryCache.evictAll();
        try {
            // delete removes the directory and closes the cache; the next getDiskCache call
            // creates a fresh, empty one.
            getDiskCache().delete();
        } catch (IOException e) {
            Log.e(TAG, "clearCache - " + e);
        }
    }

    public synchronized void flush() {
        try {
            // Unlike the other disk methods, flush and close don't call getDiskCache, so they
            // never open a cache that isn't already open.
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                mDiskLruCache.flush();
            }
        } catch (IOException e) {
            Log.e(TAG, "flush - " + e);
        }
    }

    public synchronized void close() {
        try {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                mDiskLruCache.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close - " + e);
        }
    }

    /**
     * 地址的 MD5，作为磁盘缓存的键
     */
    private static String hashKeyForDisk(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // %032x pads the positive BigInteger to 32 hex digits, so a digest that starts with
            // zero bytes still gives a key of fixed length.
            return String.format("%032x", new BigInteger(1, digest.digest(data.getBytes("UTF-8"))));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal String hashCode serves as the key.
            return String.valueOf(data.hashCode());
        }
    }

    /**
     * 缓存参数：磁盘缓存目录与内存缓存大小
     */
    public static class ImageCacheParams {
        public File diskCacheDir;
        /**
         * This default applies unless setMemCacheSizePercent is called; it goes straight to the
         * LruCache, whose sizeOf counts kilobytes.
         */
        public int memCacheSize = 1024 * 5; // 5MB，以 KB 计

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
        }

        /**
         * 内存缓存占可用堆内存的比例
         */
        public void setMemCacheSizePercent(float percent) {
            // Example: a 128 MB heap limit is 131,072 KB, and 0.25 of that gives 32,768 KB. Call
            // this before the ImageCache is built, because its constructor reads memCacheSize only
            // once.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
