/*
 * Keeps the logged-in user and their type as one row each in local DAO tables, so "logged in"
 * means the user table holds exactly one row. The login methods only send a request through
 * NetWorkHelper, and the reply reaches the caller's Handler under WHAT_LOGIN. The caller must then
 * pass the parsed User to saveLoginedUser, because nothing here stores it. Both save methods empty
 * their table and then insert the row with id 1, so later loads by that id find it, and logout
 * removes the user row.
 */
package com.dorvelor.mobileapp.manager;

import android.content.Context;
import android.os.Handler;

import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.dao.Type;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.net.NetWorkHelper;

import java.util.HashMap;

public class UserManager {
    public static final int WHAT_LOGIN = 10;
    public static final int WHAT_LOGIN3RD = 11;
    public static final int WHAT_NEED_LOGIN = 99;
    public static final int INVEST = 23;

    private static UserManager instance = null;

    private UserManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }


    public boolean isLogin() {
        // Requires exactly one row, so an empty table reads as logged out, and so would a table
        // holding two rows.
        return App.getDaoSession().getUserDao().count() == 1;
    }

    public boolean isType() {
        return App.getDaoSession().getTypeDao().count() == 1;
    }

    /**
     * 去登录
     */
    public void login(Context context, HashMap<String, String> params, Handler handler) {
        // Sends the request only; the result arrives as a message with what set to WHAT_LOGIN, and
        // no user is saved here.
        NetWorkHelper.getHelper(context).doStringRequestWithParams("https://api.lender.example/Login/PasswordLogin", handler, params, WHAT_LOGIN);
    }


    public void loginR(Context context, HashMap<String, String> params, Handler handler) {
        // Uses the same WHAT_LOGIN code as login, so a handler cannot tell the two replies apart
        // by what.
        NetWorkHelper.getHelper(context).doStringRequestWithParams("https://api.lender.example/Profile/GetEntityByAccountAndPass", handler, params, WHAT_LOGIN);
    }



    /**
     * 第三方登录
     */
    public void login3rd() {
    }

    /**
     * 登出
     */
    public void logout() {
        clearLoginMember();
    }

    /**
     * 注册
     */
    public void signIn() {

    }

    /**
     * 用户信息持久化
     */
    public boolean saveLoginedUser(User user) {
        // Clearing first keeps the row count at one, so isLogin stays true and the insert at id 1
        // does not clash with an older row.
        clearLoginMember();
        user.setId(LOGIN_USER_ID);
        App.getDaoSession().getUserDao().insert(user);
        return true;
    }

    /**
     * 更新用户信息
     */
    public boolean updateLoginedUser(User user) {
        user.setId(LOGIN_USER_ID);
        App.getDaoSession().getUserDao().update(user);
        return true;
    }

    /**
     * 用户属性信息持久化
     */
    public boolean saveLoginedType(Type type) {
        clearTypeMember();
        type.setId(LOGIN_TYPE_ID);
        App.getDaoSession().getTypeDao().insert(type);
        return true;
    }

    /**
     * 类型信息清空
     */
    public boolean clearTypeMember() {
        App.getDaoSession().getTypeDao().deleteAll();
        return true;
    }

    /**
     * 用户信息清空
     */
    public boolean clearLoginMember() {
        App.getDaoSession().getUserDao().deleteAll();
        return true;
    }

    /**
     * 获取登录用户信息
     */
    public User getLoginUser() {
        // Returns null when the count check fails, and otherwise loads the fixed id 1.
        return isLogin() ? App.getDaoSession().getUserDao().load(LOGIN_USER_ID) : null;
    }

    /**
     * 获取用户类型信息
     */
    public Type getLoginType() {
        return isType() ? App.getDaoSession().getTypeDao().load(LOGIN_TYPE_ID) : null;
    }


    /**
     * Both ids are 1, but they key rows in separate tables.
     */
    private static final long LOGIN_TYPE_ID = 1;
    private static final long LOGIN_USER_ID = 1;

}
