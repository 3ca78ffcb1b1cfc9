/*
 * Shows the child channels of one parent channel as swipeable tabs, each tab holding a
 * NewsListFragment. On first lazy init it fetches the channels, copies each one's visible flag
 * from the cached province channels, and writes the merged list back through CacheManager before
 * building the pager from the visible channels only. The add icon opens the province dialog, and
 * when it closes the pager is rebuilt from the cached visible list, so the dialog and this screen
 * share state only through CacheManager.
 */
package com.zenratia.can.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class NewsSubFragment extends BaseFragment implements OnTabSelectListener, View.OnClickListener {

    private static final String BUNDLE_KEY_CHANNEL_ID = "channelId";
    private static final String BUNDLE_KEY_KIND = "kind";

    private long mChannelId;
    private String mKind;

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ImageView mIvAdd;

    private NewsPageAdapter mAdapter;

    /**
     * Stores the parent channel id and kind in the arguments Bundle for initView to read back.
     */
    public static NewsSubFragment newInstance(long channelId, String kind) {
        Bundle args = new Bundle();
        args.putLong(BUNDLE_KEY_CHANNEL_ID, channelId);
        args.putString(BUNDLE_KEY_KIND, kind);
        NewsSubFragment fragment = new NewsSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Arguments are read here because initData, run later from onLazyInitView, sends
        // mChannelId.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mChannelId = arguments.getLong(BUNDLE_KEY_CHANNEL_ID);
            mKind = arguments.getString(BUNDLE_KEY_KIND);
        }

        mViewPager = view.findViewById(R.id.view_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mTabLayout.setOnTabSelectListener(this);
        mIvAdd = view.findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);

        setSwipeBackEnable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_sub;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected void initData() {
        // The same request serves first load only; the adapter is built inside the callback, so
        // the pager stays empty until it succeeds.
        ApiHelper.doGetChannels(mChannelId, "0", new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                List<Channel> channels = JSON.parseArray(json, Channel.class);
                ChannelRoot channelRoot = CacheManager.getInstance().getChannelRoot();
                // A province hidden in the province dialog stays hidden.
                if (channelRoot.getProvinceChannels() != null) {
                    // Matches by id in a nested loop; a channel missing from the cache keeps its
                    // parsed flag, and with duplicate cached ids the last match wins.
                    for (Channel channel : channels) {
                        for (Channel cached : channelRoot.getProvinceChannels()) {
                            if (cached.getId() == channel.getId()) {
                                channel.setShow(cached.isShow());
                            }
                        }
                    }
                }
                // Saving the merged list makes the new channel set the one the province dialog
                // edits.
                channelRoot.setProvinceChannels(channels);
                CacheManager.getInstance().setChannelRoot(channelRoot);

                // A new adapter is set each time rather than updated, and the tab layout is
                // rebound so its tabs follow the new pages.
                mAdapter = new NewsPageAdapter(getChildFragmentManager(), channelRoot.getShowProvinceChannels());
                mViewPager.setAdapter(mAdapter);
                mTabLayout.setViewPager(mViewPager);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * Keeps the pager in step when a tab is tapped; the tab layout follows the pager on swipes.
     */
    @Override
    public void onTabSelect(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        // Any click handled here opens the dialog, since only the add icon registers this
        // listener.
        ProvinceDialogFragment dialogFragment = ProvinceDialogFragment.newInstance();
        dialogFragment.show(getChildFragmentManager(), "province");
        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reads back what the dialog left in the cache, so hiding or showing a province
                // there changes the tabs here.
                List<Channel> channels = CacheManager.getInstance().getChannelRoot().getShowProvinceChannels();
                mAdapter = new NewsPageAdapter(getChildFragmentManager(), channels);
                mViewPager.setAdapter(mAdapter);
                mTabLayout.setViewPager(mViewPager);
            }
        });
    }

    /**
     * Creates pages on demand and may drop off-screen fragments, keeping only their saved state.
     */
    private class NewsPageAdapter extends FragmentStatePagerAdapter {

        private List<Channel> channels = new ArrayList<>();

        public NewsPageAdapter(FragmentManager fm, List<Channel> channels) {
            super(fm);
            // The given list replaces the initial empty one, so a null argument leaves channels
            // null.
            this.channels = channels;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            Channel channel = channels.get(position);
            // Each page is a non-recommend, non-parent list, so it loads through the sub news list
            // endpoint for that channel.
            return NewsListFragment.newInstance(channel.getId(), false, false);
        }

        @Override
        public int getCount() {
            // A null channel list yields zero pages instead of failing.
            return channels == null ? 0 : channels.size();
        }
    }
}
