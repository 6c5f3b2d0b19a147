/*
 * Shows three password fields (old, new, confirm) and, when save is tapped, checks them locally in
 * a fixed order before posting the change to the server. Each failed check shows its own toast and
 * stops the chain, so only one message appears per tap. The server reply comes back through
 * mHandler, which closes the screen only when the body is exactly "true".
 */
package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyEditText;

import java.util.HashMap;

/**
 * 用途：修改密码的界面
 */

public class ChangePasswordActivity extends BaseFragmentActivity {
    private static final String TAG = "ChangePasswordActivity";
    /**
     * The old, new and confirmation password inputs, in that order; initView fills them from the
     * layout.
     */
    private MyEditText  yuanmima,xinmima,quren;
    private RelativeLayout save;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.changepassword_activity));
        initView();
    }

    private void initView() {
        setTitle("修改密码");
        save=(RelativeLayout)findViewById(R.id.save);
        yuanmima=(MyEditText)findViewById(R.id.yuanmima);
        xinmima=(MyEditText)findViewById(R.id.xinmima);
        quren=(MyEditText)findViewById(R.id.queren);
        // The activity itself is the listener, so a tap on save arrives in onClick below and goes
        // on to initData.
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                initData();
                break;
        }

    }

    private void initData() {
        // The old password must be 5 to 10 characters long. A 4-character entry fails here with
        // the "wrong original password" toast before the other fields are looked at.
        if (yuanmima.length() != 0&&yuanmima.length() > 4&&yuanmima.length()<11){
            if (yuanmima.length() != 0&&xinmima.length() != 0&&quren.length() != 0){
                // The new and confirmation entries must both be 5 to 10 characters. For example,
                // an 11-character new password stops here with the format toast.
                if(quren.length() > 4&&quren.length()<11&&xinmima.length() > 4&&xinmima.length()<11){
                    // Rejects a new password that is identical to the old one.
                    if (!yuanmima.getText().toString().equals(xinmima.getText().toString())){
                        if (xinmima.getText().toString().equals(quren.getText().toString())){
                            // Password is read from the confirmation field, which the check above
                            // has already matched against the new field. OldPassword is sent next
                            // to it.
                            HashMap<String, String> params = Api.getPublicParams(TAG);
                            params.put("Password",quren.getText().toString());
                            params.put("OldPassword",yuanmima.getText().toString());
                            NetWorkHelper.getHelper(ChangePasswordActivity.this).doStringRequestWithParams("https://iapp.example/Profile/ModifyPassword",mHandler,params);
                            Log.d(TAG, "initData: "+params.keySet().toString());
                        }else ToastUtils.show("请确认输入的新密码是否一致!");

                    }else ToastUtils.show("输入的新密码与原密码不能一致!");
                }else ToastUtils.show("密码为5-10位字母、数字或特殊字符");
            }else ToastUtils.show("密码不能为空");
        }else ToastUtils.show("原密码不正确");
    }

    private Handler mHandler = new CommonHandler(this){
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: "+msg.obj.toString());
            // Only the literal body "true" counts as success. Any other body shows the failure
            // toast and leaves the screen open so the user can retry.
            if (msg.obj.toString() != null){
                if (msg.obj.toString().equals("true")){
                    ToastUtils.show("修改密码成功");
                    finish();
                }else ToastUtils.show("修改密码失败，请重新尝试此操作！");
            }
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
            Log.d(TAG, "onFail: "+msg.obj.toString());
            // The failure toast shows the text carried by the message object itself.
            ToastUtils.show(msg.obj.toString());
        }
    };

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base class teardown happens first.
        unregisterReceiver(networkChangeReceiver);
    }
}
