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
import com.dorvelor.mobileapp.utils.DeviceUtil;

/**
 * 投资课堂视频：播放 URL，不在WiFi下时先询问是否继续播放
 */
public class LiveClassroomActivity extends BaseFragmentActivity {

    VideoView videoView;
    MediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_video));
        setTopBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("Title"));
        setUpShare(findViewById(R.id.video_share));
        findViewById(R.id.video_back).setOnClickListener(backListener());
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
            exit.setOnClickListener(exitListener(alertDialog));
            TextView play = (TextView) view.findViewById(R.id.dialog_queren);
            play.setText("继续播放");
            play.setOnClickListener(playListener(alertDialog));
            alertDialog.setView(view);
            alertDialog.show();
        }
    }

    /** The share button: none for a class video. */
    void setUpShare(View share) {
        share.setVisibility(View.GONE);
    }

    View.OnClickListener backListener() {
        return new ExitClickListener(this);
    }

    /** The not-on-WiFi dialog's exit and play buttons. */
    View.OnClickListener exitListener(AlertDialog dialog) {
        return new ExitConfirmClickListener(this, dialog);
    }

    View.OnClickListener playListener(AlertDialog dialog) {
        return new ResetClickListener(this, dialog);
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
