/*
 * Builds a dialog from a fixed layout with an optional title row, a container for content supplied
 * by the caller, and up to three text buttons. Every setter returns the same instance, so calls
 * can be chained. Each title or button setter shows its view when given non-empty text or a
 * positive resource id, and hides it otherwise. A click on any of the three buttons first calls
 * the matching DialogCallBack method, if one is registered, and then dismisses the dialog. show
 * and dismiss catch any exception from the framework and print it instead of throwing it.
 */
package com.garlelin.app.garlelin.version;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.app.garlelin.R;

public class WCCustomDialog extends Dialog implements View.OnClickListener {

    /**
     * These views are looked up once in initView, and every setter writes to these references
     * instead of searching the layout again.
     */
    private TextView mButtonThree, mButtonTwo, mButtonOne, mTitle;

    private LinearLayout mTitleLayout;

    /**
     * Content views are appended here, so calling setCustomContent twice stacks both views instead
     * of replacing the first one.
     */
    private LinearLayout mContentContainer;

    /**
     * Stays null until setDialogCallBack is called, and onClick checks it, so the buttons still
     * dismiss the dialog when no callback is set.
     */
    private DialogCallBack mDialogCallBack;

    public WCCustomDialog(Context context) {
        super(context, R.style.dialog);
        // setContentView has to run before initView, because findViewById only searches the layout
        // set here.
        setContentView(R.layout.wcdialog_base);
        initView();
        // Only taps outside the dialog are blocked from closing it; the cancelable flag itself is
        // left unchanged.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTitleLayout = (LinearLayout) findViewById(R.id.wcdioalog_title_layout);
        mTitle = (TextView) findViewById(R.id.wcdialog_title);

        mContentContainer = (LinearLayout) findViewById(R.id.wcdialog_content_container);

        mButtonThree = (TextView) findViewById(R.id.wcdialog_btn_three);
        mButtonTwo = (TextView) findViewById(R.id.wcdialog_btn_two);
        mButtonOne = (TextView) findViewById(R.id.wcdialog_btn_one);
        // All three buttons share this one listener, and onClick tells them apart by comparing
        // view references.
        mButtonOne.setOnClickListener(this);
        mButtonTwo.setOnClickListener(this);
        mButtonThree.setOnClickListener(this);
    }

    /**
     * 设置标题，注意在没有设置标题的情况下，会将标题部分隐藏
     *
     * @param customTitle 自定义标题
     * @return
     */
    public WCCustomDialog setCustomTitle(CharSequence customTitle) {
        // TextUtils.isEmpty treats null and "" the same, so both hide the whole title row, not
        // just its text.
        if (!TextUtils.isEmpty(customTitle)) {
            mTitle.setText(customTitle);
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置标题，注意在没有设置标题的情况下，会将标题部分隐藏
     *
     * @param customTitleId 自定义标题
     * @return
     */
    public WCCustomDialog setCustomTitle(int customTitleId) {
        // Resource ids are positive, so 0 or a negative value hides the title row.
        if (customTitleId > 0) {
            mTitle.setText(customTitleId);
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置内容部分的id
     *
     * @param contentLayoutId
     * @return
     */
    public WCCustomDialog setCustomContent(int contentLayoutId) {
        // The layout with this id is inflated into the content container. An id of 0 or less only
        // prints a stack trace and leaves the dialog unchanged.
        if (contentLayoutId > 0) {
            // Inflating with attachToRoot false applies the container's layout params to the root
            // view, and addView then attaches it.
            mContentContainer.addView(getLayoutInflater().inflate(contentLayoutId, mContentContainer, false));
        } else {
            try {
                throw new Exception("mContentContainerId can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 设置内容的view
     *
     * @param contentView
     * @return
     */
    public WCCustomDialog setCustomContent(View contentView) {
        // A null view adds nothing and only prints a stack trace.
        if (contentView != null) {
            mContentContainer.addView(contentView);
        } else {
            try {
                throw new Exception("mContentContainerId can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 设置第三个按钮文字，注意没有设置文字的情况下，会将按钮隐藏
     *
     * @param customButtonThree
     * @return
     */
    public WCCustomDialog setButtonThree(CharSequence customButtonThree) {
        if (!TextUtils.isEmpty(customButtonThree)) {
            mButtonThree.setText(customButtonThree);
            mButtonThree.setVisibility(View.VISIBLE);
        } else {
            mButtonThree.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置第三个按钮文字，注意没有设置文字的情况下，会将按钮隐藏
     *
     * @param customButtonThreeId
     * @return
     */
    public WCCustomDialog setButtonThree(int customButtonThreeId) {
        // An id of 0 or less hides the button, so it cannot be shown with an empty label.
        if (customButtonThreeId > 0) {
            mButtonThree.setVisibility(View.VISIBLE);
            mButtonThree.setText(customButtonThreeId);
        } else {
            mButtonThree.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置第二个按钮文字，注意没有设置文字的情况下，会将按钮隐藏
     *
     * @param customButtonTwo
     * @return
     */
    public WCCustomDialog setButtonTwo(CharSequence customButtonTwo) {
        if (!TextUtils.isEmpty(customButtonTwo)) {
            mButtonTwo.setText(customButtonTwo);
            mButtonTwo.setVisibility(View.VISIBLE);
        } else {
            mButtonTwo.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置第二个按钮文字，注意没有设置文字的情况下，会将按钮隐藏
     *
     * @param customButtonTwoId
     * @return
     */
    public WCCustomDialog setButtonTwo(int customButtonTwoId) {
        if (customButtonTwoId > 0) {
            mButtonTwo.setVisibility(View.VISIBLE);
            mButtonTwo.setText(customButtonTwoId);
        } else {
            mButtonTwo.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置第一个按钮文字，注意没有设置文字的情况下，会将按钮隐藏
     *
     * @param customButtonOne
     * @return
     */
    public WCCustomDialog setButtonOne(CharSequence customButtonOne) {
        if (!TextUtils.isEmpty(customButtonOne)) {
            mButtonOne.setText(customButtonOne);
            mButtonOne.setVisibility(View.VISIBLE);
        } else {
            mButtonOne.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置第一个按钮文字，注意没有设置文字的情况下，会将按钮隐藏
     *
     * @param customButtonOneId
     * @return
     */
    public WCCustomDialog setButtonOne(int customButtonOneId) {
        if (customButtonOneId > 0) {
            mButtonOne.setVisibility(View.VISIBLE);
            mButtonOne.setText(customButtonOneId);
        } else {
            mButtonOne.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * 注册回调，回调为null时会打印异常信息
     *
     * @param dialogCallBack
     * @return
     */
    public WCCustomDialog setDialogCallBack(DialogCallBack dialogCallBack) {
        // The field is assigned even when the value is null, so passing null clears a callback
        // registered earlier; the printed trace only reports it.
        mDialogCallBack = dialogCallBack;
        if (mDialogCallBack == null) {
            try {
                throw new Exception("DialogCallBack can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it is called while the dialog is still showing.
        if (v == mButtonOne) {
            if (mDialogCallBack != null) {
                mDialogCallBack.onButtonOneClicked();
            }
            dismiss();
        } else if (v == mButtonTwo) {
            if (mDialogCallBack != null) {
                mDialogCallBack.onButtonTwoClicked();
            }
            dismiss();
        } else if (v == mButtonThree) {
            if (mDialogCallBack != null) {
                mDialogCallBack.onButtonThreeClicked();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing are printed and swallowed, so the caller gets no sign that
            // the dialog did not appear.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // onClick depends on this: a failure to dismiss is printed rather than thrown out of
            // the click handler.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
