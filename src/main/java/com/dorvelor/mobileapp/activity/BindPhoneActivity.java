/*
 * Lets the logged-in user bind a mobile number: they request an SMS code, type it in, confirm in a
 * dialog, and the number is posted together with the code. Both input fields call Y_Bind, which
 * enables the bind button only for an 11-character number and a 6-character code. Both requests
 * share mHandler and are told apart by request code, 1 for the SMS and 2 for the bind. A
 * successful SMS request starts a 60-second countdown driven by handler and runnable, during which
 * the code button ignores taps.
 */
package com.dorvelor.mobileapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyEditText;

import java.util.HashMap;

public class BindPhoneActivity extends BaseFragmentActivity {
    private final static String TAG = "BindPhoneActivity";
    /**
     * bind_name holds the mobile number and bind_code holds the SMS code.
     */
    private MyEditText bind_name, bind_code;
    private Button bind;
    private Dialog dialog;
    private TextView bind_btn_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCustomContentView(genContentView(R.layout.activity_bindphone));
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTitle("绑定手机");
        bind_name = (MyEditText) findViewById(R.id.bind_name);
        bind_code = (MyEditText) findViewById(R.id.bind_code);
        bind_btn_code = (TextView) findViewById(R.id.register_btn_code);
        bind = (Button) findViewById(R.id.bind);
        // The bind button takes no taps until Y_Bind attaches this activity as its handler.
        bind.setOnClickListener(null);
        bind_btn_code.setOnClickListener(this);

        bind_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Y_Bind();
            }
        });
        bind_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Y_Bind();
            }
        });
    }

    /**
     * Lengths are counted after trim, so leading and trailing spaces are ignored. For example, an
     * 11-digit number with a 6-digit code enables the button, but a 5-digit code disables it.
     */
    private void Y_Bind() {
        if (bind_name.getText().toString().trim().length() == 11 && bind_code.getText().toString().trim().length() == 6) {
            bind.setBackgroundResource(R.mipmap.btn_drak_button);
            bind.setOnClickListener(this);
        } else {
            bind.setBackgroundResource(R.mipmap.changbutton);
            bind.setOnClickListener(null);
        }

    }

    /**
     * 获取验证码
     */
    private void getYanZheng() {
        try {
            HashMap<String, String> param = Api
                    .getPublicParams(TAG);
            param.put("Mobile", bind_name.getText().toString());
            NetWorkHelper.getHelper(this).doStringRequestWithParams(
                    "http://api.example/SMS/SendSMS", mHandler, param, 1);
            startProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 返回数据处理
     */
    private Handler mHandler = new CommonHandler(this) {

        @Override
        public void onSuccess(Message msg) {
            Log.v(TAG, "返回数据：" + msg.obj.toString());
            // For request code 1, the code button is locked and the first countdown tick is
            // scheduled one second later.
            if (msg.what == 1) {
                bind_btn_code.setOnClickListener(null);
                bind_btn_code.setBackgroundResource(R.mipmap.button_disable);
                bind_btn_code.setTextColor(getResources().getColor(R.color.gray));
                handler.postDelayed(runnable, 1000);
                ToastUtils.show("已将验证码发送您的手机");
            } else if (msg.what == 2) {
                ToastUtils.show("绑定成功！");
                setResult(99);
                finish();
            }

        }

        @Override
        public void onError(Message msg) {
            ToastUtils.show(msg.obj.toString());
            Log.v(TAG, "返回数据2：" + msg.obj.toString());

        }

        @Override
        public void onCommon(Message msg) {
            stopProgressDialog();
            Log.v(TAG, "返回数据1：" + msg.obj.toString());
        }

        @Override
        public void onFail(Message msg) {

            ToastUtils.show(msg.obj.toString());
        }

    };

    /**
     * Runs runnable on the thread that created the activity, where it updates the code button.
     */
    Handler handler = new Handler();
    /**
     * Seconds left in the countdown. It is reset to 60 when the countdown ends, so the next SMS
     * request starts a full countdown.
     */
    private int recLen = 60;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before the test. Starting from 60, the first tick shows
            // 59s, and the tick that reaches 0 restores the button, so the button stays locked for
            // about 60 seconds while counting 59 down to 1.
            recLen--;
            if (recLen > 0) {
                bind_btn_code.setText("重新获取" + recLen + "s");
                handler.postDelayed(this, 1000);
            } else {
                bind_btn_code.setTextColor(getResources().getColor(R.color.red));
                bind_btn_code.setBackgroundResource(R.mipmap.button);
                // Reattaching this activity as the listener is what makes the button usable again.
                bind_btn_code.setOnClickListener(BindPhoneActivity.this);

                bind_btn_code.setText("获取验证码");
                recLen = 60;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_code:
                // This checks the raw length without trimming, unlike Y_Bind.
                if (bind_name.getText().toString().length() == 11) {
                    getYanZheng();
                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.bind:
                // This case is reachable only after Y_Bind has attached the handler for valid
                // lengths.
                showDialog(this);

                break;
        }

    }

    private void showDialog(Context con) {
        dialog = new Dialog(con, R.style.dialog);
        dialog.setContentView(R.layout.dialog_exit);
        TextView textView = (TextView) dialog.findViewById(R.id.textview);
        TextView tv_quxiao = (TextView) dialog.findViewById(R.id.dialog_quxiao);
        TextView tv_quren = (TextView) dialog.findViewById(R.id.dialog_queren);
        WindowManager m = (WindowManager) con
                .getSystemService(WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is as wide as the display minus 200 pixels; for example, a 1080-pixel display
        // gives 880.
        p.width = d.getWidth() - 200;
        textView.setText("该手机号绑定账户后将不能更改，您确定要绑定吗？");
        // The new width takes effect only once the changed attributes are set back on the window.
        dialog.getWindow().setAttributes(p);
        tv_quxiao.setText("取消");
        tv_quren.setText("立即绑定");
        dialog.show();
        tv_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_quren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming sends the bind request and then dismisses the dialog; cancelling only
                // dismisses it.
                initBind();
                dialog.dismiss();
            }
        });

    }

    /**
     * 绑定手机
     */
    private void initBind() {
        HashMap<String, String> param = Api.getPublicParams(TAG);
        param.put("Mobile", bind_name.getText().toString());
        param.put("UserId", UserManager.getInstance().getLoginUser()
                .getUserId());
        param.put("Code", bind_code.getText().toString());
        NetWorkHelper.getHelper(this).doStringRequestWithParams(
                "http://api.example/Profile/BindMobile", mHandler, param, 2);
        startProgressDialog();

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick so runnable no longer runs after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        unregisterReceiver(networkChangeReceiver);
    }
}
