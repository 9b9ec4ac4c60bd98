/*
 * Single no-argument callback that implementers run when notified of a click.
 */
package com.garlelin.app.garlelin.Interface;

/**
 * 患者中心-点击回调函数
 *
 */
public interface OnPatientcenterClickListener {

    public void onPatientcenterClick();

}
