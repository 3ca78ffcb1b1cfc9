/*
 * Shows the paged hot-news list with an ad banner as its list header. Each page response is parsed
 * by onParseListEntry, which also stores the ads, fills or hides the banner and returns the news
 * items to the base list. Taps on ads, news rows and a row's delete button open other pages from
 * the root fragment or delete a row. Loading starts from onLazyInitView.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.NewsListAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.AdItem;
import com.zenratia.can.bean.News;
import com.zenratia.can.bean.RecommendNews;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.DeleteDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

/**
 * 简介: 热榜新闻
 */
public class HotNewsListFragment extends BaseListFragment<News> {

    private XBanner banner;
    /**
     * Ads from the most recent parsed page, used to look up the tapped banner position.
     */
    private List<AdItem> mAds;

    public static HotNewsListFragment newInstance() {
        return new HotNewsListFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_hot_news_header, getRecyclerView(), false);
        banner = header.findViewById(R.id.banner);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                AdItem adItem = (AdItem) model;
                GlideHelper.loadNewsImage((ImageView) view, adItem.getImage1());
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // Ad kind "0" opens an in-app page chosen by createEvent; any other kind opens the
                // ad's link in the browser page.
                AdItem adItem = mAds.get(position);
                if (TextUtils.equals("0", adItem.getAd_kind())) {
                    //跳转到对应的页面
                    createEvent(adItem);
                } else {
                    getRootFragment().start(BrowserUrlFragment.newInstance(adItem.getCall_link()));
                }
            }
        });
        getAdapter().addHeaderView(header);
        setSwipeBackEnable(false);
    }

    /**
     * Data kind "0" opens a news article, "1" a video and "5" a product; any other kind does
     * nothing. The product page gets -1 as its cart count, so it fetches the count itself.
     */
    private void createEvent(AdItem item) {
        switch (item.getData_kind()) {
            case "0":
                //新闻
                getRootFragment().start(BrowserFragment.newInstance(null, item.getData_id()));
                break;
            case "1":
                //视频
                getRootFragment().start(VideoFragment.newInstance(item.getData_id(), null, null));
                break;
            case "5":
                //商品
                getRootFragment().start(GoodsDetailFragment.newInstance(item.getData_id(), -1));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected BaseQuickAdapter<News, BaseViewHolder> onCreateAdapter() {
        return new NewsListAdapter(null);
    }


    @Override
    protected List<News> onParseListEntry(String result) {
        // Parsing also refreshes the banner as a side effect: with no ads it is hidden, otherwise
        // it shows the new ads.
        RecommendNews recommendNews = JSON.parseObject(result, RecommendNews.class);
        List<News> news = recommendNews.getNews();
        mAds = recommendNews.getAd();
        if (mAds != null && !mAds.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            banner.setData(mAds, null);
        } else {
            banner.setVisibility(View.GONE);
        }
        return news;
    }

    /**
     * Left empty; loading is started from onLazyInitView instead.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        //热榜新闻列表
        ApiHelper.doGetNewsHotList(getCurPage(), getHandler());

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        News news = (News) adapter.getItem(position);
        // Videos open the player with id, cover image and file; articles of type 5 open the
        // training detail; all other articles open in the browser page.
        if (news.isVideo()) {
            getRootFragment().start(VideoFragment.newInstance(news.getId(), news.getImage1(), news.getVedio_file()));
        } else {
            if (Integer.parseInt(news.getArticle_type()) == 5) {
                getRootFragment().start(TrainDetailFragment.newInstance(news.getId()));
            } else {
                getRootFragment().start(BrowserFragment.newInstance(news.getContent_url(), news.getId()));
            }
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        final News news = (News) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_delete:
                final DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
                deleteDialog.setOnItemSelectedListener(new DeleteDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(String name) {
                        // The row is removed from the list before the request, and the reason
                        // picked in the dialog is sent as name; a failed request only shows a
                        // toast and the row stays gone.
                        adapter.remove(position);
                        ApiHelper.doDeleteNews(news.getId(), name, mDeleteHandler);
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
            default:
                break;
        }

    }

    private BaseHttpCallBack mDeleteHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String result) {
            ToastUtil.showToast("删除成功", true);
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
        }
    };

}
