/*
 * Base for detail screens fed by one network answer. getHandler hands out a single shared
 * callback. On success it parses the JSON through onParseEntry and passes a non-null result to
 * executeSuccessEntry, and only then switches the state layout to success. On failure it shows the
 * error state with the message.
 */
package com.zenratia.can.base;

import com.zenratia.can.base.widget.RootLayout;
import com.zenratia.can.net.BaseHttpCallBack;

/**
 * 类似于详情页的界面封装
 */

public abstract class BaseDetailFragment<T> extends BaseFragment{

    private BaseHttpCallBack mDetailHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            T entry = onParseEntry(json);
            // A null parse result counts as an error, so executeSuccessEntry is never called with
            // null.
            if (entry == null) {
                setState(RootLayout.STATE_ERROR);
                return;
            }
            executeSuccessEntry(entry);
            setState(RootLayout.STATE_SUCCESS);
        }

        @Override
        public void onFailure(String message) {
            setState(RootLayout.STATE_ERROR);
            // getStateLayout is only set in onCreateView, so this callback must not fire before the
            // view exists.
            getStateLayout().getTvError().setText(message);
        }
    };

    /**
     * 在业务返回时通过数据加载界面
     */
    protected abstract void executeSuccessEntry(T entry);

    /**
     * 对返回的json进行解析
     */
    protected abstract T onParseEntry(String json);

    /**
     * 获取一个数据回调
     *
     * @return
     */
    public BaseHttpCallBack getHandler() {
        return mDetailHandler;
    }
}
