/*
 * Searches products and shows the results in a two-column grid. The toolbar holds a back arrow, a
 * search field and a close button. Pressing the keyboard's search action with non-empty trimmed
 * text stores the keywords and calls onRefresh. initData sends no request before the first search
 * and afterwards asks for the current page with the stored keywords. Tapping a product opens its
 * detail screen; tapping an item's child view adds that product to the cart. Each successful add
 * raises the goods count, which is passed on to detail screens.
 */
package com.zenratia.can.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.GoodsListAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.Goods;
import com.zenratia.can.bean.GoodsListEntry;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 搜索
 */
public class ProductSearchFragment extends BaseListFragment<Goods> {

    private EditText mEditText;
    /**
     * The keywords of the last search; null until the first one.
     */
    private String mKeywords;

    /**
     * Starts from the "goodNum" argument, grows by one per successful cart add, and is handed to
     * each detail screen opened.
     */
    private int mGoodNum;

    public static ProductSearchFragment newInstance(int goodNum) {
        Bundle args = new Bundle();
        args.putInt("goodNum", goodNum);

        ProductSearchFragment fragment = new ProductSearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mGoodNum = bundle.getInt("goodNum");
        }
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {

        ImageView ivLeft = toolbar.createLeftView(ImageView.class);
        ivLeft.setImageResource(R.drawable.ic_arrow_white);
        ivLeft.setOnClickListener(view -> pop());

        mEditText = toolbar.createCenterView(EditText.class, null,
                new int[]{8, 0, 8, 0});
        mEditText.setHint("搜索");
        mEditText.setBackgroundResource(R.drawable.shape_bg_search);
        Drawable drawable = getResources().getDrawable(R.drawable.search_gray);
        mEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // This is the 8dp horizontal padding, used both between the icon and the
        // text and on the left and right edges; top is the 4dp vertical padding.
        int padding = DisplayUtil.dp2Px(_mActivity, 8);
        int top = DisplayUtil.dp2Px(_mActivity, 4);
        mEditText.setCompoundDrawablePadding(padding);
        mEditText.setPadding(padding, top, padding, top);
        mEditText.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mEditText.setGravity(Gravity.LEFT | Gravity.CENTER);
        mEditText.setTextSize(14.0f);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setSingleLine(true);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; whitespace-only input is trimmed to empty and
                // produces a toast instead of a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        searchGoods(key);
                    } else {
                        ToastUtil.showToast("搜索内容不能为空", false);
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        ImageView ivRight = toolbar.createRightView(ImageView.class);
        ivRight.setImageResource(R.drawable.ic_close_white);
        ivRight.setOnClickListener(view -> pop());

        toolbar.build();
        toolbar.getBackgroundView().setBackgroundResource(R.color.colorAccent);
        return true;
    }

    /**
     * Nothing loads until the user submits a search; later pages repeat its keywords.
     */
    @Override
    protected void initData() {
        if (mKeywords != null) {
            ApiHelper.doGetGoodsList(getCurPage(), 0, 0, mKeywords, getHandler());
        }
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    private void searchGoods(String keywords) {
        // Stored before onRefresh so the reload in initData uses the new keywords, and later pages
        // keep using them.
        mKeywords = keywords;
        onRefresh();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Two columns, which matches the width computed in onCreateAdapter.
        getRecyclerView().setLayoutManager(new GridLayoutManager(_mActivity, 2));
    }

    @Override
    protected BaseQuickAdapter<Goods, BaseViewHolder> onCreateAdapter() {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int screenWidth = dm.widthPixels;
        // Subtracts three 10dp gaps (left, middle, right) and halves the rest; with a 1080px
        // screen and 10dp at 30px, each item is (1080 - 90) / 2 = 495px wide.
        int itemWidth = (screenWidth - DisplayUtil.dp2Px(_mActivity, 10) * 3) / 2;

        return new GoodsListAdapter(R.layout.list_item_goods, itemWidth);
    }

    @Override
    protected List<Goods> onParseListEntry(String entity) {
        GoodsListEntry listEntry = JSON.parseObject(entity, GoodsListEntry.class);
        // A body that parses to null gives a null list rather than an exception.
        return listEntry != null ? listEntry.getProduct() : null;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        Goods goods = (Goods) adapter.getItem(position);
        getRootFragment().start(GoodsDetailFragment.newInstance(goods.getId(), mGoodNum));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Goods goods = (Goods) adapter.getItem(position);
        // Any child view with a click listener on the item adds its product to the cart.
        addToCar(goods.getId());
    }

    private void addToCar(long id) {
        ApiHelper.doAddGoodsToCar(id, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // The count changes only after the server accepts the add; a failure leaves it
                // unchanged.
                mGoodNum++;
                ToastUtil.showToast("添加购物车成功", true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("添加购物车失败", false);
            }
        });
    }

}
