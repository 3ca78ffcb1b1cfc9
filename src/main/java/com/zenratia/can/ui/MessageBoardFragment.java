/*
 * Shows a paged list of messages, supplying the list base class with an adapter, a JSON-array
 * parser and a page request. A toolbar icon opens the edit screen for a result. When that screen
 * reports RESULT_OK under FRAGMENT_REQUEST, the list reloads so the new message appears. Tapping a
 * row opens the detail screen for that row's id.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.MessageBoardAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.MessageItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageBoardFragment extends BaseListFragment<MessageItem> {

    public static MessageBoardFragment newInstance() {

        Bundle args = new Bundle();

        MessageBoardFragment fragment = new MessageBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "留言列表";
    }

    @Override
    public boolean initTitle(AppToolbar appToolbar) {
        // The icon is added before super.initTitle runs, and that call's return value is passed
        // through unchanged.
        ImageView ivMessage = appToolbar.createRightView(ImageView.class);
        ivMessage.setImageResource(R.drawable.ic_message_edit);
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startForResult(MessageEditFragment.newInstance(), FRAGMENT_REQUEST);
            }
        });
        return super.initTitle(appToolbar);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both checks must pass, so other request codes or an edit left without saving leave the
        // list as it is.
        if (requestCode == FRAGMENT_REQUEST && resultCode == RESULT_OK) {
            // 刷新留言列表
            onRefresh();
        }
    }

    @Override
    protected BaseQuickAdapter<MessageItem, BaseViewHolder> onCreateAdapter() {
        // The fragment_message_board layout id is passed to the adapter as its item layout.
        return new MessageBoardAdapter(R.layout.fragment_message_board);
    }

    @Override
    protected List<MessageItem> onParseListEntry(String response) {
        // The response must be a JSON array whose elements map onto MessageItem.
        return JSON.parseArray(response, MessageItem.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemClick(baseQuickAdapter, view, position);
        // The null check skips navigation when the adapter has no item at the tapped position.
        MessageItem item = getAdapter().getItem(position);
        if (item != null) {
            start(MessageDetailFragment.newInstance(item.getId()));
        }
    }

    @Override
    protected void initData() {
        // The page number comes from getCurPage, so paging is decided by the base class, and the
        // reply goes to its handler.
        ApiHelper.doGetMessageList(getCurPage(), getHandler());
    }
}
