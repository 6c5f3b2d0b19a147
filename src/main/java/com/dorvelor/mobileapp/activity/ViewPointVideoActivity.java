package com.dorvelor.mobileapp.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.dialog.SharePop;
import com.dorvelor.mobileapp.utils.DeviceUtil;

/**
 * 首席观点视频：播放 URL，可分享；不在WiFi下时先询问是否继续播放
 */
public class ViewPointVideoActivity extends BaseFragmentActivity {

    VideoView videoView;
    MediaController mMediaController;
    SharePop sharePop;
    /**
     * Set when the share popup opens over the video.
     */
    boolean ispause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_video));
        setTopBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("Title"));
        findViewById(R.id.video_back).setOnClickListener(new ViewPointVideoFinishListener(this));
        findViewById(R.id.video_share).setOnClickListener(new ViewPointVideoShareListener(this));
        videoView = (VideoView) findViewById(R.id.video_view);
        mMediaController = new MediaController(this);
        videoView.setMediaController(mMediaController);
        if (DeviceUtil.isWifiContected(this)) {
            initSetting();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
            ((TextView) view.findViewById(R.id.textview)).setText("当前不是WiFi网络，继续播放将消耗流量");
            TextView exit = (TextView) view.findViewById(R.id.dialog_quxiao);
            exit.setText("退出");
            exit.setOnClickListener(new ViewPointVideoExitListener(this, alertDialog));
            TextView play = (TextView) view.findViewById(R.id.dialog_queren);
            play.setText("继续播放");
            play.setOnClickListener(new ViewPointVideoInitSettingListener(this, alertDialog));
            alertDialog.setView(view);
            alertDialog.show();
        }
    }

    void initSetting() {
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
        unregisterReceiver(networkChangeReceiver);
    }
}
