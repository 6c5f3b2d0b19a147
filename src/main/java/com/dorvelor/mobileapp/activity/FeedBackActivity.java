/*
 * Collects feedback text, capped at 100 characters with a live counter, together with a mobile
 * number, and posts both to the server. For logged-in users whose login type is null or "phone",
 * the number is prefilled from saved preferences or from the profile. The server reply closes the
 * screen only when the body is the string "null". onclickMenuT dials a fixed number when
 * CALL_PHONE is already granted.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.utils.Utils;

import java.util.HashMap;

/**
 * 用途：用户反馈的界面
 */

public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "FeedBackActivity";

    private EditText edtFeed, phoneNum;
    private TextView tvNum;
    private Button btnFeed;
    /**
     * The maximum feedback length that the text watcher enforces.
     */
    int num = 100;
    /**
     * Name of the preferences file; its "phone" key is used for prefilling.
     */
    private String FILE = "saveUser";
    private SharedPreferences sp = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_feedback));
        initView();
    }

    private void initView() {
        setTitle("意见反馈");
        showRightButtonImg();
        setImgRight(R.mipmap.phone);
        sp = getSharedPreferences(FILE, MODE_PRIVATE);
        edtFeed = (EditText) findViewById(R.id.edt_input);
        phoneNum = (EditText) findViewById(R.id.edt_phone);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btnFeed = (Button) findViewById(R.id.btn_feed);
        if (UserManager.getInstance().isLogin()) {
            // The number saved in preferences takes priority; the profile's TelPhone is used only
            // when the saved value is empty.
            if (UserManager.getInstance().getLoginType() == null || UserManager.getInstance().getLoginType().getType().equals("phone")) {
                if (sp != null && !sp.getString("phone", "").equals("")){
                    phoneNum.setText(sp.getString("phone", ""));
                }
                else if (UserManager.getInstance().getLoginUser().getTelPhone() != null && !UserManager.getInstance().getLoginUser().getTelPhone().equals("")) {
                    phoneNum.setText(UserManager.getInstance().getLoginUser().getTelPhone());
                }
            }
        }
        edtFeed.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can measure it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvNum.setText(editable.length() + "");
                selectionStart = edtFeed.getSelectionStart();
                selectionEnd = edtFeed.getSelectionEnd();
                // When the text goes over 100 characters, the character just left of the cursor is
                // deleted. For example, with the cursor at 101 it deletes the range 100 to 101.
                // The setText call below runs this watcher again, which rewrites the counter to
                // the trimmed length.
                if (temp.length() > num) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    edtFeed.setText(editable);
                    edtFeed.setSelection(tempSelection);
                }
            }
        });
        btnFeed.setOnClickListener(this);
    }

    public void onclickMenuT(View v){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "000-00000000"));
        // Without the CALL_PHONE grant the tap does nothing; no request is made here.
        if (ActivityCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feed:
                initData();
                break;
        }
    }

    //校验输入并提交反馈
    private void initData() {
        // Empty text is rejected first, then the number must pass Utils.isMobileNO, and only then
        // is the request built.
        if (edtFeed.length() != 0) {
            if (Utils.isMobileNO(phoneNum.getText().toString())) {
                HashMap<String, String> params = Api.getPublicParams(TAG);
                params.put("FeedBackContent", edtFeed.getText().toString());
                params.put("Mobile", phoneNum.getText().toString());
                // The reply is delivered to mHandler below.
                NetWorkHelper.getHelper(FeedBackActivity.this).doStringRequestWithParams("http://iapp.example/FeedBack/MakeComment", mHandler, params);
            } else ToastUtils.show("请输入正确的手机号！");
        } else ToastUtils.show("请输入文字！");
    }

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: " + msg.obj.toString());
            // Only the literal body "null" counts as success. Any other body does nothing, and the
            // screen stays open.
            if (msg.obj.toString().equals("null")) {
                ToastUtils.show("反馈成功，谢谢您的意见");
                finish();
            }
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
            // Shows a fixed failure toast and ignores the content of the message.
            ToastUtils.show("操作失败！");
        }
    };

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
