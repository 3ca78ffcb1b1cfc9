/*
 * Lets the user rate and comment on a product from an order. The arguments carry the order number,
 * product id and product image; onCreate reads them, and initView loads the image into the header.
 * The toolbar's submit button calls publishComment. It refuses a zero rating, sends a blank
 * comment as null and shows a progress dialog before the request. The shared callback dismisses
 * that dialog in both outcomes. On success it shows a toast and pops the screen; on failure it
 * shows the server message and keeps the form so the user can submit again.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.willy.ratingbar.BaseRatingBar;

public class PublishServiceFragment extends BaseSimpleFragment {

    private static final String ORDER_NUM = "orderNum";
    private static final String PRODUCT_ID = "product_id";
    private static final String PRODUCT_IMAGE = "productImage";

    private ImageView mIvGoods;
    private TextView mTvTitle;
    private BaseRatingBar mRatingBar;
    private EditText mEditComment;
    private CheckBox mCheckbox;

    private String mOrderNum;
    private long mProductId;
    private String mProductImage;

    /**
     * Every submission reuses this one callback, so the dialog shown in publishComment is always
     * dismissed by it.
     */
    private BaseHttpCallBack mHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();

            ToastUtil.showToast("发布评论成功", true);

            // Leaves the form only after the server accepts the comment.
            pop();
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };


    /**
     * The three values are stored under the constant keys that onCreate reads back.
     */
    public static PublishServiceFragment newInstance(String orderNum, long productId, String productImage) {
        Bundle args = new Bundle();
        args.putString(ORDER_NUM, orderNum);
        args.putLong(PRODUCT_ID, productId);
        args.putString(PRODUCT_IMAGE,productImage);

        PublishServiceFragment fragment = new PublishServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderNum = bundle.getString(ORDER_NUM);
            mProductId = bundle.getLong(PRODUCT_ID);
            mProductImage = bundle.getString(PRODUCT_IMAGE);
        }

    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {

        TextView tvSubmitBtn = toolbar.createRightView(TextView.class);
        tvSubmitBtn.setText("提交");
        tvSubmitBtn.setTextSize(16.0f);
        tvSubmitBtn.setTextColor(getResources().getColor(R.color.white));
        tvSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishComment();
            }
        });

        // The submit button is created before the base class finishes the toolbar.
        return super.initTitle(toolbar);
    }

    @Override
    protected String setupTitle() {
        return "发表评价";
    }

    private void publishComment() {
        float rating = mRatingBar.getRating();
        // Submission is blocked while no star is given (the bar reads 0 until touched).
        if (rating == 0f) {
            ToastUtil.showToast("请给商品评分", false);
            return;
        }

        String comment = mEditComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            // A comment that is empty after trimming is sent as null rather than as an empty
            // string.
            comment = null;
        }

        // Shown before the request goes out; the callback closes it on success and on failure.
        showProgressDialog("提交中...");

        // The flag is the inverse of the checkbox: checked sends 0, unchecked sends 1.
        ApiHelper.doPublishProductComment(mOrderNum, mProductId, rating, comment,
                mCheckbox.isChecked() ? 0 : 1, mHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_service;
    }

    @Override
    protected void initView(View view) {
        mIvGoods = view.findViewById(R.id.iv_goods);
        // Uses mProductImage, which onCreate has already read from the arguments.
        GlideHelper.loadNewsImage(mIvGoods,mProductImage);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRatingBar = view.findViewById(R.id.rating_bar);
        mEditComment = view.findViewById(R.id.edit_comment);
        mCheckbox = view.findViewById(R.id.checkbox);
    }
}
