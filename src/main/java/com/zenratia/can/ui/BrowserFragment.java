/*
 * Shows one news article in a WebView with its counts, share buttons, recommendations and a paged
 * comment list, and lets the user like, collect, comment, share, copy the link, change text zoom
 * and dim the window. initView reads the URL and id from the arguments and wires the views, and
 * setupWebView loads the URL if one was given. initData then requests the detail and the first
 * comment page; the detail fills counts, flags and recommendations, and supplies content_url when
 * no URL was passed. mEntry stays null until the detail arrives, and collecting, copying and
 * sharing return early until then. Clicks from the bottom bar and from the more sheet all go to
 * one onClick.
 */
package com.zenratia.can.ui;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.NewsCommentAdapter;
import com.zenratia.can.adapter.NewsListAdapter;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.base.widget.RootLayout;
import com.zenratia.can.bean.News;
import com.zenratia.can.bean.NewsComment;
import com.zenratia.can.bean.User;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.TextWatchWrapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * web浏览界面
 */

public class BrowserFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter
        .RequestLoadMoreListener {
    /**
     * The value under this key is the page URL, not a title: newInstance stores the url argument
     * here and initView reads it back into mUrl.
     */
    private static final String KEY_TITLE = "title";    /**参数1*/
    private static final String KEY_ID = "id";          /** 参数2*/
    private static final String TAG = "BROWSER_FRAGMENT";   /**日志标签*/

    /**
     * Stays 0 when the fragment has no arguments, and is sent as-is in the detail, comment, like,
     * collect and publish requests.
     */
    private long mId;                                       /** 新闻id*/
    /**
     * Null or empty means no URL was passed, so the detail's content_url is loaded once the detail
     * arrives.
     */
    private String mUrl;                                  /** 新闻页面地址*/
    private WebView mWebView;
    /**
     * Null until the detail request succeeds. likeNews and collectNews then change its is_like and
     * is_wishlist flags locally.
     */
    private News mEntry;                                    /** 新闻详情实体*/
    private ImageView mTvShareCircle;                       /**  文章下方分享到朋友圈*/
    private ImageView mTvShareWx;                           /**  文章下方分享到微信*/
    private View mTvShareQQ;                                /**  文章下方分享到QQ*/
    private View mTvShareWeibo;                             /**  文章下方分享到新浪微博*/
    private ImageView mIvCollect;                           /**  文章下方收藏*/
    private TextView mTvLookCount;                          /**  观看文章人数*/
    private TextView mTvGoodLike;                           /**  文章点赞*/
    private RecyclerView mRecyclerRecommend;
    private NewsListAdapter mRecommendAdapter;
    private RecyclerView mRecyclerComment;
    private NewsCommentAdapter mCommentAdapter;
    private BottomSheetDialog bottomSheetDialog;            /**底部点击三个点后出现的弹窗*/
    private TextView mTvCommentCount;                       /**  评论数*/
    private TextView mTvCollect;

    /**
     * The activity's window, whose alpha the ll_model option reads and animates through
     * dimBackground.
     */
    private Window window;
    private View mLayoutView;
    private EditText mEditComment;                          /**  评论文章*/
    private NestedScrollView mScrollView;
    private TextView mTvRecommend;
    /**
     * Local copies of the like and wishlist counts. They are seeded from the detail, then stepped
     * by likeNews and collectNews so the labels change without a refetch.
     */
    private int mLikeCount;
    private int mWishlistCount;
    private TextView mTvCommentFlag;
    private TextView mTvPublish;
    /**
     * Index of the comment page to request. It starts at 0, onLoadMoreRequested increases it and a
     * failed page steps it back.
     */
    private int mCurPage;

    /**WebViewClient监听*/
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Runs when the WebView finishes a page, so the success state waits for the page rather
        // than for the detail or comment requests.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 页面加载完成后切换状态
            setState(RootLayout.STATE_SUCCESS);
        }
    };

    /**网络请求API 评论*/
    private BaseHttpCallBack mCommentHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            List<NewsComment> comments = JSON.parseArray(json, NewsComment.class);
            // Page 0 replaces whatever the list holds and later pages append. For example, page 0
            // with 10 comments fills the list, page 1 with 10 more adds them below, and an empty
            // page 2 calls loadMoreEnd so no further page is asked for.
            if (mCurPage == 0) {
                mCommentAdapter.replaceData(comments);
            } else {
                mCommentAdapter.addData(comments);
            }
            if (comments.isEmpty()) {
                mCommentAdapter.loadMoreEnd();
            } else {
                mCommentAdapter.loadMoreComplete();
            }
        }

        @Override
        public void onFailure(String message) {
            // A failed first page is only reported: mCurPage stays 0 and the adapter's load-more
            // state is left as it was.
            ToastUtil.showToast(message, false);
            // A failed later page is asked for again when the list's retry is tapped.
            if (mCurPage > 0) {
                // Stepping back keeps the retry on the same page: a failure on page 2 sets
                // mCurPage to 1, and the retry's onLoadMoreRequested increments it back to 2.
                mCurPage--;
                mCommentAdapter.loadMoreFail();
            }
        }
    };

    /**
     * Option labels shown by showFontDialog; the index the user picks is used to read fontSize.
     */
    private String[] mFontSizeNames = new String[]{"小", "中", "大", "特大"};
    /**
     * These are text-zoom percentages, 100 being normal size. They pair index by index with
     * mFontSizeNames, so position 2 ("大") gives 110. Both arrays must keep the same length and order.
     */
    private int[] fontSize = new int[]{90, 100, 110, 120};

    /**
     * The url argument is loaded as the page URL by setupWebView, and the id selects the detail
     * and comment requests.
     */
    public static BrowserFragment newInstance(String url, long id) {
        Bundle args = new Bundle();
        // Stored under KEY_TITLE, the key initView reads into mUrl.
        args.putString(KEY_TITLE, url);
        args.putLong(KEY_ID, id);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    /**
     * 初始化View
     * @param view
     */
    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();

        // Without arguments, mUrl stays null and mId stays 0, so setupWebView loads nothing and
        // the later requests use id 0.
        if (bundle != null) {
            mUrl = bundle.getString(KEY_TITLE);
            mId = bundle.getLong(KEY_ID);
        }

        mWebView = view.findViewById(R.id.webView);
        // Must come after the arguments are read, because setupWebView loads mUrl straight away.
        setupWebView();

        // Kept for dimBackground and the ll_model toggle, which read and write this window's
        // attributes.
        window = _mActivity.getWindow();

        /**View: 点和赞 观看数量和评论数量*/
        mTvLookCount = view.findViewById(R.id.tv_look_count);
        mTvGoodLike = view.findViewById(R.id.tv_good_like);
        mTvGoodLike.setOnClickListener(this);

        /**文章下方分享出去的按钮(微信朋友圈 微信 QQ 新浪微博)*/
        mTvShareCircle = view.findViewById(R.id.tv_share_circle);
        mTvShareCircle.setOnClickListener(this);
        mTvShareWx = view.findViewById(R.id.tv_share_wx);
        mTvShareWx.setOnClickListener(this);
        mTvShareQQ = view.findViewById(R.id.tv_share_qq);
        mTvShareQQ.setOnClickListener(this);
        mTvShareWeibo = view.findViewById(R.id.tv_share_weibo);
        mTvShareWeibo.setOnClickListener(this);

        mIvCollect = view.findViewById(R.id.iv_collect);
        mIvCollect.setOnClickListener(this);
        /* tv_recommond ---->   推荐视频 */
        mTvRecommend = view.findViewById(R.id.tv_recommend);

        /**看了本文的人也看了...的界面*/
        mRecyclerRecommend = view.findViewById(R.id.recycler_recommend);
        mRecyclerRecommend.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecommendAdapter = new NewsListAdapter(null);
        /**看了本文的人也看了....下方的 item => News的实体对象*/
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are News objects from the detail's recommend_vedio list. isVideo decides
                // between the video screen and a nested browser page, and either is pushed with
                // start on top of this fragment.
                News news = (News) adapter.getItem(position);
                if (news.isVideo()) {
                    start(VideoFragment.newInstance(news.getId(), news.getImage1(),
                            news.getVedio_file()));
                } else {
                    // A non-video item opens another browser page, with its content_url passed as
                    // the url argument.
                    start(newInstance(news.getContent_url(), news.getId()));
                }
            }
        });
        mRecyclerRecommend.setAdapter(mRecommendAdapter);

        mRecyclerComment = view.findViewById(R.id.recycler_comment);
        mRecyclerComment.setLayoutManager(new LinearLayoutManager(_mActivity));
        /**评论内容*/
        mCommentAdapter = new NewsCommentAdapter(R.layout.recycler_item_news_comment);
        // The adapter shows this view while the comment list holds no items.
        View emptyView = View.inflate(_mActivity, R.layout.layout_empty, null);
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable
                .ic_state_smile);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("等你来评论");
        mCommentAdapter.setEmptyView(emptyView);
        // Reaching the end of the comment list calls onLoadMoreRequested on this fragment, which
        // asks for the next page.
        mCommentAdapter.setOnLoadMoreListener(this, mRecyclerComment);
        mRecyclerComment.setAdapter(mCommentAdapter);

        /**发表评论*/
        view.findViewById(R.id.tv_comment).setOnClickListener(this);
        /**评论图标*/
        view.findViewById(R.id.fl_comment_icon).setOnClickListener(this);
        mTvCommentCount = view.findViewById(R.id.tv_comment_count);

        mTvCollect = view.findViewById(R.id.tv_collect);
        mTvCollect.setOnClickListener(this);

        // The comment input panel: tv_comment shows it with the keyboard, and a touch on the
        // scroll view hides both.
        mLayoutView = view.findViewById(R.id.layout_input);

        mEditComment = view.findViewById(R.id.edit_comment);
        mEditComment.addTextChangedListener(new TextWatchWrapper() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Any non-empty text selects the publish button, spaces included, while
                // publishComment still drops input that is blank after trimming. mTvPublish is
                // looked up at the end of this method, before any typing can reach this listener.
                mTvPublish.setSelected(s.length() > 0);
            }
        });

        mScrollView = view.findViewById(R.id.scrollView);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture hides an open input panel and the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mLayoutView.getVisibility() == View.VISIBLE) {
                        mLayoutView.setVisibility(View.GONE);
                        hideSoftInput();
                    }
                }
                // Returning false leaves the event to the scroll view, so the same touch still
                // scrolls.
                return false;
            }
        });

        mTvCommentFlag = view.findViewById(R.id.tv_comment_flag);
        mTvPublish = view.findViewById(R.id.tv_publish);
        mTvPublish.setOnClickListener(this);
    }

    private void setupWebView() {
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // Installs the client whose onPageFinished moves the screen out of its loading state.
        mWebView.setWebViewClient(mWebViewClient);

        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {

            // A stored zoom percentage, if there is one, overrides the default. showFontDialog
            // does not store its choice, so each new page starts from this cached value.
            String fontSize = CacheManager.getInstance().getFontSize();

            if (!TextUtils.isEmpty(fontSize)) {
                webSettings.setTextZoom(Integer.parseInt(fontSize));
            }

            webSettings.setJavaScriptEnabled(true);   // webview支持JavaScript脚本运行
            webSettings.setDomStorageEnabled(true);   // 支持 DOM storage
            webSettings.setDatabaseEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheEnabled(true);
            // 8 * 1024 * 1024 bytes, that is 8 MiB, caps the application cache.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setSavePassword(false);
            webSettings.setSupportZoom(true);           // 支持缩放
            // Per WebSettings, an empty string makes the WebView use its default user agent.
            webSettings.setUserAgentString("");
            // File URLs may be opened, but script in a file page may read neither other file URLs
            // nor any other origin.
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);

            // When no URL was passed, loading is left to initData, which uses the detail's
            // content_url.
            if (!TextUtils.isEmpty(mUrl)) {
                mWebView.loadUrl(mUrl);
            }
        }
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // The back arrow runs onFinishEvent before pop removes this fragment.
        ImageView leftView = toolbar.createLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable
                .ic_arrow_white));
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishEvent();
                pop();
            }
        });

        ImageView centerView = toolbar.createCenterView(ImageView.class);
        centerView.setImageResource(R.drawable.logo_white);


        // The more button opens the bottom sheet built by showMoreDialog.
        ImageView imageView = toolbar.createRightView(ImageView.class);
        imageView.setImageResource(R.drawable.ic_more);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

        toolbar.build();
        toolbar.getBackgroundView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        return true;
    }

    /**
     * 显示标题上的三个点的Dialog内容
     */
    private void showMoreDialog() {
        // Each call builds a new sheet and replaces the field, so onClick, share and
        // showFontDialog dismiss the sheet shown last.
        bottomSheetDialog = new BottomSheetDialog(_mActivity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_browser, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // Every option row reports to this fragment's onClick, sharing its share, copy, font and
        // dim handling with the bottom-bar buttons.
        view.findViewById(R.id.ll_wx).setOnClickListener(this);
        view.findViewById(R.id.ll_wx_circle).setOnClickListener(this);
        view.findViewById(R.id.ll_weibo).setOnClickListener(this);
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_font).setOnClickListener(this);
        view.findViewById(R.id.ll_model).setOnClickListener(this);
        view.findViewById(R.id.ll_copy_url).setOnClickListener(this);

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    @Override
    protected void initData() {

        /** 获取新闻详情，未传入地址时加载详情中的地址 */
        ApiHelper.doGetNewsDetail(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                mEntry = JSON.parseObject(json, News.class);
                if (mEntry != null) {
                    if (TextUtils.isEmpty(mUrl)) {
                        mWebView.loadUrl(mEntry.getContent_url());
                    }

                    if (TextUtils.equals("0", mEntry.getComment_view_on())) {   /** 是否显示观看数量和评论数量*/
                        mTvLookCount.setVisibility(View.INVISIBLE);
                        mTvCommentCount.setVisibility(View.INVISIBLE);
                    } else {
                        mTvLookCount.setVisibility(View.VISIBLE);
                        mTvCommentCount.setVisibility(View.VISIBLE);
                    }

                    /**观察数量*/
                    mTvLookCount.setText(String.valueOf(mEntry.getClick_count()) + "次观看");
                    /**点赞数*/
                    mLikeCount = mEntry.getLike_count();
                    // Seeds mLikeCount and mWishlistCount, which likeNews and collectNews then
                    // step locally.
                    mTvGoodLike.setText(String.valueOf(mLikeCount));
                    mWishlistCount = mEntry.getWishlist_count();
                    /**收藏*/
                    mTvCollect.setText(String.valueOf(mWishlistCount));
                    /**评论*/
                    mTvCommentCount.setText(String.valueOf(mEntry.getComment_count()));

                    // A flag equal to "1" marks the item as collected or liked. Any other value,
                    // null included, leaves the view unselected.
                    mTvCollect.setSelected(TextUtils.equals("1", mEntry.getIs_wishlist()));
                    mTvGoodLike.setSelected(TextUtils.equals("1", mEntry.getIs_like()));
                    mIvCollect.setSelected(TextUtils.equals("1", mEntry.getIs_wishlist()));

                    /** 推荐的文章*/
                    List<News> recommendNews = mEntry.getRecommend_vedio();
                    // With no recommendations, both the heading and the list are hidden; a
                    // non-empty list replaces the adapter's data.
                    if (recommendNews == null || recommendNews.isEmpty()) {
                        mTvRecommend.setVisibility(View.GONE);
                        mRecyclerRecommend.setVisibility(View.GONE);
                    } else {
                        mRecommendAdapter.replaceData(recommendNews);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, false);
            }
        });

        sendCommentReq();
    }

    /**
     * Requests page mCurPage for article mId. Every reply goes to mCommentHandler, which decides
     * between replacing and appending.
     */
    private void sendCommentReq() {
        /**文章列表的评论*/
        ApiHelper.doGetNewsCommentList(mCurPage, mId, mCommentHandler);
    }

    /**
     * @param view 实现的点击监听
     */
    @Override
    public void onClick(View view) {
        // Bottom-bar views and the more sheet's rows share cases, so each action behaves the same
        // from either place.
        switch (view.getId()) {
            case R.id.iv_collect:
            case R.id.tv_collect:
                /**监听收藏的icon&text*/
                collectNews();
                break;
            case R.id.ll_copy_url:
                // The sheet exists here, because ll_copy_url is only on it.
                bottomSheetDialog.dismiss();
                copyUrl();
                break;
            case R.id.tv_share_circle:
            case R.id.ll_wx_circle:
                /** 表浏览器下方的分享出去的文字和图标 */
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_wx:
            case R.id.ll_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_qq:
            case R.id.ll_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_weibo:
            case R.id.ll_weibo:
                /**前面都ID都是浏览器下面的分享出去*/
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_good_like:
                /**监听浏览器界面点赞监听*/
                likeNews();
                break;
            case R.id.tv_comment:
                /** 写评论内容，发布评论*/
                mLayoutView.setVisibility(View.VISIBLE);
                // The panel stays open until a touch on the scroll view hides it along with the
                // keyboard.
                showSoftInput(mEditComment);
                break;

            case R.id.ll_model:
                // The toggle compares the window alpha with 0.5f exactly. A finished dim leaves
                // exactly 0.5f, so the next tap brightens back to 1.0. A tap during an animation
                // finds a value in between, so it dims again starting from 1.0.
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes.alpha == 0.5f) {
                    dimBackground(0.5f, 1.0f);
                } else {
                    dimBackground(1.0f, 0.5f);
                }
                break;
            case R.id.tv_publish:
                /** 发布评论*/
                publishComment();
                break;
            case R.id.ll_font:
                showFontDialog();
                break;
            default:
                break;
        }
    }

    private void showFontDialog() {
        // Closes the more sheet first; the font option is only on that sheet, so the field is set.
        bottomSheetDialog.dismiss();
        new MaterialDialog.Builder(_mActivity)
                .title("修改字体大小")
                .items(mFontSizeNames).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (mWebView != null) {
                    WebSettings settings = mWebView.getSettings();
                    // Takes effect on this WebView only and is not stored, so a later browser page
                    // opens with the cached size.
                    settings.setTextZoom(fontSize[position]);
                }
            }
        }).negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void dimBackground(float from, float to) {
        /**获取window 修改其透明度属性*/
        /**alpha 在 from 与 to 之间渐变*/
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        // The window alpha moves from the from value to the to value over 500 milliseconds, one
        // attribute update per animation frame.
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The attributes are fetched fresh each frame and written back with setAttributes,
                // which applies the new alpha to the window.
                WindowManager.LayoutParams params = window.getAttributes();
                float alpha = (float) animation.getAnimatedValue();
                params.alpha = alpha;
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    private void copyUrl() {
        // The link comes with the detail: nothing is copied before it has arrived.
        if (mEntry == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies share_url, not the content_url loaded in the WebView.
        ClipData clipData = ClipData.newPlainText("Label", mEntry.getShare_url());
        cm.setPrimaryClip(clipData);
        ToastUtil.showToast("复制链接成功", true);
    }

    /**
     * ShareMedia 分享  友盟分享插件
     * 分享网页链接
     * @param shareMedia
     */
    private void share(SHARE_MEDIA shareMedia) {
        // The bottom-bar buttons call this while the sheet is closed or was never built, hence the
        // null and showing checks.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        // The link comes with the detail: nothing is shared before it has arrived.
        if (mEntry == null) {
            return;
        }

        // This dialog stays up until a share callback dismisses it; onStart shows it again with a
        // sharing message once sharing begins.
        showProgressDialog("加载中...");

        // The shared card holds share_url, uses the title as both heading and description, and
        // uses the app icon as thumbnail.
        UMWeb umWeb = new UMWeb(mEntry.getShare_url());
        umWeb.setTitle(mEntry.getTitle());
        umWeb.setDescription(mEntry.getTitle());
        umWeb.setThumb(new UMImage(_mActivity, R.drawable.app_icon));

        new ShareAction(_mActivity)
                .setPlatform(shareMedia)
                .withMedia(umWeb)
                .setCallback(mShareListener)
                .share();
    }

    /**UMShareListener回调分享结果*/
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
            showProgressDialog("分享中...");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The result, error and cancel callbacks each dismiss the progress dialog opened in
            // share.
            dismissProgressDialog();
            ToastUtil.showToast("分享成功", true);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissProgressDialog();
            // String.valueOf turns a null message into the text null for the log line.
            Log.d("share_log", String.valueOf(t.getMessage()));
            ToastUtil.showToast("分享失败", false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissProgressDialog();
            ToastUtil.showToast("分享取消", false);
        }
    };

    /**文章下方的点赞！ */
    private void likeNews() {
        // The request carries only mId, so it can run before the detail arrives; mEntry is updated
        // only when present.
        ApiHelper.doLikeNews(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // Every success counts up by one and marks the item liked. The current is_like
                // value is not checked. A detail that comes later brings the server's counts.
                if (mEntry != null) {
                    mEntry.setIs_like("1");
                }
                mLikeCount++;
                ToastUtil.showToast("点赞成功", true);
                mTvGoodLike.setText(String.valueOf(mLikeCount));
                mTvGoodLike.setSelected(true);  /**点赞后设为选中状态*/
            }

            @Override
            public void onFailure(String message) {
                // A failure leaves the count and the selected state unchanged.
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**文章下方的收藏*/
    private void collectNews() {
        // The same request adds and removes, so it waits for the detail's is_wishlist.
        if (mEntry == null) {
            return;
        }
        ApiHelper.doCollectNews(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // The same request is sent either way. The local flag and count are flipped from
                // the current is_wishlist value.
                if (TextUtils.equals("1", mEntry.getIs_wishlist())) {
                    mEntry.setIs_wishlist("0");
                    // For example, is_wishlist "1" with 12 collections becomes "0" with 11.
                    mWishlistCount--;
                    ToastUtil.showToast("取消收藏成功", true);
                } else {
                    mEntry.setIs_wishlist("1");
                    mWishlistCount++;
                    ToastUtil.showToast("收藏成功", true);
                }
                mTvCollect.setText(String.valueOf(mWishlistCount));

                // The icon and the text are kept in the same selected state.
                mTvCollect.setSelected(TextUtils.equals("1", mEntry.getIs_wishlist()));
                mIvCollect.setSelected(TextUtils.equals("1", mEntry.getIs_wishlist()));

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**发布评论 */
    private void publishComment() {
        // Empty or blank input is not sent.
        if (TextUtils.isEmpty(mEditComment.getText().toString().trim())) {
            return;
        }
        showProgressDialog("发送中...");
        // The trimmed text is captured here for both the request and the comment added on success.
        final String content = mEditComment.getText().toString().trim();
        ApiHelper.doPublishComment(mId, content, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // createComment closes the progress dialog on this path; onFailure closes it on
                // the other.
                createComment(content);
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }

    private void createComment(String content) {
        // Builds a local copy of the new comment instead of reloading the list from the server.
        mEditComment.setText("");
        dismissProgressDialog();
        ToastUtil.showToast("发布成功", true);
        /**将评论内容封装进去*/
        NewsComment newsComment = new NewsComment();
        newsComment.setComment(content);
        // Divides milliseconds by 1000, so created holds whole seconds.
        newsComment.setCreated(System.currentTimeMillis() / 1000);

        User user = CacheManager.getInstance().getUser();
        // Without a cached user, the name and avatar stay unset.
        if (user != null) {
            newsComment.setCustomer_name(user.getName());
            newsComment.setCustomer_head_image(user.getHead_image());
        }

        // The new comment goes to position 0, and loadMoreEnd then stops further paging of the
        // list.
        mCommentAdapter.addData(0, newsComment);
        mCommentAdapter.loadMoreEnd();

        // post runs the scroll after the pending layout, so the flag's position includes the new
        // row. The outer view scrolls to the flag's bottom and the list to its first row, which
        // brings the new comment into view.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mTvCommentFlag.getBottom());
                mRecyclerComment.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment comes before the request so mCommentHandler sees the page just asked for;
        // a failure steps it back.
        mCurPage++;
        sendCommentReq();
    }
}
