/*
 * Shows one web page in a WebView under a title. newInstance stores the title and address in the
 * arguments Bundle, parseArguments reads them back into fields, initView configures the WebView
 * and its client, and initData loads the address. initView must therefore run before initData, or
 * mWebView is still null. The fragment switches to the success state once a page finishes loading.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.base.widget.RootLayout;

/**
 * A web page under a title.
 */
public class BrowserUrlFragment extends BaseFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    private String mTitle;
    private String mUrl;
    private WebView mWebView;

    public static BrowserUrlFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        BrowserUrlFragment fragment = new BrowserUrlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses a fixed title for callers that only have an address.
     */
    public static BrowserUrlFragment newInstance(String url) {
        return newInstance("内容详情", url);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        mTitle = bundle.getString(KEY_TITLE);
        mUrl = bundle.getString(KEY_URL);
    }

    @Override
    protected String setupTitle() {
        return mTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser_url;
    }

    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(R.id.webView);
        // JavaScript and DOM storage are turned on so that pages relying on scripts and
        // localStorage can render.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links that are followed load inside this WebView, so
        // onPageFinished fires for those pages too.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches the root layout to STATE_SUCCESS each time a page finishes; no other
                // state is set anywhere in this class.
                setState(RootLayout.STATE_SUCCESS);
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(mUrl);
    }
}
