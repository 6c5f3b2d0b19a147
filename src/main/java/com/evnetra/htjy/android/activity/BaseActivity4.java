package com.evnetra.htjy.android.activity;

/** Base of the screens that host fragments. */
public class BaseActivity4 extends BaseActivity2 {
}
