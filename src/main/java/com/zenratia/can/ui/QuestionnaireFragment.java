/*
 * Lists the user's questionnaires, which arrive in one request with load-more turned off. The
 * response body is parsed as a JSON array of items. Tapping an item reports the click to the
 * server and opens the item's link in a browser fragment titled "调查问卷". A history icon in the
 * toolbar opens MyQuestionnaireFragment.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.QuestionnaireAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.QuestionnaireItem;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.SimpleHttpCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuestionnaireFragment extends BaseListFragment<QuestionnaireItem> {

    public static QuestionnaireFragment newInstance() {
        Bundle extras = new Bundle();
        QuestionnaireFragment fragment = new QuestionnaireFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "我的问卷";
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // Added before the base class builds the rest of the toolbar.
        ImageView ivHistory = toolbar.createRightView(ImageView.class);
        ivHistory.setImageResource(R.drawable.ic_question_history);
        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(MyQuestionnaireFragment.newInstance());
            }
        });
        return super.initTitle(toolbar);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The whole list comes in one request, so there is no next page to load.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected BaseQuickAdapter<QuestionnaireItem, BaseViewHolder> onCreateAdapter() {
        return new QuestionnaireAdapter(R.layout.recycler_item_questionnaire);
    }

    @Override
    protected List<QuestionnaireItem> onParseListEntry(String entity) {

        return JSON.parseArray(entity, QuestionnaireItem.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        QuestionnaireItem item = getAdapter().getItem(position);
        // Positions without an item are ignored, so no report is sent and no page opens.
        if (item != null) {
            // The report's result is not awaited; the questionnaire opens whether or not it
            // succeeds.
            ApiHelper.doClickQuestion(item.getId(), new SimpleHttpCallBack());
            start(BrowserUrlFragment.newInstance("调查问卷", item.getCall_link()));
        }

    }

    @Override
    protected void initData() {
        // No page number is sent, matching the single-request list set up in initView.
        ApiHelper.doGetQuestionnaireList(getHandler());
    }
}
