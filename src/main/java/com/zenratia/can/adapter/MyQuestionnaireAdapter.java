/*
 * Shows each questionnaire history entry with its title, and its creation time formatted by
 * TimeUtils.millis2String in the header view.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.QuestionnaireHistoryItem;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyQuestionnaireAdapter extends BaseQuickAdapter<QuestionnaireHistoryItem, BaseViewHolder> {
    public MyQuestionnaireAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireHistoryItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_header, TimeUtils.millis2String(item.getCreated()));
    }
}
