/*
 * Adapter for MessageItem rows whose convert binds nothing, so each row shows only what its layout
 * itself contains.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.bean.MessageItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageDetailAdapter extends BaseQuickAdapter<MessageItem,BaseViewHolder> {

    public MessageDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {

    }
}
