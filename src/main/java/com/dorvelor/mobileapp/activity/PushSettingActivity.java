package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.SlideSwitch;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 推送设置：每类消息一个开关，读取和保存用户的推送状态（1 开，0 关）
 */
public class PushSettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "PushSettingActivity";
    private static final String[] KEYS = {"ImportanceEvent", "RiskRemind", "OperatingActivities", "ExchangeNotice",
            "Comment", "ProposedOperation", "IsOpenDisturb"};
    private static final int[] IDS = {R.id.push_importance, R.id.push_risk, R.id.push_activities, R.id.push_notice,
            R.id.push_comment, R.id.push_operation, R.id.push_disturb};
    private SlideSwitch[] switches = new SlideSwitch[IDS.length];
    private String settingId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_push_setting));
        setTitle("推送设置");
        for (int i = 0; i < IDS.length; i++) {
            switches[i] = (SlideSwitch) findViewById(IDS[i]);
        }
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/UserMsgPushSet/GetUserMsgPushSetByUserId",
                mHandler, Api.getPublicParams(TAG), 1);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HashMap<String, String> params = Api.getPublicParams(TAG);
        params.put("Id", settingId);
        for (int i = 0; i < KEYS.length; i++) {
            params.put(KEYS[i], switches[i].isChecked() ? "1" : "0");
        }
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/UserMsgPushSet/SetPushStatus", mHandler, params, 2);
    }

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            if (msg.what == 1) {
                try {
                    JSONObject setting = new JSONObject(msg.obj.toString());
                    settingId = setting.optString("Id");
                    for (int i = 0; i < KEYS.length; i++) {
                        switches[i].setChecked(setting.optInt(KEYS[i]) == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                for (SlideSwitch s : switches) {
                    s.setOnCheckedChangeListener(PushSettingActivity.this);
                }
            } else {
                ToastUtils.show("设置成功");
            }
        }

        @Override
        public void onFail(Message msg) {
            ToastUtils.show(msg.obj.toString());
        }
    };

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
        unregisterReceiver(networkChangeReceiver);
    }
}
