package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyEditText;

import java.util.HashMap;

/**
 * 手机注册：获取验证码后以手机号、密码和验证码注册，成功后去登录
 */
public class RegisterActivity extends BaseFragmentActivity {

    private static final String TAG = "RegisterActivity";
    private MyEditText et_phone, et_code, et_paw;
    private TextView tv_code;
    private int recLen = 60;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_register));
        setTitle("注册");
        et_phone = (MyEditText) findViewById(R.id.register_phone);
        et_code = (MyEditText) findViewById(R.id.register_code);
        et_paw = (MyEditText) findViewById(R.id.register_password);
        tv_code = (TextView) findViewById(R.id.register_btn_code);
        tv_code.setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = et_phone.getText().toString().trim();
        String paw = et_paw.getText().toString().trim();
        HashMap<String, String> params = Api.getPublicParams(TAG);
        params.put("Mobile", phone);
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
        } else if (v.getId() == R.id.register_btn_code) {
            NetWorkHelper.getHelper(this).doStringRequestWithParams("https://iapp.example/SMS/SendSMS", mHandler, params, 1);
        } else if (et_code.getText().toString().trim().equals("")) {
            ToastUtils.show("请输入验证码");
        } else if (paw.length() < 5 || paw.length() > 10) {
            ToastUtils.show("密码为5-10位字母、数字或特殊字符");
        } else {
            params.put("Password", paw);
            params.put("Code", et_code.getText().toString().trim());
            NetWorkHelper.getHelper(this).doStringRequestWithParams("https://iapp.example/UserRegister/Register", mHandler, params, 2);
            startProgressDialog();
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen > 0) {
                tv_code.setText("重新获取" + recLen + "s");
                handler.postDelayed(this, 1000);
            } else {
                tv_code.setBackgroundResource(R.mipmap.button);
                tv_code.setOnClickListener(RegisterActivity.this);
                tv_code.setText("获取验证码");
                recLen = 60;
            }
        }
    };

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            if (msg.what == 1) {
                tv_code.setOnClickListener(null);
                tv_code.setBackgroundResource(R.mipmap.button_disable);
                handler.postDelayed(runnable, 1000);
                ToastUtils.show("已将验证码发送您的手机");
            } else if (msg.what == 2) {
                ToastUtils.show("注册成功，请登录");
                go(RegisterActivity.this, LoginActivity.class);
                finish();
            }
        }

        @Override
        public void onFail(Message msg) {
            ToastUtils.show(msg.obj.toString());
        }

        @Override
        public void onError(Message msg) {
            ToastUtils.show(msg.obj.toString());
        }

        @Override
        public void onCommon(Message msg) {
            stopProgressDialog();
        }
    };

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        unregisterReceiver(networkChangeReceiver);
    }
}
