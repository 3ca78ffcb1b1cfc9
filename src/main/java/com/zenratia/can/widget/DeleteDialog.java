/*
 * A dialog for choosing one of four delete reasons and submitting it. The option views tv_1 to
 * tv_4 act as a single-choice group: the last one tapped is remembered in preView and is the only
 * one left selected. Submit passes that option's text to the listener. With no listener or no
 * choice, it shows a toast and the dialog stays open. The views are looked up in onCreate, so the
 * fields are only set once the dialog has been shown.
 */
package com.zenratia.can.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.utils.ToastUtil;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private Button mBtnSubmit;
    private ImageView mIvClose;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    /**
     * The option last tapped; it stays null until the user picks one, and that null is what blocks
     * submitting.
     */
    private View preView;
    private OnItemSelectedListener onItemSelectedListener;

    public DeleteDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        initView();
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mTv1 = findViewById(R.id.tv_1);
        mTv1.setSelected(false);
        mTv1.setOnClickListener(this);
        mTv2 = findViewById(R.id.tv_2);
        mTv2.setSelected(false);
        mTv2.setOnClickListener(this);
        mTv3 = findViewById(R.id.tv_3);
        mTv3.setSelected(false);
        mTv3.setOnClickListener(this);
        mTv4 = findViewById(R.id.tv_4);
        mTv4.setSelected(false);
        mTv4.setOnClickListener(this);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mIvClose.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close only dismisses; no callback is made.
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.btn_submit) {
            if (onItemSelectedListener != null && preView != null) {
                TextView reasonText = (TextView) preView;
                String reason = reasonText.getText().toString();
                onItemSelectedListener.onSelected(reason);
            } else {
                ToastUtil.showToast("请选择原因！", false);
            }
        } else {
            v.setSelected(true);
            if (preView != null && preView != v) {
                preView.setSelected(false);
            }
            preView = v;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onSelected(String reason);
    }
}
