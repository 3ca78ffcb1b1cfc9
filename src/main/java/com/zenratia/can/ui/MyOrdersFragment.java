/*
 * Order screen with five status tabs. A SlidingTabLayout is bound to a ViewPager whose adapter
 * builds one OrderListFragment per tab and passes it the tab index. When a result with request
 * code 100 and RESULT_OK comes back, every page is rebuilt so each list loads again.
 */
package com.zenratia.can.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.flyco.tablayout.SlidingTabLayout;

public class MyOrdersFragment extends BaseSimpleFragment {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyAdapter mAdapter;

    public static MyOrdersFragment newInstance() {
        return new MyOrdersFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    protected String setupTitle() {
        return "我的订单";
    }

    @Override
    protected void initView(View view) {
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager makes the order pages belong to this fragment, so they are
        // saved and removed along with it.
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The adapter must be set first, because the tab layout reads its tab count and titles
        // from the pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only results for request code 100 that end in RESULT_OK reload the pages; any other
        // result leaves them as they are.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public static class MyAdapter extends FragmentStatePagerAdapter {
        /**
         * The position of each title is also the index passed to OrderListFragment: 0 is all
         * orders, 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4 completed.
         * Reordering titles changes which list each tab loads.
         */
        private static final String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "完成"};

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
            return OrderListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The tab count comes from the titles array, so position in getPageTitle and getItem
            // always stays within 0 to 4.
            return titles.length;
        }

        /**
         * POSITION_NONE tells ViewPager that no existing page is still valid, so
         * notifyDataSetChanged destroys and recreates every OrderListFragment. Without it, pages
         * already created would be kept and would not reload.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
