/*
 * A fragment that shows a bottom sheet of buttons. When its view is created, it adds a full-screen
 * frame straight into the activity's content view, and it returns no view of its own. The Builder
 * fills the fields of one ActionSheet instance, and show() adds that instance through a fragment
 * transaction tagged "actionSheet". onCreateView then builds the overlay and keeps it in mView.
 * Every dismiss path removes that overlay, removes the fragment, and calls onDismiss once, passing
 * false for an other button and true for cancel, the background or the public dismiss().
 */
package com.zz.app.arvinlib.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Bottom sheet of buttons laid over the activity's content: one button per other title, then the
 * cancel button, on a grey translucent background.
 */
public class ActionSheet extends Fragment {
    private String mCancelTitle;
    /**
     * Starts as an empty array, so a sheet built without other titles still gets exactly one
     * button, the cancel button.
     */
    private String[] mOtherTitles = new String[0];
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    /**
     * This is the overlay added to the activity content. dismiss() treats a null value or a
     * detached view as "not showing".
     */
    private View mView;

    /**
     * The context argument is not used; the builder keeps only the fragment manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        View bg = new View(context);
        // This is an ARGB value: alpha 0x88 over black, so the content behind shows through at
        // about half strength.
        bg.setBackgroundColor(0x88000000);
        // Because the background has a click listener, it is clickable and consumes taps even when
        // touch-outside cancelling is off, so views under the sheet receive no taps.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelableOnTouchOutside) dismiss(true);
            }
        });
        root.addView(bg);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mOtherTitles.length; i++) {
            // A final copy per iteration makes each listener report its own position; the third
            // other button reports 2.
            final int index = i;
            Button button = new Button(context);
            button.setText(mOtherTitles[i]);
            button.setAllCaps(false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the button index before the dismiss callback, and then
                    // dismiss(false) marks it as not a cancel.
                    if (mListener != null) mListener.onOtherButtonClick(ActionSheet.this, index);
                    dismiss(false);
                }
            });
            panel.addView(button);
        }
        Button cancel = new Button(context);
        cancel.setText(mCancelTitle);
        cancel.setAllCaps(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        panel.addView(cancel);
        // The panel spans the full width with its height wrapped to the buttons, and
        // Gravity.BOTTOM pins it to the lower edge above the background.
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // mView is set before the overlay is attached to android.R.id.content, which is the view
        // that dismiss later detaches.
        mView = root;
        ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(root);
        // the fragment itself has no container; the sheet lives in the activity's content
        return null;
    }

    public void dismiss() {
        dismiss(true);
    }

    private void dismiss(boolean isCancel) {
        // A second dismiss finds no parent and returns, so onDismiss is not called again. A
        // dismiss before onCreateView has run finds mView null and does nothing.
        if (mView == null || mView.getParent() == null) return;
        ((ViewGroup) mView.getParent()).removeView(mView);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (mListener != null) mListener.onDismiss(this, isCancel);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Setters write straight into the single ActionSheet held here and return the builder so calls
     * can be chained.
     */
    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final ActionSheet mSheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mSheet.mCancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mSheet.mOtherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            // commit() only schedules the transaction. The returned sheet has no overlay until
            // onCreateView runs, and a dismiss() before then does nothing.
            mFragmentManager.beginTransaction().add(mSheet, "actionSheet").commit();
            return mSheet;
        }
    }
}
