/*
 * Shows one newsletter issue as a horizontally paged gallery of sixteen image pages with left and
 * right arrow buttons. The date given to newInstance is read in onCreate and sent with the list
 * request in initData. The first item of the parsed response goes to the inner pager adapter,
 * which then reports its pages. Each page is a recycled ImageView loaded through getImage for its
 * position; tapping it opens a detail fragment with the item id, name and the getCoverId key for
 * that position.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.NewsLetterItem;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class NewsLetterSimpleFragment extends BaseDetailFragment<List<NewsLetterItem>> implements View.OnClickListener {

    /**
     * Argument key shared by newInstance, which writes the date, and onCreate, which reads it
     * back.
     */
    private static final String KEY_DATE = "date";

    private ImageView mIvLeft;
    private ImageView mIvRight;
    private ViewPager mViewPager;
    private MyPageAdapter mPageAdapter;

    /**
     * Starts as the date argument and is replaced by the issue date of the loaded item, so it can
     * differ from what was requested.
     */
    private String mDate;
    private String pageKind;

    /**
     * Passes the date through the arguments Bundle rather than a constructor, so the fragment can
     * be rebuilt with the same date.
     */
    public static NewsLetterSimpleFragment newInstance(String date) {
        Bundle args = new Bundle();
        args.putString(KEY_DATE, date);
        NewsLetterSimpleFragment fragment = new NewsLetterSimpleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mDate stays null and the request is sent with a null date.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDate = bundle.getString(KEY_DATE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_letter_simple;
    }

    @Override
    protected void initView(View view) {
        mIvLeft = view.findViewById(R.id.iv_left);
        mIvLeft.setOnClickListener(this);
        mIvRight = view.findViewById(R.id.iv_right);
        mIvRight.setOnClickListener(this);
        mViewPager = view.findViewById(R.id.view_pager);

        // The adapter reports zero pages until executeSuccessEntry gives it an item, so the pager
        // is empty while loading.
        mPageAdapter = new MyPageAdapter();
        mViewPager.setAdapter(mPageAdapter);
    }

    @Override
    public void onClick(View v) {
        // Arrow buttons move the pager one page at a time; at either end they only show a toast.
        switch (v.getId()) {
            case R.id.iv_left:
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem == 0) {
                    ToastUtil.showToast("已经是第一页了", false);
                } else {
                    mViewPager.setCurrentItem(currentItem - 1);
                }
                break;
            case R.id.iv_right:
                int index = mViewPager.getCurrentItem();
                // With sixteen pages the last index is 15, so a right tap on page 15 toasts and a
                // tap on page 14 moves to 15.
                if (index == mPageAdapter.getCount() - 1) {
                    ToastUtil.showToast("已经是尾页了", false);
                } else {
                    mViewPager.setCurrentItem(index + 1);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // The response is routed back through getHandler() and turned into a list by onParseEntry.
        ApiHelper.doGetNewsLetterList(pageKind, mDate, getHandler());
    }

    @Override
    protected void executeSuccessEntry(List<NewsLetterItem> entry) {
        // An empty or null list leaves the pager, title and date unchanged.
        if (entry == null || entry.isEmpty()) {
            return;
        }

        // Only the first item is shown; any further entries in the response are ignored.
        NewsLetterItem newsLetterItem = entry.get(0);
        mDate = newsLetterItem.getNews_letter_date();
        mPageAdapter.setItem(newsLetterItem);
        getTitleView().setText(newsLetterItem.getName());
    }

    @Override
    protected List<NewsLetterItem> onParseEntry(String json) {
        // Parses the response body as a JSON array of NewsLetterItem.
        return JSON.parseArray(json, NewsLetterItem.class);
    }

    /**
     * Pages are plain ImageViews added straight to the container, so the page object and its view
     * are the same instance.
     */
    private class MyPageAdapter extends PagerAdapter {

        /**
         * Views removed in destroyItem wait here and are taken again in instantiateItem instead of
         * building new ones.
         */
        private LinkedList<ImageView> mCache = new LinkedList<>();
        private NewsLetterItem newsLetterItem;

        /**
         * Replacing the item and notifying makes the pager redraw every page, because
         * getItemPosition never keeps old pages.
         */
        public void setItem(NewsLetterItem newsLetterItem) {
            this.newsLetterItem = newsLetterItem;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Fixed at sixteen pages, matching positions 0 to 15 handled by getImage and
            // getCoverId.
            return newsLetterItem == null ? 0 : 16;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView;
            // A reused view keeps the FIT_XY scale type it got when it was created.
            if (!mCache.isEmpty()) {
                imageView = mCache.remove();
            } else {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // Set on every instantiate so a recycled view opens its new position; newsLetterItem
            // is read at tap time, so the current item is used.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRootFragment().start(NewsLetterDetailFragment.newInstance(newsLetterItem.getId(),
                            newsLetterItem.getName(), getCoverId(newsLetterItem, position)));
                }
            });

            // A position without an image passes the null from getImage to the loader.
            GlideHelper.loadNewsImage(imageView, getImage(newsLetterItem, position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a new
            // item never shows stale images.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);

            // The bitmap is cleared before caching so a reused view does not briefly show the
            // previous image.
            imageView.setImageBitmap(null);
            mCache.add(imageView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Maps a page index to an image URL: position 0 gives the cover image, 1 gives image2, up to
     * 15 giving image16; any other position returns null.
     */
    private String getImage(NewsLetterItem item, int position) {
        String image = null;

        switch (position) {
            case 0:
                image = item.getCover_image();
                break;
            case 1:
                image = item.getImage2();
                break;
            case 2:
                image = item.getImage3();
                break;
            case 3:
                image = item.getImage4();
                break;
            case 4:
                image = item.getImage5();
                break;
            case 5:
                image = item.getImage6();
                break;
            case 6:
                image = item.getImage7();
                break;
            case 7:
                image = item.getImage8();
                break;
            case 8:
                image = item.getImage9();
                break;
            case 9:
                image = item.getImage10();
                break;
            case 10:
                image = item.getImage11();
                break;
            case 11:
                image = item.getImage12();
                break;
            case 12:
                image = item.getImage13();
                break;
            case 13:
                image = item.getImage14();
                break;
            case 14:
                image = item.getImage15();
                break;
            case 15:
                image = item.getImage16();
                break;
        }

        return image;
    }

    /**
     * Returns the field name of the image at a page, for example position 0 gives "cover_image"
     * and position 3 gives "image4"; other positions return null.
     */
    private String getCoverId(NewsLetterItem item, int position) {
        String image = null;

        switch (position) {
            case 0:
                image = "cover_image";
                break;
            case 1:
                image = "image2";
                break;
            case 2:
                image = "image3";
                break;
            case 3:
                image = "image4";
                break;
            case 4:
                image = "image5";
                break;
            case 5:
                image = "image6";
                break;
            case 6:
                image = "image7";
                break;
            case 7:
                image = "image8";
                break;
            case 8:
                image = "image9";
                break;
            case 9:
                image = "image10";
                break;
            case 10:
                image = "image11";
                break;
            case 11:
                image = "image12";
                break;
            case 12:
                image = "image13";
                break;
            case 13:
                image = "image14";
                break;
            case 14:
                image = "image15";
                break;
            case 15:
                image = "image16";
                break;
        }

        return image;
    }
}
