package com.dorvelor.mobileapp.fragment.login;

/**
 * 手机验证码登录：手机号和短信验证码，其余同帐号密码登录
 */
public class FragmentLoginByVerify extends FragmentLoginByPassword {

    public FragmentLoginByVerify() {
        verify = true;
    }
}
