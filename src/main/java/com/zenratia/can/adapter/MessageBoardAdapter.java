/*
 * Shows a message item with its creation time as the header, then its title, its modification time
 * as the date and its from_message text. Both times are formatted by TimeUtils.millis2String.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.MessageItem;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageBoardAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {

    public MessageBoardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        helper.setText(R.id.tv_header, TimeUtils.millis2String(item.getCreated()));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getModified()));
        helper.setText(R.id.tv_content, item.getFrom_message());

    }

}
