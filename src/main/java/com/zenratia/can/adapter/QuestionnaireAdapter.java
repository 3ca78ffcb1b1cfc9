/*
 * Binds questionnaire rows with a title and a header holding the created value formatted by
 * `TimeUtils.millis2String`, passed in without any unit conversion.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.QuestionnaireItem;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuestionnaireAdapter extends BaseQuickAdapter<QuestionnaireItem, BaseViewHolder> {

    public QuestionnaireAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_header, TimeUtils.millis2String(item.getCreated()));
    }
}
