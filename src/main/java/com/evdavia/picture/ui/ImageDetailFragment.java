/*
 * Shows one picture in the detail pager. newInstance stores the address in the arguments so it
 * survives the fragment being recreated. onCreate reads it back, onCreateView finds the ImageView,
 * and onActivityCreated, which runs after both, passes the address and view to the host
 * ImageDetailActivity's ImageFetcher.
 */
package com.evdavia.picture.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdavia.picture.R;

/**
 * 图片浏览页中的一页：显示一张图片
 */
public class ImageDetailFragment extends BaseFragment {
    private static final String IMAGE_DATA_EXTRA = "extra_image_data";
    private String mImageUrl;
    private ImageView mImageView;

    /**
     * 图片地址保存在参数里
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment being made by newInstance; otherwise getArguments is null.
        mImageUrl = getArguments().getString(IMAGE_DATA_EXTRA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.imageView);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A picture loads only when the host is ImageDetailActivity; under any other host the view
        // stays empty.
        if (getActivity() instanceof ImageDetailActivity) {
            ((ImageDetailActivity) getActivity()).getImageFetcher().loadImage(mImageUrl, mImageView);
        }
        // 点击图片交给 Activity 处理（切换低调模式）
        if (getActivity() instanceof View.OnClickListener) {
            mImageView.setOnClickListener((View.OnClickListener) getActivity());
        }
    }
}
