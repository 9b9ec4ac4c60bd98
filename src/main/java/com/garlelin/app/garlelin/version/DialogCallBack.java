/*
 * Callback with one method for each of a dialog's three buttons.
 */
package com.garlelin.app.garlelin.version;

public interface DialogCallBack {
    void onButtonOneClicked();
    void onButtonTwoClicked();
    void onButtonThreeClicked();
}
