/*
 * Full-screen viewer for one image set, chosen by an intent index into Images.imgList. A ViewPager
 * shows one ImageDetailFragment per image, and a Gallery thumbnail strip is kept in step with it
 * both ways. The wallpaper, share and puzzle buttons all look up the current image in the
 * ImageFetcher's disk cache. They build the key by formatting the set's image template with the
 * current page, the same key the pager pages load from. The fetcher is paused and flushed on
 * pause, resumed on resume and closed on destroy. A banner ad is laid over the top of the content.
 */
package com.evdavia.picture.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evdavia.picture.R;
import com.evdavia.picture.app.AppManager;
import com.evdavia.picture.provider.Images;
import com.evdavia.picture.ui.common.UIHelper;
import com.evdavia.picture.ui.widget.CustomButton;
import com.evdavia.picture.util.ImageCache;
import com.evdavia.picture.util.ImageFetcher;
import com.evdavia.picture.util.Utils;

/**
 * Shows an image in an immersive mode.
 */
public class ImageDetailActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Intent extra holding an index into Images.imgList, not a page number. A missing or negative
     * value falls back to set 0.
     */
    public static final String EXTRA_IMAGE = "extra_image";
    private static final String IMAGE_CACHE_DIR = "images";
    private static final String TAG = "ImageDetailActivity";
    /**
     * The share fallback replaces img_src in this HTML with the current image URL.
     */
    private static final String HtmlImg = "<img src='img_src'/> <a href='http://aa.apk'>阅图apk</>";

    private ImagePagerAdapter mAdapter;
    private ViewPager mPager;
    private Gallery gallery;
    private ImageAdapter galleryAdapter;
    /**
     * PuzzleActivity reads this static field in its setBitmap, so it must hold the bitmap before
     * the puzzle screen is opened.
     */
    public  static  Bitmap puzzleBitmap = null;
    public  ImageFetcher mImageFetcher = null;
    /**
     * Index of the image set being shown, clamped to at least 0 in initView.
     */
    private int extraCurrentItem = 0;
    /**
     * Number of images in the current set; it sizes the pager adapter and its offscreen limit.
     */
    private int mSize = 0;
    private int mImageItemSize;
    private int mImageItemSpacing;
    private int height = 0;
    private int width = 0;
    private CustomButton btnWallpaper = null;
    private CustomButton btnShare = null;
    private CustomButton btnPuzzle = null;
    private AdView mAdView = null;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        AppManager.getAppManager().addActivity(this);
        initView();

        // The ad is built after initView and added with addContentView, so it sits above the pager
        // layout, centred at the top.
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setAdSize(AdSize.BANNER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addContentView(mAdView, params);
    }
    /**
     * setIntent must come first, because initView reads the set index through getIntent(), which
     * would otherwise still return the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initView();
    }

    /**
     * Builds the fetcher, both adapters, the listeners and the buttons for the set named by the
     * current intent. It runs on create and again for each new intent, replacing mImageFetcher and
     * both adapters each time.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView(){
        mImageItemSize = getResources().getDimensionPixelSize(R.dimen.image_item_size);
        mImageItemSpacing = getResources().getDimensionPixelSize(R.dimen.image_item_spacing);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // The longer screen side divided by 1.5 and floored becomes the fetcher's size. For
        // example, 1920x1080 gives 1280.
        int longest = (int) Math.floor((height > width ? height : width) / 1.5);

        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(0.25f);

        // The ImageFetcher takes care of loading images into our ImageView children asynchronously
        mImageFetcher = new ImageFetcher(this, longest);
        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        mImageFetcher.setImageFadeIn(false);

        // Set up ViewPager and backing adapter
        extraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE, -1);
        // getIntExtra returns -1 when the extra is absent, so both a missing and a negative index
        // show set 0.
        if(extraCurrentItem<0){
            extraCurrentItem = 0;
        }
        mSize = Images.imgList.get(extraCurrentItem).getSize();
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mSize);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
        // Keeps at most 3 pages alive on each side of the current one. Ten images gives 3, and two
        // images gives 2.
        mPager.setOffscreenPageLimit(mSize > 3 ? 3 : mSize);

        // Set up activity to go full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hide the ActionBar for a more immersive photo viewing experience
        if (Utils.hasHoneycomb()) {
            ActionBar actionBar = getActionBar();
            actionBar.hide();
        }
        // Each page change moves the thumbnail strip to the pager's current item. gallery is
        // assigned further down, before setCurrentItem(0) can trigger this callback.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                gallery.setSelection(mPager.getCurrentItem());
                gallery.setSelected(true);
            }

        });
        gallery = (Gallery) findViewById(R.id.gallery_second);
        // Each thumbnail cell is as wide as the item size plus the spacing, so neighbouring
        // thumbnails are spaced apart inside their cells.
        galleryAdapter = new ImageAdapter(getApplicationContext(),mImageFetcher,Images.imgList.get(extraCurrentItem),mImageItemSize + mImageItemSpacing);
        gallery.setAdapter(galleryAdapter);
        // A thumbnail tap moves the pager to that position, and the page listener above then
        // selects the same thumbnail.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mPager.setCurrentItem(position);
            }
        });

        // Start at the first image
        mPager.setCurrentItem(0);
        // Selects the first thumbnail to match the first page set just above.
        gallery.setSelection(0);
        gallery.setSelected(true);

        btnWallpaper = (CustomButton)findViewById(R.id.btnWallpaper);
        btnWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the current page's bitmap is not in the disk cache yet, the tap does nothing
                // and shows no message.
                String imgSrc = String.format(Images.imgList.get(extraCurrentItem).getImg(), mPager.getCurrentItem());
                Bitmap bitmap = mImageFetcher.getImageCache().getBitmapFromDiskCache(imgSrc);
                if(bitmap != null){
                    try {
                        WallpaperManager wallpaper = WallpaperManager.getInstance(ImageDetailActivity.this);
                        // The bitmap is scaled to the full screen size before it is set, matching
                        // the dimensions suggested to the wallpaper manager.
                        wallpaper.suggestDesiredDimensions(width, height);
                        bitmap = UIHelper.sBitmap(bitmap, width, height);
                        wallpaper.setBitmap(bitmap);
                        UIHelper.ToastMessage(ImageDetailActivity.this, "set ok!");
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        UIHelper.ToastMessage(ImageDetailActivity.this, getString(R.string.msg_fail));
                    }
                }

            }
        });
        btnShare = (CustomButton)findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgSrc = String.format(Images.imgList.get(extraCurrentItem).getImg(), mPager.getCurrentItem());
                Bitmap bitmap = mImageFetcher.getImageCache().getBitmapFromDiskCache(imgSrc);
                String title = "美女图片分享";
                if(bitmap != null){
                    try {
                        // The bitmap is saved to MediaStore so a content Uri can be shared. If
                        // insertImage returns null, Uri.parse throws, and the catch shares HTML
                        // text instead.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, title, null));
                        UIHelper.showShareMore(ImageDetailActivity.this,title, uri);
                    } catch (Exception e) {
                        // Fallback share: the HTML snippet with the image URL placed where img_src
                        // was.
                        UIHelper.showShareMore(ImageDetailActivity.this,title, HtmlImg.replaceFirst("img_src",imgSrc) );
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        });

        btnPuzzle = (CustomButton)findViewById(R.id.btnPuzzle);
        btnPuzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgSrc = String.format(Images.imgList.get(extraCurrentItem).getImg(), mPager.getCurrentItem());
                Bitmap bitmap = mImageFetcher.getImageCache().getBitmapFromDiskCache(imgSrc);
                // The field is overwritten even with null, so a bitmap from an earlier tap does
                // not linger. The puzzle only opens when a bitmap was found.
                puzzleBitmap = bitmap;
                if(bitmap != null){
                    try {
                        UIHelper.showPuzzle(ImageDetailActivity.this, bitmap);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        });
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape the thumbnail strip is hidden and the pager gets a 45-pixel top margin.
        // That is raw pixels, not scaled by density, and the cast expects the pager's parent to be
        // a LinearLayout.
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            gallery.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams)mPager.getLayoutParams()).setMargins(0, 45, 0, 0);
        }
        initAd();
    }

    private void initAd() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clears the early-exit flag that onPause sets, so loading goes on after the screen
        // returns.
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the early-exit flag and flushes the cache each time the activity leaves the
        // foreground.
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner and closes the fetcher's cache. onPause has already flushed it by
        // this point in the lifecycle.
        mAdView.destroy();
        mImageFetcher.closeCache();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu actions go to UIHelper with the current fetcher, and the superclass result is
        // returned either way.
        UIHelper.optionsItemSelected(this, mImageFetcher, item.getItemId(), 0);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whichever fetcher the latest initView built.
     */
    public ImageFetcher getImageFetcher() {
        return mImageFetcher;
    }

    /**
     * The main adapter that backs the ViewPager, one fragment per image.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed at construction; a different set gets a new adapter from initView.
         */
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the set's image template formatted with its position. This is the
            // same key the buttons use to look up the disk cache.
            return ImageDetailFragment.newInstance(String.format(Images.imgList.get(extraCurrentItem).getImg(), position ));
        }
    }

    /**
     * Toggles low-profile mode on the pager. If the low-profile bit is set, it resets to
     * SYSTEM_UI_FLAG_VISIBLE, which clears every flag; otherwise it sets low-profile alone.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        final int vis = mPager.getSystemUiVisibility();
        if ((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
            mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
