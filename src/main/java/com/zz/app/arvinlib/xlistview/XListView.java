/*
 * A ListView with pull-to-refresh through a non-selectable header whose inner text row grows with
 * the finger while the list sits at its top. Releasing past the threshold sets mRefreshing, holds
 * the header at the threshold height and calls onRefresh; the header stays until stopRefresh folds
 * it. An optional footer acts as a load-more button that shows a loading label and calls
 * onLoadMore until stopLoadMore restores the label. Touch bookkeeping runs first, and every event
 * then goes on to ListView so the list still scrolls.
 */
package com.zz.app.arvinlib.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull to refresh (header row, always position 0) and a "加载更多" footer.
 */
public class XListView extends ListView {
    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final TextView mFooter;
    /**
     * This is 60 dp in pixels. It is the release threshold, the height held during a refresh, and
     * four times the footer padding.
     */
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    /**
     * -1 means no gesture is being tracked. A MOVE arriving with no DOWN seen starts from its own
     * Y, so its first step is 0.
     */
    private float mLastY = -1;
    /**
     * While this is true, drags do not resize the header and setHeaderHeight does not relabel it.
     */
    private boolean mRefreshing;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // the wrapper lets the text row be measured at exactly its height, 0 included
        mHeader = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeader.addView(mHeaderText);
        // The header starts at height 0, so nothing of it shows until the user pulls.
        setHeaderHeight(0);
        addHeaderView(mHeader, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = mRefreshHeight / 4;
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setText("加载更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a footer click does nothing and the label stays "加载更多".
                if (mListener == null) return;
                mFooter.setText("正在加载");
                mListener.onLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        // The footer is removed first, so enabling twice still leaves only one footer.
        removeFooterView(mFooter);
        if (enable) addFooterView(mFooter, null, false);
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mFooter.setText("加载更多");
    }

    private void setHeaderHeight(int height) {
        mHeaderText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        // The comparison is strict. At density 2.0 the threshold is 120 px: a height of 130 shows
        // "松开刷新", while a height of exactly 120 still shows "下拉刷新".
        if (!mRefreshing) mHeaderText.setText(height > mRefreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) mLastY = ev.getY();
                // The new height is the current height plus the finger's travel since the last
                // event. For example, 50 + (300 − 280) = 70.
                int height = mHeaderText.getLayoutParams().height + (int) (ev.getY() - mLastY);
                mLastY = ev.getY();
                // The clamp matters because a negative height would be read as MATCH_PARENT (-1)
                // or WRAP_CONTENT (-2). Resizing happens only while the header row is the first
                // visible position.
                if (!mRefreshing && getFirstVisiblePosition() == 0) setHeaderHeight(Math.max(0, height));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // refresh when pulled far enough, else fold the header
                mLastY = -1;
                if (mRefreshing) break;
                if (mHeaderText.getLayoutParams().height > mRefreshHeight && mListener != null) {
                    // mRefreshing is set before the label and the resize, so the following
                    // setHeaderHeight keeps "正在刷新" instead of relabelling.
                    mRefreshing = true;
                    mHeaderText.setText("正在刷新");
                    setHeaderHeight(mRefreshHeight);
                    mListener.onRefresh();
                } else {
                    // A short pull, or a release with no listener, folds the header back to 0.
                    setHeaderHeight(0);
                }
                break;
        }
        // Returning super's result keeps normal scrolling and clicks working beneath the header
        // tracking.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
