/*
 * Shows a paged list of recommended news with ads mixed in, loaded lazily when the page first
 * becomes visible. The base list class supplies the page number and a response handler; each
 * response is parsed here into one list of News and AdItem entries, an ad after every five news
 * items. Taps open a video, a web page or a goods page depending on the entry; the delete icon on
 * a news row asks for a reason, removes the row and reports it to the server.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.RecommendNewsAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.AdItem;
import com.zenratia.can.bean.News;
import com.zenratia.can.bean.RecommendNews;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.DeleteDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendNewsFragment extends BaseListFragment {

    public static RecommendNewsFragment newInstance () {

        return new RecommendNewsFragment();
    }

    @Override
    public boolean initTitle (AppToolbar appToolbar) {
        return false;
    }

    @Override
    protected BaseQuickAdapter<MultiItemEntity, BaseViewHolder> onCreateAdapter () {
        // The adapter starts with no data; rows arrive through onParseListEntry.
        return new RecommendNewsAdapter(null);
    }

    /**
     * Turns one page of JSON into list rows: all news first, then ads slotted in by position.
     */
    @Override
    protected List<MultiItemEntity> onParseListEntry (String results) {
        RecommendNews         recommendNews = JSON.parseObject(results, RecommendNews.class);
        List<News>            news          = recommendNews.getNews();
        List<AdItem>          ads           = recommendNews.getAd();
        List<MultiItemEntity> entities      = new ArrayList<>();
        entities.addAll(news);
        // One ad slot per full group of five news items: 12 news give count 2, 4 news give none,
        // and ads beyond count are left out.
        int count = news.size() / 5;
        for (int i = 0; i < count; i++) {
            if (ads.size() > i) {
                // The index adds i to cover ads already inserted: with 12 news, i = 0 puts the
                // first ad at 5 and i = 1 puts the second at 11, so each ad follows the 5th and
                // 10th news item.
                entities.add((i + 1) * 5 + i, ads.get(i));
            }


        }
        return entities;
    }

    @Override
    protected void initView (View view) {
        super.initView(view);
        // Swipe-back is turned off for this page.
        setSwipeBackEnable(false);
    }

    @Override
    public void onEnterAnimationEnd (Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView (@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }

    @Override
    protected void initData () {
        // getCurPage and getHandler come from the base list class, which tracks the page and
        // receives the response.
        ApiHelper.doGetRecommendNews(getCurPage(), getHandler());
    }

    @Override
    public void onItemClick (BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof News) {
            News news = (News) object;
            if (news.isVideo()) {
                getRootFragment().start(VideoFragment.newInstance(news.getId(), news.getImage1(), news.getVedio_file()));
            } else {
                getRootFragment().start(BrowserFragment.newInstance(news.getContent_url(), news.getId()));
            }

        } else {
            // Any row that is not a News is treated as an AdItem, as onParseListEntry only builds
            // those two kinds.
            AdItem ad = (AdItem) object;
            // Ads of kind "0" open an in-app page picked by data kind; all other kinds open the
            // ad's link in a browser page.
            if (TextUtils.equals("0", ad.getAd_kind())) {
                createEvent(ad);
            }else {
                getRootFragment().start(BrowserUrlFragment.newInstance(ad.getCall_link()));
            }
        }


    }

    /**
     * Data kinds other than "0", "1" and "5" fall through the switch and open nothing.
     */
    private void createEvent (AdItem item) {
        switch (item.getData_kind()) {
            case "0":  //普通web
                getRootFragment().start(BrowserFragment.newInstance(null,item.getData_id()));
                break;
            case "1":  //视频详情
                getRootFragment().start(VideoFragment.newInstance(item.getData_id(),null,null));
                break;
            case "5": //商品详情
                getRootFragment().start(GoodsDetailFragment.newInstance(item.getData_id(), -1));
                break;

        }
    }

    /**
     * Only the delete icon is handled; the row at the tapped position is read as a News.
     */
    @Override
    public void onItemChildClick (final BaseQuickAdapter adapter, final View view, final int position) {
        final News news = (News) adapter.getItem(position);
        switch (view.getId()){
            case R.id.iv_delete:
                final DeleteDialog dialog = new DeleteDialog(_mActivity);
                dialog.setOnItemSelectedListener(new DeleteDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected (String reason) {
                        // The row is removed from the adapter at once, before the server answers;
                        // mDeleteHandler only shows a toast for either outcome.
                        adapter.remove(position);
                        ApiHelper.doDeleteNews(news.getId(),reason,mDeleteHandler);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    private BaseHttpCallBack mDeleteHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess (String results) {
            ToastUtil.showToast("删除成功",true);
        }

        @Override
        public void onFailure (String message) {
            ToastUtil.showToast(message,false);
        }
    };
}
