/*
 * Shared parent for this app's screens; it adds nothing, so each subclass behaves as a plain
 * FragmentActivity.
 */
package com.dradetro.distribution.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
