/*
 * WebView that forwards each scroll change to a single registered listener. A new call to
 * setOnCustomScroolChangeListener replaces the old listener, and null stops the callbacks.
 */
package com.garlelin.app.garlelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的WebView
 */
public class FoundWebView extends WebView {

    private ScrollInterface mScrollInterface;

    public FoundWebView(Context context) {
        super(context);
    }

    public FoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first so that the WebView's own scroll handling is complete before
        // the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            // Passes the new left/top and the previous left/top offsets in pixels.
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
