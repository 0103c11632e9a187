/*
 * Main screen: a grid with one thumbnail per gallery in Images.imgList. onCreate sets up a
 * thumbnail-sized ImageFetcher whose memory cache takes a quarter of the heap and whose disk cache
 * sits in the "thumbs" folder. It then either takes the list already loaded or loads it on a
 * worker thread and refreshes the adapter on the main thread. A tapped cell opens
 * ImageDetailActivity with its position, which indexes the same shared list. The lifecycle methods
 * let the fetcher resume work, drop pending loads and flush, and close the disk cache.
 */
package com.evdavia.picture.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evdavia.picture.R;
import com.evdavia.picture.app.AppManager;
import com.evdavia.picture.bean.JsonItem2;
import com.evdavia.picture.provider.Images;
import com.evdavia.picture.ui.common.UIHelper;
import com.evdavia.picture.util.ImageCache;
import com.evdavia.picture.util.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面：每个图集一个缩略图的网格
 */
public class ImageGridActivity extends FragmentActivity {
    private static final String TAG = "ImageGridActivity";
    private static final String IMAGE_CACHE_DIR = "thumbs";

    private ImageFetcher mImageFetcher;
    private ImageGridAdapter mAdapter;
    private List<JsonItem2> mList = new ArrayList<JsonItem2>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid_fragment);
        AppManager.getAppManager().addActivity(this);

        // Downloaded thumbnails are scaled so their longer side is at most this many pixels.
        int mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        // Example: with a 64 MB heap limit, 0.25 gives 16,384 KB for the memory cache.
        cacheParams.setMemCacheSizePercent(0.25f);
        mImageFetcher = new ImageFetcher(this, mImageThumbSize);
        // Must run before any loadImage, because the fetcher reads every picture through the cache
        // set here.
        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

        mAdapter = new ImageGridAdapter();
        GridView mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageGridActivity.this, ImageDetailActivity.class);
                // The grid position equals the index in Images.imgList, because mList is that same
                // list.
                intent.putExtra(ImageDetailActivity.EXTRA_IMAGE, position);
                startActivity(intent);
            }
        });
        findViewById(R.id.main_head_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMenuOption(ImageGridActivity.this, v);
            }
        });

        // showMainView 带 insImg = 1：列表已读好，直接显示
        if (getIntent().getIntExtra("insImg", 0) == 1) {
            // The adapter reads mList, so the list must already be filled; no load starts on this
            // path.
            mList = Images.imgList;
        } else {
            loadImages();
        }
    }

    /**
     * 在后台线程读取图集列表，读取失败或列表为空时提示
     */
    private void loadImages() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // mList is reassigned, not copied, so the adapter and Images.imgList share one
                    // list until init replaces it.
                    mList = Images.imgList;
                    mAdapter.notifyDataSetChanged();
                } else {
                    UIHelper.ToastMessage(ImageGridActivity.this, getResources().getString(R.string.msg_resource_fail));
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    Images.init(ImageGridActivity.this, 1);
                    // An empty list counts as a failure, so what stays 0 and the toast shows, the
                    // same as for an exception from init.
                    if (Images.imgList.size() > 0) {
                        msg.what = 1;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadImages - " + e);
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the loads that onPause told the fetcher to drop, then redraws so cells whose
        // loads were skipped ask for their pictures again.
        mImageFetcher.setExitTasksEarly(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Loads that haven't started give up while the screen is hidden, and the disk cache is
        // written out.
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the disk cache is reopened by ImageCache.getDiskCache only if it is used
        // again.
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
        UIHelper.optionsItemSelected(this, mImageFetcher, item.getItemId(), 0);
        return super.onOptionsItemSelected(item);
    }

    /**
     * 网格的适配器：每个图集显示第 0 张的缩略图
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Fills %d with 0, so each cell shows the gallery's first icon: the pattern
            // h/a/icon/%d.jpg gives h/a/icon/0.jpg, which is also the cache key.
            return String.format(mList.get(position).getImgIcon(), 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // A recycled cell keeps its view, and loadImage retags the ImageView with the new
            // address, so a late result for the old address is ignored.
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.image_item_grid, container, false);
            }
            mImageFetcher.loadImage(getItem(position), (ImageView) view.findViewById(R.id.itemImage));
            return view;
        }
    }
}
