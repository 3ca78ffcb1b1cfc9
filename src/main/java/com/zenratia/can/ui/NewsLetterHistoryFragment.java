/*
 * Lists past newsletter issues page by page and lets the user clear that list. initData requests
 * the page given by getCurPage, onParseListEntry turns the JSON into items shown by
 * NewsLetterHistoryAdapter, and tapping an item opens NewsLetterSimpleFragment for that issue's
 * date. A delete icon in the toolbar asks for confirmation before sending the delete request.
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
import com.zenratia.can.adapter.NewsLetterHistoryAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.NewsLetterItem;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsLetterHistoryFragment extends BaseListFragment<NewsLetterItem> {

	public static NewsLetterHistoryFragment newInstance() {
		Bundle args = new Bundle();
		NewsLetterHistoryFragment fragment = new NewsLetterHistoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public boolean initTitle(AppToolbar toolbar) {
		ImageView imageView = toolbar.createRightView(ImageView.class);
		imageView.setImageResource(R.drawable.ic_delete_white);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog();
			}
		});
		// The delete icon is added first, then the base class sets up the rest of the toolbar.
		return super.initTitle(toolbar);
	}

	private void showConfirmDialog() {
		new MaterialDialog.Builder(_mActivity)
				.content("确认要清空电子报已读列表？")
				.positiveText("确认")
				.negativeText("取消")
				.onAny(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// Only the positive button deletes; either button closes the dialog.
						if (which == DialogAction.POSITIVE) {
							doDeleteList();
						}
						dialog.dismiss();
					}
				})
				.show();
	}

	private void doDeleteList(){
		ApiHelper.doDeleteNewsLetterHistoryList(0, new BaseHttpCallBack() {
			@Override
			public void onSuccess(String json) {
				ToastUtil.showToast("删除成功",true);
				getAdapter().getData().clear();
				getAdapter().notifyDataSetChanged();
				setEmpty();
			}

			@Override
			public void onFailure(String message) {
				ToastUtil.showToast(message,false);
			}
		});
	}

	@Override
	protected String setupTitle() {
		return "往期阅读";
	}

	@Override
	protected BaseQuickAdapter<NewsLetterItem, BaseViewHolder> onCreateAdapter() {
		return new NewsLetterHistoryAdapter(R.layout.list_item_news_letter_history);
	}

	@Override
	protected List<NewsLetterItem> onParseListEntry(String netResultString) {
		return JSON.parseArray(netResultString, NewsLetterItem.class);
	}

	@Override
	protected void initData() {
		ApiHelper.doGetNewsLetterHistoryList(getCurPage(), getHandler());
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		super.onItemClick(adapter, view, position);
		NewsLetterItem newsLetterItem = (NewsLetterItem) adapter.getItem(position);
		// The simple view is opened by the issue's date string rather than its id.
		getRootFragment().start(NewsLetterSimpleFragment.newInstance(newsLetterItem.getNews_letter_date()));
	}
}
