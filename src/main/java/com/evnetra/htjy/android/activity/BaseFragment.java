package com.evnetra.htjy.android.activity;

import android.support.v4.app.Fragment;

/** Base of the trading fragments. */
public class BaseFragment extends Fragment {
}
