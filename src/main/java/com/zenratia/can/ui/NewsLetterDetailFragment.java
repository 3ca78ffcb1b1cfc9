/*
 * Shows the news items of one newsletter column as a paged list titled with the column's name. The
 * column id, name and cover id are passed in through newInstance arguments and read back in
 * onCreate. Each page load requests the column's news with the current page and the cover id, and
 * also sends a read record for the column. A tapped item opens either the video page or the
 * browser, depending on its type.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.adapter.NewsListAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.bean.News;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.SimpleHttpCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 新闻专栏详情
 */
public class NewsLetterDetailFragment extends BaseListFragment<News> {

    /**
     * These are the Bundle keys shared by newInstance and onCreate; both must use the same names
     * for the arguments to round-trip.
     */
    private final static String KEY_ID = "id";
    private final static String KEY_NAME = "name";
    private final static String KEY_COVER_ID = "coverId";

    /**
     * Set only in onCreate; without arguments they keep the defaults 0 and null.
     */
    private long mId;
    private String mName;
    private String mCoverId;

    public static NewsLetterDetailFragment newInstance(long id, String name, String coverId) {

        Bundle args = new Bundle();

        args.putLong(KEY_ID, id);
        args.putString(KEY_NAME, name);
        args.putString(KEY_COVER_ID, coverId);
        NewsLetterDetailFragment fragment = new NewsLetterDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getLong(KEY_ID);
            mName = bundle.getString(KEY_NAME);
            mCoverId = bundle.getString(KEY_COVER_ID);
        }
    }

    @Override
    protected String setupTitle() {
        // The column name from the arguments becomes the toolbar title.
        return mName;
    }

    @Override
    protected BaseQuickAdapter<News, BaseViewHolder> onCreateAdapter() {
        // Starts with no data; list pages are added later by the list base class.
        NewsListAdapter adapter = new NewsListAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    @Override
    protected List<News> onParseListEntry(String result) {
        return JSON.parseArray(result, News.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The item is taken from the adapter that raised the click and cast to News, with no null
        // check.
        News news = (News) adapter.getItem(position);
        // Video items open the video page with their id, first image and video file; all other
        // items open their content URL in the browser.
        if (news.isVideo()) {
            getRootFragment().start(VideoFragment.newInstance(news.getId(), news.getImage1(), news.getVedio_file()));
        } else {
            getRootFragment().start(BrowserFragment.newInstance(news.getContent_url(), news.getId()));
        }
    }

    @Override
    protected void initData() {
        // Both requests run on each initData call, so the read record is sent again with every
        // page that loads. It uses a SimpleHttpCallBack, whose result this fragment does not
        // handle.
        ApiHelper.doGetNewsLetterDetail(mId, getCurPage(), mCoverId, getHandler());
        ApiHelper.doAddReadNewsLetter(mId, new SimpleHttpCallBack());
    }

}
