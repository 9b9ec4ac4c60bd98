package com.zz.app.arvinlib.dsbridge;

/**
 * Receives the page's reply to DWebView.callHandler.
 */
public interface OnReturnValue {
    void onValue(Object retValue);
}
