package com.dorvelor.mobileapp.fragment.live;

import android.view.View;

import com.dorvelor.mobileapp.base.BaseFragment;

/**
 * 视频直播间课程页：保存课程表页登记的网络变化监听
 */
public class ScheduleFragment extends BaseFragment {
    static BaseFragment.OnNetWorkChangeReceiver onNetWorkChangeReceiver;

    public static void setOnNetWorkChangeReceiver(BaseFragment.OnNetWorkChangeReceiver receiver) {
        onNetWorkChangeReceiver = receiver;
    }

    @Override
    public void onClick(View v) {
    }
}
