/*
 * Supplies a Gallery with the thumbnails of one image set. The item count comes from the set's
 * size. Each position's URL is the set's icon template formatted with the index, and the shared
 * ImageFetcher loads it into a recycled image view of fixed width and full height.
 */
package com.evdavia.picture.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evdavia.picture.bean.JsonItem2;
import com.evdavia.picture.util.ImageFetcher;

class ImageAdapter extends BaseAdapter {
    private final Context mContext;
    private Gallery.LayoutParams mImageViewLayoutParams;
    private int mItemWidth = 0;
    private int mSize = 0;
    JsonItem2 data = null;

    private ImageFetcher mFetcher = null;

    /**
     * itemWidth is each cell's width; cell height fills the Gallery.
     */
    public ImageAdapter(Context context,ImageFetcher mImageFetcher,JsonItem2 data,int itemWidth) {
        mContext = context;
        mFetcher = mImageFetcher;
        this.data = data;
        mSize = data.getSize();
        mItemWidth =itemWidth;
        mImageViewLayoutParams = new Gallery.LayoutParams(mItemWidth, Gallery.LayoutParams.FILL_PARENT);
    }

    @Override
    public int getCount() {
        return mSize;
    }
    @Override
    public Object getItem(int position) {
        // The modulo wraps the index, so with 5 images position 7 formats index 2. getCount
        // returns 0 for an empty set, so the Gallery never calls this with mSize 0, which would
        // divide by zero.
        return  String.format(data.getImgIcon(),position % mSize);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView imageView;
        // Only new views get the shared layout params. A recycled view keeps the settings it was
        // given when it was created.
        if (convertView == null) {
            imageView = new RecyclingImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(mImageViewLayoutParams);
        } else {
            imageView = (ImageView) convertView;
        }
        mFetcher.loadImage(getItem(position % mSize), imageView);
        return imageView;
    }
}
