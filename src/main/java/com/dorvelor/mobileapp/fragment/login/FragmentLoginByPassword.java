package com.dorvelor.mobileapp.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.ResetPawActivity;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.dao.Type;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.gson.NullStringToEmptyAdapterFactory;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyEditText;

import java.util.HashMap;

/**
 * 帐号密码登录：11位手机号走 PasswordLogin，其它帐号走 GetEntityByAccountAndPass
 */
public class FragmentLoginByPassword extends BaseFragment {

    private static final String TAG = "FragmentLoginByPassword";
    /**
     * Set by FragmentLoginByVerify: the second field then holds an SMS code.
     */
    protected boolean verify;
    private MyEditText et_name, et_password;
    private TextView tv_code;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        et_name = (MyEditText) view.findViewById(R.id.login_name);
        et_password = (MyEditText) view.findViewById(R.id.login_password);
        tv_code = (TextView) view.findViewById(R.id.login_btn_code);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        et_name.setHint(verify ? "请输入手机号" : "请输入手机号/帐号");
        et_password.setHint(verify ? "请输入验证码" : "请输入密码");
        if (verify) {
            tv_code.setVisibility(View.VISIBLE);
            tv_code.setOnClickListener(this);
        } else {
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            view.findViewById(R.id.login_forget).setVisibility(View.VISIBLE);
            view.findViewById(R.id.login_forget).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_forget) {
            go(getActivity(), ResetPawActivity.class);
            return;
        }
        String name = et_name.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        boolean phone = name.length() == 11;
        HashMap<String, String> params = Api.getPublicParams(TAG);
        if (v.getId() == R.id.login_btn_code) {
            if (!phone) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            params.put("Mobile", name);
            NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://api.example/SMS/SendSMS", mHandler, params, 1);
            return;
        }
        if (name.equals("") || password.equals("")) {
            ToastUtils.show(verify ? "请输入手机号和验证码" : "请输入帐号和密码");
            return;
        }
        if (verify && !phone) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        ((BaseFragmentActivity) getActivity()).startProgressDialog();
        type = phone ? "phone" : "id";
        if (verify) {
            params.put("Mobile", name);
            params.put("Code", password);
            UserManager.getInstance().login(getActivity(), params, mHandler);
        } else if (phone) {
            params.put("Mobile", name);
            params.put("Password", password);
            UserManager.getInstance().login(getActivity(), params, mHandler);
        } else {
            params.put("Account", name);
            params.put("Password", password);
            UserManager.getInstance().loginR(getActivity(), params, mHandler);
        }
    }

    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "返回数据：" + msg.obj.toString());
            if (msg.what == 1) {
                ToastUtils.show("已将验证码发送您的手机");
            } else if (msg.what == UserManager.WHAT_LOGIN) {
                saveUser(msg.obj.toString());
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
            if (getActivity() != null) {
                ((BaseFragmentActivity) getActivity()).stopProgressDialog();
            }
        }
    };

    /**
     * Keeps the user and how it logged in, then returns 100 and the userId to the caller.
     */
    private void saveUser(String json) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        User user = gson.fromJson(json, User.class);
        String name = et_name.getText().toString().trim();
        if (user.getUserId().indexOf(".") != -1) {
            user.setUserId(user.getUserId().substring(0, user.getUserId().indexOf(".")));
        }
        user.setPaw(verify ? "" : et_password.getText().toString().trim());
        UserManager.getInstance().saveLoginedUser(user);
        UserManager.getInstance().saveLoginedType(new Type(null, type, name));
        getActivity().getSharedPreferences("saveUser", Context.MODE_PRIVATE).edit()
                .putString("phone", type.equals("phone") ? name : user.getTelPhone()).apply();
        ToastUtils.show("登录成功");
        getActivity().setResult(100, new Intent().putExtra("userId", user.getUserId()));
        getActivity().finish();
    }
}
