/*
 * Composes a message with a title, content, up to three images and a rules checkbox, then submits
 * it. Two text watchers enable the commit button only while both title and content are non-blank
 * after trimming. Picking an image uses request code 17. The returned file is shown as a tile and
 * uploaded, and the upload callback appends the server's image URL to mImages. commit sends
 * mImages with the title, the current time and the content. On success it reports RESULT_OK to the
 * caller and pops.
 */
package com.zenratia.can.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.helper.ImagePickHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.FileUtils;
import com.zenratia.can.utils.TimeUtils;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.TextWatchWrapper;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageEditFragment extends BaseSimpleFragment implements View.OnClickListener {

    private EditText mEditTitle;
    private EditText mEditContent;
    private TextView mTvNum;
    private TextView mTvClear;
    private ImageView mIvAdd;
    private TextView mTvAddDesc;
    private CheckBox mCheckbox;
    private TextView mTvLow;
    private Button mBtnCommit;
    private FrameLayout mImageContainer;

    /**
     * The list grows only in mUploadHandler.onSuccess, in the order the uploads finish, and holds
     * the URLs the server returned.
     */
    private List<String> mImages = new ArrayList<>();

    public static MessageEditFragment newInstance() {
        return new MessageEditFragment();
    }

    @Override
    protected String setupTitle() {
        return "我要留言";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_edit;
    }

    @Override
    protected void initView(View rootView) {
        mEditTitle = rootView.findViewById(R.id.edit_title);
        // The listener reads mEditContent and mBtnCommit, which are assigned further down this
        // method. It only fires on text changes, which come after initView has finished.
        mEditTitle.addTextChangedListener(new TextWatchWrapper() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String sContent = mEditContent.getText().toString().trim();
                if (s.toString().trim().length() != 0 && sContent.length() != 0) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
        mEditContent = rootView.findViewById(R.id.edit_content);
        mEditContent.addTextChangedListener(new TextWatchWrapper() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The counter shows the raw length, spaces included, so 12 characters display as
                // "12/500". Nothing here stops input past 500.
                mTvNum.setText(s.length() + "/500");

                String sTitle = mEditTitle.getText().toString().trim();
                if (s.toString().trim().length() != 0 && sTitle.length() != 0) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });

        mTvNum = rootView.findViewById(R.id.tv_num);
        mTvClear = rootView.findViewById(R.id.tv_clear);
        mTvClear.setOnClickListener(this);
        mIvAdd = rootView.findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        mTvAddDesc = rootView.findViewById(R.id.tv_add_desc);
        mCheckbox = rootView.findViewById(R.id.checkbox);
        mTvLow = rootView.findViewById(R.id.tv_low);
        mTvLow.setOnClickListener(this);
        mBtnCommit = rootView.findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mImageContainer = rootView.findViewById(R.id.fl_image);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // 17 is the request code that onFragmentResult checks for.
                ImagePickHelper.pickImage(_mActivity, 17);
                break;
            case R.id.tv_clear:
                // Clearing the content fires its watcher, so the counter resets to 0/500 and the
                // commit button is disabled.
                mEditContent.setText("");
                break;
            case R.id.btn_commit:
                commit();
                break;
                default:
                    break;
        }
    }

    /**
     * Title and content are not checked again here; the watchers control whether the button is
     * enabled at all. An unchecked rules box stops the submission with a toast. The time is
     * formatted at the moment of submission.
     */
    private void commit() {
        String title = mEditTitle.getText().toString().trim();
        String time = TimeUtils.millis2String(System.currentTimeMillis());
        String desc = mEditContent.getText().toString().trim();
        if (!mCheckbox.isChecked()) {
            ToastUtil.showToast("请同意留言规则", false);
            return;
        }

        showProgressDialog("提交中...");
        // Only images whose upload has already succeeded are in mImages at this point.
        ApiHelper.doSaveMessage(title, time, mImages, desc, mSaveHandler);
    }

    private BaseHttpCallBack mSaveHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            ToastUtil.showToast("留言成功", true);
            // RESULT_OK is what makes the message list refresh when it receives the result.
            setFragmentResult(RESULT_OK, null);
            pop();
        }

        @Override
        public void onFailure(String msg) {
            dismissProgressDialog();
            ToastUtil.showToast(msg, false);
        }
    };

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 17) {
            // The result Bundle is wrapped in an Intent because Matisse.obtainResult reads the
            // picked Uris from an Intent's extras. Only the first Uri is used.
            Intent it = new Intent();
            it.putExtras(data);
            List<Uri> uris = Matisse.obtainResult(it);
            if (uris == null || uris.isEmpty()) {
                return;
            }
            Uri uri = uris.get(0);
            // When the Uri cannot be turned into a file, no tile is added and no upload starts.
            File file = FileUtils.uriToFile(uri, _mActivity.getApplicationContext());
            if (file != null) {
                // The dialog covers the upload, and both branches of mUploadHandler dismiss it.
                showProgressDialog("加载中...");
                createImage(file);
                ApiHelper.doUploadFile(file, "message_board", mUploadHandler);
            }
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the bitmap's
     * memory. There is no alpha channel, and the file is decoded at full resolution.
     */
    private void createImage(File file) {
        int size = DisplayUtil.dp2Px(_mActivity, 60);
        ImageView imageView = new ImageView(_mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        imageView.setLayoutParams(lp);

        // The image goes just before the add button; the tiles then stand in a row, the add button last.
        mImageContainer.addView(imageView, mImageContainer.indexOfChild(mIvAdd));
        // Inserting before the add button shifts every later child, so all margins are recomputed.
        // After two images the children are image, image and the add button, with margins of 0,
        // 7/6 and 14/6 of the tile size.
        for (int i = 0; i < mImageContainer.getChildCount(); i++) {
            ((FrameLayout.LayoutParams) mImageContainer.getChildAt(i).getLayoutParams()).leftMargin = i * size * 7 / 6;
        }

        // The add button counts as a child, so once there are three images it is hidden and no
        // further images can be picked.
        if (mImageContainer.getChildCount() > 3) {
            mIvAdd.setVisibility(View.GONE);
        }
        // The hint is hidden once the first image is added and stays hidden afterwards.
        if (mTvAddDesc.getVisibility() == View.VISIBLE) {
            mTvAddDesc.setVisibility(View.GONE);
        }
    }

    private BaseHttpCallBack mUploadHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            // The reply must be a JSON object with an "image" field; that string is what gets sent
            // with the message.
            mImages.add(JSON.parseObject(response).getString("image"));
            ToastUtil.showToast("图片上传成功", true);
        }

        @Override
        public void onFailure(String msg) {
            dismissProgressDialog();
            ToastUtil.showToast(msg, false);
        }
    };
}
