/*
 * Shows a privacy consent dialog that cannot be cancelled. It loads a protocol string resource,
 * colours the first and last occurrence of each of two agreement titles blue, and makes those
 * ranges clickable. Every clickable range opens the same web page by passing a ParamEntity to
 * ZZBaseWebFragment.startActivity. The agree and not-agree buttons share one listener. It reports
 * the choice to the registered OnPrivacyBtnClickListener, if there is one, and then dismisses the
 * dialog in either case.
 */
package com.garlelin.app.garlelin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.net.ZZBaseWebFragment;
import com.zz.app.arvinlib.entity.ParamEntity;

public class PrivacyDialog extends Dialog {
    /**
     * Each title has to occur in the protocol string, because every span range is found by
     * searching for these exact texts.
     */
    private final String SERVICE_AGREEMENT = "平台服务协议";
    private final String PRIVACY_AGREEMENT = "隐私政策";
    private OnPrivacyBtnClickListener onPrivacyBtnClickListener = null;
    private Context mContext;

    public PrivacyDialog(Context context) {
        super(context, R.style.PublicDialogStyle);
        this.mContext = context;
        this.setContentView(R.layout.dialog_pop_privacy);
        this.initView();
    }

    private void initView() {
        TextView textContent = (TextView) findViewById(R.id.textContent);
        textContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        String protocol = getContext().getResources().getString(R.string.privacy_agreement);
        findViewById(R.id.textAgree).setOnClickListener(onClickListener);
        findViewById(R.id.textNotAgree).setOnClickListener(onClickListener);
        // Back presses and outside taps cannot close the dialog, so it closes only through the two
        // buttons, which both call dismiss.
        this.setCancelable(false);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(protocol);
        // A span object can cover only one range, and setting the same object again moves it, so
        // each of the four ranges gets its own instance.
        ForegroundColorSpan firstServiceColor = new ForegroundColorSpan(Color.parseColor("#3072F6"));
        ForegroundColorSpan firstPrivacyColor = new ForegroundColorSpan(Color.parseColor("#3072F6"));
        ForegroundColorSpan lastServiceColor = new ForegroundColorSpan(Color.parseColor("#3072F6"));
        ForegroundColorSpan lastPrivacyColor = new ForegroundColorSpan(Color.parseColor("#3072F6"));
        // If a title occurs only once, indexOf and lastIndexOf return the same range, and the
        // first and last spans both cover it.
        spannableString.setSpan(firstServiceColor, protocol.indexOf(SERVICE_AGREEMENT),
                protocol.indexOf(SERVICE_AGREEMENT) + SERVICE_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(firstPrivacyColor, protocol.indexOf(PRIVACY_AGREEMENT),
                protocol.indexOf(PRIVACY_AGREEMENT) + PRIVACY_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(lastServiceColor, protocol.lastIndexOf(SERVICE_AGREEMENT),
                protocol.lastIndexOf(SERVICE_AGREEMENT) + SERVICE_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(lastPrivacyColor, protocol.lastIndexOf(PRIVACY_AGREEMENT),
                protocol.lastIndexOf(PRIVACY_AGREEMENT) + PRIVACY_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps to the ClickableSpans. It extends
        // ScrollingMovementMethod, so the text still scrolls.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Fresh click-span instances are created for each range, for the same reason as the colour
        // spans.
        spannableString.setSpan(new ServiceAgreementClick(), protocol.indexOf(SERVICE_AGREEMENT),
                protocol.indexOf(SERVICE_AGREEMENT) + SERVICE_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ServiceAgreementClick(), protocol.lastIndexOf(SERVICE_AGREEMENT),
                protocol.lastIndexOf(SERVICE_AGREEMENT) + SERVICE_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyAgreementClick(), protocol.indexOf(PRIVACY_AGREEMENT),
                protocol.indexOf(PRIVACY_AGREEMENT) + PRIVACY_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyAgreementClick(), protocol.lastIndexOf(PRIVACY_AGREEMENT),
                protocol.lastIndexOf(PRIVACY_AGREEMENT) + PRIVACY_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textContent.setText(spannableString);
    }

    /**
     * Both click-span classes call runPrivatePage, so every link opens the same page.
     */
    private class ServiceAgreementClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            runPrivatePage();
        }
    }

    private class PrivacyAgreementClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            runPrivatePage();
        }
    }

    /**
     * Builds the page parameters with a fixed URL, a title, and an empty page param and right
     * button, and starts the page with the context saved in the constructor.
     */
    private void runPrivatePage() {
        ParamEntity paramEntity = new ParamEntity();
        paramEntity.setUrl("https://app.privacy-host.example/public/privacy/privacy.html");
        paramEntity.setPageParam("");
        paramEntity.setTitle("隐私政策");
        paramEntity.setRightButton("");
        ZZBaseWebFragment.startActivity(mContext, paramEntity);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is called first, and dismiss runs after the switch for either button.
            switch (v.getId()) {
                case R.id.textAgree:
                    if (null != onPrivacyBtnClickListener) {
                        onPrivacyBtnClickListener.onAgree();
                    }
                    break;
                case R.id.textNotAgree:
                    if (null != onPrivacyBtnClickListener) {
                        onPrivacyBtnClickListener.onNotAgree();
                    }
                    break;
            }
            dismiss();
        }
    };

    /**
     * 设置协议选中按钮事件监听
     */
    public void setOnPrivacyBtnClickListener(OnPrivacyBtnClickListener onPrivacyBtnClickListener) {
        // May be null; clicks then only dismiss the dialog.
        this.onPrivacyBtnClickListener = onPrivacyBtnClickListener;
    }

    /**
     * Exactly one of the two methods is called per button click, just before the dialog dismisses
     * itself.
     */
    public interface OnPrivacyBtnClickListener {
        void onAgree();

        void onNotAgree();
    }

}
