/*
 * A dialog that asks the user to accept the privacy agreement. Agreeing, or tapping the
 * highlighted agreement title in the message, stores the agreement flag as true through
 * CacheManager and dismisses the dialog. Disagreeing, Back or an outside tap only dismiss it, so
 * the stored flag keeps whatever value it had. The host fragment is kept so the title link can
 * push a browser fragment onto it.
 */
package com.zenratia.can.widget;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.ui.BrowserUrlFragment;
import com.zenratia.can.utils.CacheManager;

public class PrivacyAgreementDialog extends Dialog {

    private TextView mAgreementMsg;
    private SupportFragment mFragment;

    /**
     * The constructor is private, so this is the only way to create the dialog; the fragment must
     * be attached because requireContext throws otherwise.
     */
    public static void show(SupportFragment fragment) {
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(fragment);
        dialog.show();
    }

    private PrivacyAgreementDialog(SupportFragment fragment) {
        super(fragment.requireContext(), R.style.MyDialog);
        setContentView(R.layout.dialog_privacy_agreement);
        setCancelable(true);
        mFragment = fragment;
        mAgreementMsg = findViewById(R.id.txt_agreement_msg);
        initMessage();
        findViewById(R.id.txt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPrivacyAgreement();
            }
        });
        findViewById(R.id.txt_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initMessage() {
        CharSequence msg = getContext().getText(R.string.msg_privacy_agreement);
        String text = msg.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPrivacyAgreement();
            }
        };
        // The message resource must contain an opening quotation mark before a closing one, since
        // indexOf returns -1 when one is absent and setSpan then throws. The end is exclusive, so
        // with marks at 3 and 8 the span covers 3 to 7: the opening mark is colored, the closing
        // one is not.
        int start = text.indexOf("“"), end = text.indexOf("”");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pop_item_text_normal_color)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreementMsg.setText(spannableStringBuilder);
        // LinkMovementMethod is what sends taps on the text to the ClickableSpan; without it the
        // span would only be colored.
        mAgreementMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showPrivacyAgreement() {
        // Opening the agreement text also counts as agreeing, since signPrivacyAgreement runs
        // right after the page is pushed.
        mFragment.start(BrowserUrlFragment.newInstance("用户隐私协议", "https://api.docs.example/html/eula.html"));
        signPrivacyAgreement();
    }

    private void signPrivacyAgreement() {
        CacheManager.getInstance().savePrivacyAgreementSignStatus(true);
        dismiss();
    }
}
