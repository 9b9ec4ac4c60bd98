/*
 * Shows a loading dialog whose optional message animates a trailing run of one, two or three dots
 * every 500 ms. setProgressText strips periods from the text, shows it with three dots right away,
 * and posts a delayed message to a Handler. handleMessage reposts that message before redrawing,
 * which forms a loop. The dot count is a static counter, so all instances share it. A new text or
 * dismiss removes the pending message to end the loop, and a key listener consumes back-key
 * events.
 */
package com.garlelin.app.garlelin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garlelin.app.garlelin.R;

public class LoadingDialog extends Dialog {
    /**
     * This field is static, so every LoadingDialog reads and advances the same count;
     * handleMessage cycles it through 1, 2 and 3.
     */
    private static int showLoadingDialogTimes = 1;//显示点下一步要出现的次数
    /**
     * Marks loop frames, so removeMessages cancels only this loop.
     */
    private final int PROGRESS_TXT_LOOP_EVENT = 0x03E7;
    TextView mTextView;
    Context mContext;

    public LoadingDialog(Context context, boolean canceledOnTouchOutside) {
        super(context, R.style.dialog);
        this.mContext = context;
        setContentView(R.layout.progress_dialog_layout);
        setOnKeyListener(keylistener);
        initView();
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.text_progress);
    }

    public LoadingDialog setProgressText(int textResId) {
        // A negative id is treated as no text and hides the label.
        if (textResId < 0) {
            return setProgressText("");
        }
        setProgressText(mContext.getResources().getString(textResId));
        return this;
    }

    public LoadingDialog setProgressText(String txt) {
        // Stops the loop of the previous text, so only the new one is animated.
        showLoadingDialogHandler.removeMessages(PROGRESS_TXT_LOOP_EVENT);
        if (!TextUtils.isEmpty(txt)) {
            mTextView.setVisibility(View.VISIBLE);
            // Example: "Loading." becomes "Loading", shown as "Loading..." at once. Every '.' and
            // '。' is removed, including ones inside the text. The stripped form travels in the
            // message so the loop can append its own dots.
            mTextView.setText(txt.trim().replace(".", "").replace("。", "") + "...");
            Message m = showLoadingDialogHandler.obtainMessage();
            m.obj = txt.trim().replace(".", "").replace("。", "");
            m.what = PROGRESS_TXT_LOOP_EVENT;
            showLoadingDialogHandler.sendMessageDelayed(m, 500);
        } else {
            mTextView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * handleMessage runs on that thread.
     */
    Handler showLoadingDialogHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String text;
            Message next = this.obtainMessage();
            next.what = PROGRESS_TXT_LOOP_EVENT;
            next.obj = msg.obj;
            text = (String) msg.obj;
            if (msg.what == PROGRESS_TXT_LOOP_EVENT && !TextUtils.isEmpty(text)) {
                // The next frame is queued before drawing, so the loop repeats every 500 ms until
                // dismiss or a new text removes the pending message.
                showLoadingDialogHandler.sendMessageDelayed(next, 500);
                // Counter 1 draws ".   " and counter 2 draws "..  ". Counter 3 draws "... " and
                // resets to 0, and the increment then brings it back to 1. The padding keeps every
                // frame at the text plus four characters.
                if (showLoadingDialogTimes == 3) {
                    mTextView.setText(text + "... ");
                    showLoadingDialogTimes = 0;
                } else if (showLoadingDialogTimes == 2) {
                    mTextView.setText(text + "..  ");
                } else {
                    mTextView.setText(text + ".   ");
                }
                showLoadingDialogTimes++;
            }
        }

    };

    @Override
    public void show() {
        try {
            // Failures to show are printed and swallowed instead of thrown.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 屏蔽返回键
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes back-key events with a repeat count of 0, so the back key
            // does not cancel the dialog. Repeated events from holding the key return false.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    @Override
    public void dismiss() {
        try {
            // The pending frame is removed first, so the loop stops even if super.dismiss throws.
            showLoadingDialogHandler.removeMessages(PROGRESS_TXT_LOOP_EVENT);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
