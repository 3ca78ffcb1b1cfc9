/*
 * Loads one message by id and shows its title, content, date, reply and up to three thumbnails.
 * newInstance stores the id under KEY_ID, onCreate copies it into mId, and initData requests the
 * detail with mId. The base class parses the reply through onParseEntry and passes the entry to
 * executeSuccessEntry, which fills the views bound in initView.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.MessageItem;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.TimeUtils;

public class MessageDetailFragment extends BaseDetailFragment<MessageItem> {

    private static final String KEY_ID = "id";

    private long mId;

    private TextView mTvTitle;
    private TextView mTvDate;
    private TextView mTvContent;
    private FrameLayout mFlImage;
    private TextView mTvReply;
    private TextView mTvImageFlag;

    public static MessageDetailFragment newInstance(long id) {

        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so mId falls back to 0.
            mId = bundle.getLong(KEY_ID);
        }
    }

    @Override
    protected String setupTitle() {
        return "我的留言";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_detail;
    }

    @Override
    protected void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvDate = rootView.findViewById(R.id.tv_date);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mFlImage = rootView.findViewById(R.id.fl_image);
        mTvReply = rootView.findViewById(R.id.tv_replay);
        mTvImageFlag = rootView.findViewById(R.id.tv_image_flag);
    }

    @Override
    protected void initData() {
        ApiHelper.doGetMessageDetailById(mId, getHandler());
    }

    @Override
    protected MessageItem onParseEntry(String response) {
        return JSON.parseObject(response, MessageItem.class);
    }

    @Override
    protected void executeSuccessEntry(MessageItem entry) {
        mTvTitle.setText(entry.getTitle());
        mTvContent.setText(entry.getFrom_message());
        // The formatted time is split on hyphens, and the first three pieces become year, month
        // and day. Everything after the second hyphen stays in the third piece. Fewer than three
        // pieces would throw ArrayIndexOutOfBoundsException.
        String[] cTime = TimeUtils.millis2String(entry.getCreated_time()).split("-");
        mTvDate.setText(cTime[0] + "年" + cTime[1] + "月" + cTime[2] + "日");
        createImage(entry.getImage1());
        createImage(entry.getImage2());
        createImage(entry.getImage3());

        // Blank image URLs add no child, so the no-image label is hidden only when at least one
        // thumbnail was added.
        if (mFlImage.getChildCount() != 0) {
            mTvImageFlag.setVisibility(View.GONE);
        }

        mTvReply.setText(entry.getReply_message());
    }

    /**
     * Each thumbnail is 60dp square, and its left margin is the current child count times size
     * times 7/6. With a size of 120 px the tiles start at 0, 140 and 280, leaving a gap of one
     * sixth of a tile between them.
     */
    private void createImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int size = DisplayUtil.dp2Px(_mActivity, 60);
        ImageView imageView = new ImageView(_mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideHelper.loadNewsImage(imageView, url);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = mFlImage.getChildCount() * size * 7 / 6;
        imageView.setLayoutParams(lp);
        mFlImage.addView(imageView);
    }
}
