package com.auto.speed.clean.common;

import android.app.Activity;

/**
 * The base of every screen of the app: a plain framework {@link Activity}, so that
 * requestWindowFeature before setContentView and the framework fragment manager keep working.
 */
public class BaseActivity extends Activity {
}
