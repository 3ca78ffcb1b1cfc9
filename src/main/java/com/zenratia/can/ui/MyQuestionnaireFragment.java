/*
 * Lists the questionnaires the user took, all in one request with no paging. A delete icon in the
 * toolbar opens a confirmation dialog. On confirm, deleteAll sends the ids of every loaded item in
 * one request and, on success, refreshes the list. The flow goes initTitle, then
 * showConfirmDialog, then deleteAll, then onRefresh.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.MyQuestionnaireAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.QuestionnaireHistoryItem;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionnaireFragment extends BaseListFragment<QuestionnaireHistoryItem> {

    public static MyQuestionnaireFragment newInstance() {
        Bundle args = new Bundle();
        MyQuestionnaireFragment fragment = new MyQuestionnaireFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "参与的问卷";
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // The delete icon is added before calling the base implementation, so the base toolbar
        // setup still runs and its return value is kept.
        ImageView imageView = toolbar.createRightView(ImageView.class);
        imageView.setImageResource(R.drawable.ic_delete_white);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        return super.initTitle(toolbar);
    }

    /**
     * onAny fires for both buttons; only the positive one starts the delete, and the dialog is
     * dismissed in either case.
     */
    private void showConfirmDialog() {
        new MaterialDialog.Builder(_mActivity)
                .content("确认删除所参与的问卷？")
                .positiveText("确认")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            deleteAll();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deleteAll() {
        // The ids come from the adapter's current data, so only items loaded on screen are sent.
        // With an empty list the request still goes out, with no ids.
        List<QuestionnaireHistoryItem> historyItems = getAdapter().getData();
        List<Long> ids = new ArrayList<>();
        for (QuestionnaireHistoryItem historyItem : historyItems) {
            ids.add(historyItem.getId());
        }
        showProgressDialog("加载中...");
        ApiHelper.doDeleteAllQuestion(ids, new BaseHttpCallBack() {

            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                ToastUtil.showToast("删除成功", true);
                // After the server confirms the delete, the list is reloaded through the base
                // class's refresh so it shows the server's state.
                onRefresh();
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The whole list comes in one request, so there is no next page to load.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected BaseQuickAdapter<QuestionnaireHistoryItem, BaseViewHolder> onCreateAdapter() {
        return new MyQuestionnaireAdapter(R.layout.recycler_item_questionnaire);
    }

    @Override
    protected List<QuestionnaireHistoryItem> onParseListEntry(String json) {
        return JSON.parseArray(json, QuestionnaireHistoryItem.class);
    }

    @Override
    protected void initData() {
        // No page number is passed; the whole history comes back at once, which is why load-more
        // is turned off in initView.
        ApiHelper.doGetQuestionnaireHistoryList(getHandler());
    }
}
