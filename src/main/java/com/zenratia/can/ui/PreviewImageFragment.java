/*
 * Shows a swipeable full-screen preview of image URLs passed in the arguments, opening at the
 * given position. Tapping any image pops the fragment. The adapter recycles ImageViews through a
 * queue: destroyItem clears a page's view and queues it, and instantiateItem takes a queued view
 * before creating a new one. The number of views created therefore stays at the most the pager has
 * held at once.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.helper.GlideHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PreviewImageFragment extends BaseFragment {
    private ViewPager mViewPager;

    /**
     * Null when no arguments were given, in which case the adapter reports zero pages.
     */
    private List<String> mImages;

    private int mPosition;

    public static PreviewImageFragment newInstance(ArrayList<String> images, int position) {
        Bundle args = new Bundle();
        args.putStringArrayList("images", images);
        args.putInt("position", position);
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_image;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mImages = bundle.getStringArrayList("images");
            mPosition = bundle.getInt("position");
        }

        mViewPager = view.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PreviewAdapter());
        // Set after the adapter, so the start index refers to existing pages; an index past the
        // end is clamped by ViewPager.
        mViewPager.setCurrentItem(mPosition);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowLoading() {
        // Nothing loads: the images are shown at once.
        return false;
    }

    private class PreviewAdapter extends PagerAdapter implements View.OnClickListener {

        /**
         * Views taken off the pager, waiting to be reused by instantiateItem.
         */
        private LinkedList<View> mCache;

        PreviewAdapter() {
            mCache = new LinkedList<>();
        }

        @Override
        public int getCount() {
            return mImages == null ? 0 : mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the whole
            // test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view;

            // The scale type is set only on new views; reused views keep it from their first
            // creation.
            if (mCache.isEmpty()) {
                view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                view = (ImageView) mCache.remove();
            }

            GlideHelper.loadNewsImage(view, mImages.get(position));

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Every page shares the adapter as click listener, so any tap on any image closes the
            // preview.
            view.setOnClickListener(this);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            ImageView view = (ImageView) object;
            // Cleared before queueing so a reused view shows no stale picture while the next image
            // loads.
            view.setImageResource(0);
            container.removeView(view);
            mCache.add(view);
        }

        @Override
        public void onClick(View view) {
            mViewPager.getCurrentItem();
            pop();
        }
    }
}
