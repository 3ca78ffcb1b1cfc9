/*
 * Shows the policy screen as a tab strip over a pager, with two fixed tabs followed by one tab per
 * channel fetched from the server. initData starts the channel request, and the success callback
 * stores the parsed channels in CacheManager. It then builds the adapter from the cached list,
 * attaches it to the pager and binds the tab layout to the pager. Until that callback runs, the
 * pager has no adapter and no tabs show; a failed request only shows the server's message as a
 * toast. The toolbar's search icon asks the root fragment to start SearchFragment.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

/**
 *政策
 */

public class PolicyFragment extends BaseFragment {

    private ViewPager mViewPager;

    private SlidingTabLayout mTabLayout;

    private PolicyPageAdapter mAdapter;

    /**
     * Shared by initData's request; it replaces the adapter each time a channel list arrives.
     */
    private BaseHttpCallBack mGetChannelsHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            List<Channel> lists = JSON.parseArray(json, Channel.class);
            CacheManager.getInstance().setPolicyChannels(lists);
            // The adapter gets the list read back from CacheManager, not the freshly parsed list.
            mAdapter = new PolicyPageAdapter(getChildFragmentManager(),
                    CacheManager.getInstance().getPolicyChannels());
            mViewPager.setAdapter(mAdapter);
            // Tabs are bound only after the pager has its adapter, so the tab strip is built from
            // the finished page list.
            mTabLayout.setViewPager(mViewPager);
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
        }
    };

    public static PolicyFragment newInstance(){
        Bundle args = new Bundle();
        PolicyFragment fragment = new PolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_policy;
    }

    @Override
    protected void initView(View view) {
        mViewPager = view.findViewById(R.id.view_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        setSwipeBackEnable(false);
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        TextView textView = toolbar.createCenterView(TextView.class);
        textView.setTextSize(20);
        textView.setText(setupTitle());
        textView.setTextColor(getResources().getColor(R.color.white));

        ImageView ivRight = toolbar.createRightView(ImageView.class);
        ivRight.setImageResource(R.drawable.search_white);
        // The root fragment starts the search screen, not this fragment.
        ivRight.setOnClickListener((View view) -> getRootFragment().start(SearchFragment.newInstance()));

        toolbar.build();
        toolbar.getBackgroundView().setBackgroundResource(R.color.colorAccent);
        return true;
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected String setupTitle() {
        return "政策";
    }

    @Override
    protected void initData() {
        ApiHelper.doGetChannels(0, "1", mGetChannelsHandler);
    }

    /**
     * Positions 0 and 1 are the fixed tabs; position p above 1 maps to channels.get(p - 2). With 3
     * channels there are 5 pages, and page 4 is the third channel.
     */
    private class PolicyPageAdapter extends FragmentPagerAdapter {

        private List<Channel> channels;
        private String[] fixTitles = {"最新", "最热"};

        public PolicyPageAdapter(FragmentManager fm, List<Channel> channelList) {
            super(fm);
            this.channels = channelList;
        }

        /**
         * Replaces the contents of the held list in place, then tells the pager its pages changed.
         */
        public void setItems(List<Channel> items) {
            channels.clear();
            channels.addAll(items);

            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position > 1 ? channels.get(position - 2).getName()
                    : fixTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Fixed tabs keep -1 as their id, because PolicyListFragment uses only their position
            // to choose what to load.
            long id = -1;
            if(position > 1){
                Channel channel = channels.get(position - 2);
                id = channel.getId();
            }

            return PolicyListFragment.newInstance(position, id);
        }

        @Override
        public int getCount() {
            // A null channel list still yields the two fixed tabs.
            return channels == null ? 2 : channels.size() + 2;
        }
    }
}
