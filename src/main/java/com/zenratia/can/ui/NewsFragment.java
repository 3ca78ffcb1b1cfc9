/*
 * Builds the tabbed news screen: a pager whose first two pages are fixed (hot news and
 * recommendations), followed by one page for each shown channel from CacheManager. The tab layout
 * is bound to the pager, so tabs and pages stay in step. The search bar opens the search screen.
 * The add icon opens the channel dialog, and when that dialog is dismissed the cached channel list
 * is pushed back into the pager adapter so the pages are rebuilt.
 */
package com.zenratia.can.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.widget.MyViewPager;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

/**
 * Handles clicks for both the search bar and the add icon, and moves the pager when a tab is
 * selected.
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {


    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ColorTrackTabLayout mTabLayout;
    private MyViewPager mViewPager;
    private LinearLayout mLlSearch;

    private ImageView mIvAdd;

    private NewsPageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected void initView(View view) {
        mLlSearch = view.findViewById(R.id.ll_search);
        mLlSearch.setOnClickListener(this);
        mViewPager = view.findViewById(R.id.view_pager);

        // The adapter keeps the exact list object returned by getShowChannels, not a copy, so
        // later setChannels calls clear and refill that same object.
        mAdapter = new NewsPageAdapter(getChildFragmentManager(), CacheManager.getInstance().getChannelRoot().getShowChannels());
        mViewPager.setAdapter(mAdapter);

        mTabLayout = view.findViewById(R.id.tab_layout);
        // Gives every tab 8dp of padding on its left and its right.
        mTabLayout.setTabPaddingLeftAndRight(DisplayUtil.dp2Px(_mActivity,8), DisplayUtil.dp2Px(_mActivity,8));
        // A zero-height indicator hides the underline that would otherwise mark the selected tab.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setupWithViewPager(mViewPager);
        mIvAdd = view.findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        setSwipeBackEnable(false);
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        // Only the search bar and the add icon have this listener, so any click that is not on the
        // search bar is treated as the add icon.
        if(v.getId()==R.id.ll_search) {
            getRootFragment().start(SearchFragment.newInstance());
        }else{
            ChannelDialogFragment dialogFragment = ChannelDialogFragment.newInstance();
            dialogFragment.show(getChildFragmentManager(),"CHANNEL");
            // The dismiss listener is set after show; on dismiss it reloads the shown channels so
            // that any change made in the dialog reaches the pager.
            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAdapter.setChannels(CacheManager.getInstance().getChannelRoot().getShowChannels());
                }
            });
        }

    }

    @Override
    public void onTabSelect(int position) {
        // Keeps the pager on the same page as the selected tab.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Page index 0 is hot news and index 1 is recommended; index 2 and up map to
     * channels.get(position - 2), so position 4 shows the third channel.
     */
    private class NewsPageAdapter extends FragmentStatePagerAdapter {

        private List<Channel> channels;

        public NewsPageAdapter(FragmentManager fm, List<Channel> channels){
            super(fm);
            this.channels = channels;
        }

        /**
         * Clears and refills the held list in place, then notifies the pager so the pages are
         * built again.
         */
        public void setChannels(List<Channel> channels){
            this.channels.clear();
            this.channels.addAll(channels);
            this.notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            if(position==0){
                // The hot page title is a fixed string, while the recommended title comes from a
                // string resource.
                title = "热点";
            }else if(position==1){
                title = _mActivity.getResources().getString(R.string.title_recommend);
            }else{
                title = channels.get(position - 2).getName();
            }
            return title;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every page makes the pager drop and recreate all pages
            // whenever notifyDataSetChanged runs, so a changed channel order is shown in full.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if(position==0){
                fragment = HotNewsListFragment.newInstance();
            }else if(position==1){
                fragment = RecommendNewsFragment.newInstance();
            }else{
                Channel channel = channels.get(position - 2);
                // channel_kind is a string that is parsed as an integer here, so a value that
                // isn't numeric throws NumberFormatException. Kind 3 gets the newsletter page.
                if (Integer.parseInt(channel.getChannel_kind())==3){
                    fragment = NewsLetterFragment.newInstance();
                }else {
                    // A channel with sub-channels gets a nested sub-page fragment built from its
                    // id and kind; any other channel gets a plain list built from its id.
                    fragment = channel.hasSubChannel() ? NewsSubFragment.newInstance(channel.getId(), channel.getChannel_kind())
                            : NewsListFragment.newInstance(channel.getId(), false, true);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list still leaves the two fixed pages; with 5 channels the pager has 7 pages.
            return channels == null ? 2 : channels.size() + 2;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

}
