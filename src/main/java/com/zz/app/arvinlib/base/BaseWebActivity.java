package com.zz.app.arvinlib.base;

import android.app.Activity;

/**
 * Empty Activity subclass; declares no members of its own.
 */
public class BaseWebActivity extends Activity {
}
