/*
 * Builds a clinic picker dialog entirely in code: a centred title, a scrolling column with one
 * tappable row per DataV2Bean showing its name, and a confirm button at the bottom. Callers chain
 * the setters before the dialog is first shown, because onCreate reads title, list and both
 * listeners once while building the views. Tapping a row passes that row's bean to the item
 * listener and then dismisses the dialog. The confirm button only notifies the bottom listener and
 * leaves the dialog open, so that listener decides whether to dismiss.
 */
package com.garlelin.app.garlelin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlelin.app.garlelin.entity.LoginNewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所选择列表弹框 (代码构建视图)
 */
public class SelectListDialog extends Dialog {

    private String title;
    private String message;
    private boolean single;
    /**
     * Starts as an empty list, so a dialog shown without setList has only the title and the
     * button.
     */
    private List<LoginNewEntity.DataV2Bean> list = new ArrayList<LoginNewEntity.DataV2Bean>();
    private OnClickItemListener onClickItemListener;
    private OnClickBottomListener onClickBottomListener;

    public SelectListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before content is added; setContentView is
        // deliberately the last step of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 12 dp converted to pixels with truncation: density 2.0 gives 24 px and density 1.5 gives
        // 18 px. The same value pads the title, every row and the button.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);

        // 诊所列表
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        // Rows are built from whatever list is set when onCreate runs; calling setList later does
        // not rebuild them. setList must not be given null, or this loop throws.
        for (final LoginNewEntity.DataV2Bean item : list) {
            TextView row = new TextView(context);
            row.setText(item.getName());
            row.setTextSize(16);
            row.setPadding(pad, pad, pad, pad);
            // Each listener captures its own final item, so a tap always reports the bean of the
            // row that was tapped.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onItemClick(item);
                    }
                    // The dialog dismisses after a row tap even when no item listener is set.
                    dismiss();
                }
            });
            items.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(items);
        // A height of 0 with weight 1 lets the scroll view take the space left between the title
        // and the button, so the button stays on screen under a long list.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        TextView positive = new TextView(context);
        positive.setText("确定");
        positive.setTextSize(16);
        positive.setGravity(Gravity.CENTER);
        positive.setPadding(pad, pad, pad, pad);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        root.addView(positive);

        setContentView(root);
    }

    /**
     * This String overload is chosen over Dialog.setTitle(CharSequence) whenever a String is
     * passed. It only stores the text for the title TextView built in onCreate, and the window
     * title stays hidden.
     */
    public SelectListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectListDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SelectListDialog setList(List<LoginNewEntity.DataV2Bean> list) {
        this.list = list;
        return this;
    }

    public SelectListDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public SelectListDialog setOnClickItemListener(OnClickItemListener listener) {
        this.onClickItemListener = listener;
        return this;
    }

    public SelectListDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    public interface OnClickItemListener {
        void onItemClick(LoginNewEntity.DataV2Bean item);
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}
