/*
 * Shows a news search screen whose list holds either hot keywords or search results, depending on
 * whether the toolbar's search box has text. initTitle builds the toolbar and the search box, and
 * initData then reads the box. With text it requests results through searchNews. Empty on the
 * first page, it loads hot keywords and wraps each as a News row with style "-1". Empty on a later
 * page, it ends loading more. Tapping a hot keyword puts it in the box and refreshes, so the same
 * initData path runs again as a search, while tapping a result opens a video or browser screen.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.SearchAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.base.widget.RootLayout;
import com.zenratia.can.bean.News;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯搜索
 */
public class SearchFragment extends BaseListFragment<News> {
    /**
     * Created only in initTitle, while initData and onItemClick dereference it, so the toolbar
     * must be built before data is loaded.
     */
    private EditText mEditText;

    public static SearchFragment newInstance() {

        Bundle args = new Bundle();

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<News, BaseViewHolder> onCreateAdapter() {
        return new SearchAdapter(null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Pull-down refresh is turned off; a new search starts from the keyboard action or a hot
        // keyword tap instead.
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * The keyboard action and hot keyword taps start a new search from page 0 through onRefresh,
     * which comes here by initData, so every search goes through the same request.
     */
    private void searchNews(String key) {
        // Only a first-page search switches the screen to the loading state, so later pages do not
        // replace the whole screen with it.
        if (getCurPage() == 0) {
            setState(RootLayout.STATE_LOADING);
        }
        // The reply goes to the base class handler, and onParseListEntry turns its body into News
        // items.
        ApiHelper.doGetNewsList(getCurPage(), 0L, "0", key, getHandler());
    }

    @Override
    protected boolean isShowLoading() {
        // The loading display is left to searchNews, which sets it only for first-page searches.
        return false;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        ImageView imageView = toolbar.createLeftView(ImageView.class);
        imageView.setImageResource(R.drawable.ic_arrow_white);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mEditText = toolbar.createCenterView(EditText.class, null, new int[]{8, 0, 8, 0});

        mEditText.setHint("搜索");
        mEditText.setBackgroundResource(R.drawable.shape_bg_search);
        mEditText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_gray),
                null,
                null,
                null);
        // Gives 8 dp horizontal and 4 dp vertical padding, converted to pixels for the device
        // density.
        int padding = DisplayUtil.dp2Px(_mActivity, 8);
        int vPadding = DisplayUtil.dp2Px(_mActivity, 4);
        mEditText.setCompoundDrawablePadding(padding);
        mEditText.setPadding(padding, vPadding, padding, vPadding);
        mEditText.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mEditText.setTextSize(14);
        // The keyboard shows a search key whose press is handled below, and single-line mode keeps
        // Enter from adding a new line.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setSingleLine(true);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input trims to empty and gets the toast instead of a search;
                    // the key itself is not passed on, because initData reads it back from the
                    // box.
                    String key = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        onRefresh();
                    } else {
                        ToastUtil.showToast("搜索内容不能为空", false);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        ImageView closeView = toolbar.createRightView(ImageView.class);
        closeView.setImageResource(R.drawable.ic_close_white);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        toolbar.build();
        toolbar.getBackgroundView().setBackgroundResource(R.color.colorAccent);
        return true;
    }

    @Override
    protected List<News> onParseListEntry(String content) {
        return JSON.parseArray(content, News.class);
    }

    @Override
    protected void initData() {
        String key = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {//已经有搜索内容不再添加热门搜索
            searchNews(key);
        } else if (getCurPage() > 0) {
            // The hot keywords are one page.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // With an empty box on the first page, the hot keywords arrive as a JSON array of
            // strings. Each becomes a News row carrying only a title and style "-1", and the rows
            // are appended to what the adapter already holds.
            ApiHelper.doGetHotKeys(new BaseHttpCallBack() {
                @Override
                public void onSuccess(String content) {
                    List<String> hotKeys = JSON.parseArray(content, String.class);
                    List<News> data = new ArrayList<>();
                    for (String hot : hotKeys) {
                        News news = new News();
                        news.setStyle("-1");
                        news.setTitle(hot);
                        data.add(news);
                    }
                    getAdapter().addData(data);
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showToast(msg, false);
                }
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        News news = (News) adapter.getItem(position);
        // An item type of -1 is handled as a hot keyword row, and its title is copied into the box
        // so the refresh searches for it.
        if (news.getItemType() == -1) {
            mEditText.setText(news.getTitle());
            onRefresh();
        } else if (news.isVideo()) {
            // Video items open the player with their id, cover image and video file, and every
            // other item opens its content URL in the browser screen.
            getRootFragment().start(VideoFragment.newInstance(news.getId(), news.getImage1(), news.getVedio_file()));
        } else {
            getRootFragment().start(BrowserFragment.newInstance(news.getContent_url(), news.getId()));
        }
    }
}
