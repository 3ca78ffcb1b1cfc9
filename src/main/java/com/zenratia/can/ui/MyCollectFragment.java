/*
 * Shows the user's collected articles, lessons and goods as three swipeable tabs.
 * BaseSimpleFragment takes the layout id and title from the overrides. initView sets the pager's
 * adapter before handing the pager to SlidingTabLayout, which reads the tab titles from that
 * adapter.
 */
package com.zenratia.can.ui;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * 我的收藏: collected articles, lessons and goods, one tab each.
 */
public class MyCollectFragment extends BaseSimpleFragment {

    public static MyCollectFragment newInstance() {
        return new MyCollectFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    protected String setupTitle() {
        return "我的收藏";
    }

    @Override
    protected void initView(View view) {
        SlidingTabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        // FragmentStatePagerAdapter may destroy pages that are off screen and keeps only their
        // saved state.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);
    }

    public static class MyAdapter extends FragmentStatePagerAdapter {
        /**
         * The length of this array sets the page count, and getItem maps the same indexes to
         * fragments, so both must stay in step.
         */
        private static final String[] titles = new String[]{"文章", "课程", "商品"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return NewsCollectFragment.newInstance();
            }
            // Any position other than 0 or 1 yields GoodsCollectFragment. With a count of 3, that
            // is only position 2.
            return position == 1 ? TrainCollectFragment.newInstance() : GoodsCollectFragment.newInstance();
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
