/*
 * Resets the password for a phone number using an SMS code. Tapping the code label with an
 * 11-character number first calls AccountValidate (request code 3), and its success triggers
 * SendSMS (code 1), which disables the label for a 60-second countdown. The submit button is
 * active only while the three fields pass Y_Register; it sends ResetPassword (code 2) and closes
 * the screen on success. An SMS content observer registered in InitView and removed in onDestroy
 * is given handler_sms, which writes a received code into the code field.
 */
package com.dorvelor.mobileapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.observer.MySmsObserver;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyEditText;

import java.util.HashMap;

public class ResetPawActivity extends BaseFragmentActivity {

    /**
     * The what value handler_sms expects, with the code carried in obj as a String.
     */
    public static final int MSG_RECEIVER_CODE = 1;
    private static final String TAG = "ResetPawActivity";
    private MyEditText et_phone, et_paw, et_code;
    private CheckBox checkBox_paw;
    private Button btn_sure;
    private TextView tv_code;
    private MySmsObserver mySmsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_resetpaw));
        InitView();
    }

    /**
     * Goes to RegisterActivity and finishes this screen so it is not left on the back stack.
     */
    public void onclickMenu(View view) {
        go(this, RegisterActivity.class);
        finish();
    }

    private void InitView() {
        setTitle("重置密码");
        // Observes the SMS provider URI including its descendants, handing handler_sms to the
        // observer.
        mySmsObserver = new MySmsObserver(ResetPawActivity.this, handler_sms);
        Uri smsUri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(smsUri, true, mySmsObserver);
        tv_code = (TextView) findViewById(R.id.resetpaw_btn_code);
        tv_code.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.resetpaw_btn);
        // Until a field changes, the submit button stays clickable through this listener; after
        // that, Y_Register decides.
        btn_sure.setOnClickListener(this);
        et_phone = (MyEditText) findViewById(R.id.resetpaw_name);
        et_paw = (MyEditText) findViewById(R.id.resetpaw_password);
        et_code = (MyEditText) findViewById(R.id.resetpaw_code);
        checkBox_paw = (CheckBox) findViewById(R.id.resetpaw_paw_checkbox);

        // All three fields rerun the same check after every edit.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Y_Register();
            }
        });
        et_paw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Y_Register();
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Y_Register();
            }
        });
        checkBox_paw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    et_paw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_paw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    private void Y_Register() {
        // Active only for a trimmed phone of exactly 11 characters, a non-empty code, and a
        // trimmed password of 5 to 10 characters; "abcd" fails and "abcde" passes. Otherwise the
        // listener is removed, so taps do nothing.
        if (et_phone.getText().toString().trim().length() == 11 && !et_code.getText().toString().trim().equals("")
                && et_paw.getText().toString().trim().length() > 4
                && et_paw.getText().toString().trim().length() < 11) {
            btn_sure.setBackgroundResource(R.mipmap.btn_drak_button);
            btn_sure.setOnClickListener(this);
        } else {
            btn_sure.setBackgroundResource(R.mipmap.changbutton);
            btn_sure.setOnClickListener(null);
        }
    }

    private void getYanZheng() {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            params.put("Mobile", et_phone.getText().toString());
            // Request code 3 marks this reply in mHandler, which then asks for the SMS.
            NetWorkHelper.getHelper(this).doStringRequestWithParams("https://iapp.example/UserRegister/AccountValidate", mHandler, params, 3);
            // The progress dialog opened by each request method is closed in mHandler.onCommon.
            startProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getYZM() {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            params.put("Mobile", et_phone.getText().toString());
            Log.v(TAG, "dev：" + params.toString());
            // Request code 1: success starts the resend countdown.
            NetWorkHelper.getHelper(this).doStringRequestWithParams("https://iapp.example/SMS/SendSMS", mHandler, params, 1);
            startProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Reset() {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            params.put("Mobile", et_phone.getText().toString());
            params.put("Password", et_paw.getText().toString());
            params.put("Code", et_code.getText().toString());
            // Request code 2: success shows a toast and finishes the activity.
            NetWorkHelper.getHelper(this).doStringRequestWithParams("https://iapp.example/Profile/ResetPassword", mHandler, params, 2);
            startProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler_sms = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVER_CODE:
                    String verificationCode = (String) msg.obj;
                    // Places the cursor after the filled code.
                    et_code.setText(verificationCode);
                    et_code.setSelection(verificationCode.length());
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetpaw_btn:
                Reset();
                break;
            case R.id.resetpaw_btn_code:
                // Only the raw length is checked here; any other length gets a toast and no
                // request.
                if (et_phone.getText().toString().length() == 11) {
                    getYanZheng();
                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Seconds left in the resend countdown; reset to 60 once it runs out.
     */
    private int recLen = 60;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //handler自带方法实现定时器
            recLen--;
            // Each tick decrements first, so one second after the send the label reads 59 s. At 0
            // the label is re-enabled and recLen returns to 60 for the next send.
            if (recLen > 0) {
                tv_code.setText("重新获取" + recLen + "s");
                handler.postDelayed(this, 1000);
            } else {
                tv_code.setTextColor(getResources().getColor(R.color.red));
                tv_code.setBackgroundResource(R.mipmap.button);
                tv_code.setOnClickListener(ResetPawActivity.this);

                tv_code.setText("获取验证码");
                recLen = 60;
            }
        }
    };

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            Log.v(TAG, "返回数据：" + msg.obj.toString());
            // what is the request code passed to doStringRequestWithParams: 1 for SendSMS, 2 for
            // ResetPassword, 3 for AccountValidate.
            if (msg.what == 1) {
                // The label is disabled before the countdown, so no new code can be requested
                // until it ends.
                tv_code.setOnClickListener(null);
                tv_code.setBackgroundResource(R.mipmap.button_disable);
                tv_code.setTextColor(getResources().getColor(R.color.gray));
                handler.postDelayed(runnable, 1000);
                ToastUtils.show("已将验证码发送您的手机");
            } else if (msg.what == 2) {
                ToastUtils.show("已重置密码");
                finish();
            } else if (msg.what == 3) {
                getYZM();
            }

        }

        @Override
        public void onFail(Message msg) {
            // Failures and errors show msg.obj as a toast, and the countdown does not start.
            ToastUtils.show(msg.obj.toString());
        }

        @Override
        public void onCommon(Message msg) {
            // Closes the dialog opened by the request methods.
            stopProgressDialog();
            Log.v(TAG, "返回数据1：" + msg.obj.toString());
        }

        @Override
        public void onError(Message msg) {
            ToastUtils.show(msg.obj.toString());
            Log.v(TAG, "返回数据2：" + msg.obj.toString());

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mySmsObserver);
        unregisterReceiver(networkChangeReceiver);
        // Removes pending countdown ticks so none run after the activity is gone.
        handler.removeCallbacks(runnable);
    }
}
