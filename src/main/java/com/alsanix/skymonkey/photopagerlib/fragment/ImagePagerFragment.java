/*
 * setPhotos may come before or after onCreateView: it always stores the paths and index, and it
 * refreshes the pager only once the pager exists. getPaths hands out the backing list itself, so a
 * caller that removes a photo changes the pages directly and must then notify the adapter through
 * getViewPager. Because getItemPosition always returns POSITION_NONE, every notify rebuilds all
 * pages.
 */
package com.alsanix.skymonkey.photopagerlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.photopagerlib.entity.OnCliclkListenerBean;
import com.alsanix.skymonkey.photopagerlib.widget.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages through the photos (urls or local paths), each in a zoomable TouchImageView. A tap on a
 * photo posts OnCliclkListenerBean.
 */
public class ImagePagerFragment extends Fragment {
    private final ArrayList<String> paths = new ArrayList<>();
    private ViewPager viewPager;
    private int currentItem;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setAdapter(new PhotoPagerAdapter());
        // The stored index is applied after the adapter is set, because ViewPager clamps the index
        // to the adapter's count.
        viewPager.setCurrentItem(currentItem);
        return viewPager;
    }

    public void setPhotos(List<String> photos, int currentItem) {
        paths.clear();
        paths.addAll(photos);
        this.currentItem = currentItem;
        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            // Passing false jumps straight to the page without a scroll animation.
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentItem() {
        // This reads the pager's live position, so it needs the view to exist; before onCreateView
        // only the stored currentItem is set.
        return viewPager.getCurrentItem();
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a fresh TouchImageView; its click comes from a confirmed single tap,
            // so double taps and pinches do not post the event.
            TouchImageView imageView = new TouchImageView(container.getContext());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OnCliclkListenerBean());
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide loads the string as given, which serves both urls and local file paths.
            Glide.with(container.getContext()).load(paths.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // match.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages are rebuilt after a photo is removed
            return POSITION_NONE;
        }
    }
}
