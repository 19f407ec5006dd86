package com.jaltetor.actWeiWeb.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import bq.ImagePickerManager.ImageItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages through an album's pictures one at a time; a tap on a picture goes to the single-tap
 * listener.
 */
public class AlbumViewPager extends ViewPager {
    MatrixImageView.OnSingleTapListener singleTapListener;

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public class PhotoPagerAdapter extends PagerAdapter {
        List<ImageItem> photos;

        public PhotoPagerAdapter(List<ImageItem> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(container.getContext());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleTapListener.onSingleTap();
                }
            });
            ImageLoader.getInstance().displayImage(photos.get(position).getUri(), image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
