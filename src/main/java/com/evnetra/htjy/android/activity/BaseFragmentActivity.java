package com.evnetra.htjy.android.activity;

/** Base of the screens that host fragments. */
public class BaseFragmentActivity extends BaseActivity2 {
}
