/*
 * Displays the cached user's profile and lets the nickname and email be edited and the portrait
 * replaced. The toolbar's right label is the mode switch: its text decides whether a tap enters
 * edit mode or saves. Choosing a portrait shows it at once and uploads it, and the upload's
 * returned image path is kept in mImage. Saving later sends that path with the name, cached phone
 * and email, and a successful save replaces the cached user with the server's reply.
 */
package com.zenratia.can.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.User;
import com.zenratia.can.helper.ImagePickHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.FileUtils;
import com.zenratia.can.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

/**
 * 个人信息
 */

public class UserInfoFragment extends BaseSimpleFragment implements View.OnClickListener {

    private RoundedImageView mIvPortrait;
    private EditText mTvName;
    private EditText mTvMail;
    private TextView mTvType;
    private TextView mTvVipDate;
    private TextView mTvPhone;

    /**
     * Its text, 编辑 or 保存, is the only record of whether the form is in edit mode.
     */
    private TextView mRightView;

    /**
     * Taken from the cached user and sent back unchanged on save, since no field here edits the
     * phone.
     */
    private String mTelNo;

    /**
     * Stays null until an upload succeeds, so a save made before any upload sends a null image.
     */
    private String mImage;

    private BaseHttpCallBack mSaveHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            ToastUtil.showToast("修改成功", true);
            // The cache takes the server's copy of the user; the fields already show the edited
            // values, so nothing on screen is refreshed.
            User user = JSON.parseObject(json, User.class);
            CacheManager.getInstance().setUser(user);
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    private BaseHttpCallBack mUploadHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            JSONObject jsonObject = JSON.parseObject(json);
            // Only the returned path is stored; the portrait already shows the locally decoded
            // bitmap.
            mImage = jsonObject.getString("image");
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        mRightView = toolbar.createRightView(TextView.class);
        mRightView.setText("编辑");
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode();
            }
        });
        return super.initTitle(toolbar);
    }

    /**
     * Example: with the label at 编辑, a tap switches it to 保存 and unlocks both fields; the next tap
     * locks them, restores 编辑 and saves. A failed save leaves the edited text locked until edit
     * mode is entered again.
     */
    private void setEditMode() {
        if (TextUtils.equals("编辑", mRightView.getText())) {
            mRightView.setText("保存");
            mTvName.setEnabled(true);
            mTvMail.setEnabled(true);
            ToastUtil.showToast("编辑模式", true);
        } else {
            mTvName.setEnabled(false);
            mTvMail.setEnabled(false);
            mRightView.setText("编辑");
            saveUser();
        }
    }

    private void saveUser() {
        // The dialog opens before validation, so each branch must close it: the empty-name branch
        // does so here, the request branch through mSaveHandler.
        showProgressDialog("加载中...");
        String username = mTvName.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            dismissProgressDialog();
            ToastUtil.showToast("昵称不能为空", false);
        } else {
            String mail = mTvMail.getText().toString().trim();
            // A blank email, after trimming, is sent as null rather than an empty string.
            if (TextUtils.equals("", mail)) {
                mail = null;
            }
            ApiHelper.doSaveUser(mImage, username, mTelNo, mail, mSaveHandler);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected String setupTitle() {
        return "个人信息";
    }

    @Override
    protected void initView(View view) {
        mIvPortrait = view.findViewById(R.id.iv_portrait);
        mIvPortrait.setOnClickListener(this);
        mTvName = view.findViewById(R.id.tv_name);
        mTvName.setEnabled(false);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvType = view.findViewById(R.id.tv_type);
        mTvMail = view.findViewById(R.id.tv_mail);
        mTvMail.setEnabled(false);
        mTvVipDate = view.findViewById(R.id.tv_vip_date);
        // With no cached user the fields stay blank and mTelNo stays null.
        User user = CacheManager.getInstance().getUser();
        if (user != null) {
            Glide.with(_mActivity)
                    .load(user.getHead_image())
                    .into(mIvPortrait);
            mTelNo = user.getTel_no();
            mTvName.setText(user.getName());
            mTvPhone.setText(user.getTel_no());
            mTvMail.setText(user.getMail());
            mTvVipDate.setText(user.getVip_end_date());
            // Only the exact string 1 shows 公司; any other value, null included, shows 个人.
            mTvType.setText(TextUtils.equals("1", user.getIs_company()) ? "公司" : "个人");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait:
                // 17 is the request code matched in onFragmentResult.
                ImagePickHelper.pickImage(_mActivity, 17);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only the request code is checked, not the result code.
        if (requestCode == 17) {
            Intent intent = new Intent();
            // Matisse reads its selection from Intent extras, so the returned Bundle is wrapped in
            // a fresh Intent.
            intent.putExtras(data);
            List<Uri> uris = Matisse.obtainResult(intent);
            if (uris != null && !uris.isEmpty()) {
                Uri uri = uris.get(0);
                File file = FileUtils.uriToFile(uri, _mActivity.getApplicationContext());
                if (file != null) {
                    // The preview is set before the upload finishes and remains even if the upload
                    // fails.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    mIvPortrait.setImageBitmap(bitmap);
                    showProgressDialog("加载中...");
                    ApiHelper.doUploadFile(file, "message_board", mUploadHandler);
                }
            }
        }
    }
}
