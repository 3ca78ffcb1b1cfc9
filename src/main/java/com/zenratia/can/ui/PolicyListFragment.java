/*
 * Shows one page of the policy pager as a news list, with "敬请期待" and a smile icon as its empty
 * state. newInstance stores the page position and channel id in the arguments, and setupArguments
 * reads them back. Loading starts in onLazyInitView. Positions above 1 fetch the news of the
 * channel id; positions 0 and 1 fetch the hot policy list and pass the position itself.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratia.can.R;
import com.zenratia.can.net.ApiHelper;

public class PolicyListFragment extends NewsListFragment {
    public static final String KEY_POSITION = "position";
    public static final String KEY_ID = "id";

    private int mPosition;
    private long mId;

    public static PolicyListFragment newInstance(int position, long id) {
        Bundle args = new Bundle();

        args.putInt(KEY_POSITION, position);
        args.putLong(KEY_ID, id);

        PolicyListFragment fragment = new PolicyListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void setupArguments() {
        super.setupArguments();

        Bundle args = getArguments();
        if (args != null) {
            mPosition = args.getInt(KEY_POSITION);
            mId = args.getLong(KEY_ID);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        getStateLayout().getTvEmpty().setText("敬请期待");
        getStateLayout().getIvEmpty().setImageResource(R.drawable.ic_state_smile);

        setSwipeBackEnable(false);

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {}

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        initData();
    }

    @Override
    protected void initData() {
        // Channel tabs sit above position 1; the two fixed tabs send their index (0 or 1) to the
        // hot-list request, and their id of -1 is unused.
        if (mPosition > 1) {
            ApiHelper.doGetNewsList(getCurPage(),mId, "1", null, getHandler());
        } else {
            ApiHelper.doGetPolicyHotList(getCurPage(), mPosition, getHandler());
        }
    }
}
