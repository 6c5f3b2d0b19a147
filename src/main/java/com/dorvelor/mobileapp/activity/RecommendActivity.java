/*
 * Shows a referral share page in a WebView and offers a customer-service chat. initView loads the
 * share URL with the app's public request parameters appended. The onclickMenuT view handler opens
 * a Meiqia conversation. A logged-in user's name, avatar, gender, phone and user id are passed to
 * it. A fixed anonymous profile with a random id is used when nobody is logged in.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;

import java.util.HashMap;
import java.util.UUID;

/**
 * 推荐好友
 */
public class RecommendActivity extends BaseFragmentActivity {

    private WebView about;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_about));
        initView();
    }

    private void initView(){
        setTitle("推荐好友");
        showRightButtonImg();
        setImgRight(R.mipmap.guwen);
        about = (WebView) findViewById(R.id.about);
        // Api.getStringParams() starts with "?", which gives way to the "&" after MobileType=1.
        about.loadUrl("http://h5.example/views/others/share.html?MobileType=1&"+ Api.getStringParams().substring(1));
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
        unregisterReceiver(networkChangeReceiver);
    }

    //联系客服
    public void onclickMenuT(View view){
       conversation();
    }

    private void conversation() {

        HashMap<String, String> clientInfo = new HashMap<String, String>();

        if (UserManager.getInstance().isLogin()){

            // Concatenating with "" turns a null name, gender or phone into the text "null" rather
            // than storing null.
            clientInfo.put("name", ""+ UserManager.getInstance().getLoginUser().getRealName());

            // An empty head URL is replaced by a fixed placeholder avatar, so the avatar key is
            // always set for logged-in users.
            if (!UserManager.getInstance().getLoginUser().getHeadURL().equals("")){
                clientInfo.put("avatar", ""+UserManager.getInstance().getLoginUser().getHeadURL());
            }else {
                clientInfo.put("avatar", "http://12121212");
            }
            clientInfo.put("gender", ""+UserManager.getInstance().getLoginUser().getSex());
            clientInfo.put("tel", ""+UserManager.getInstance().getLoginUser().getTelPhone());

            // The avatar display flag is a static SDK setting, and it is set on both branches
            // before the conversation is built.
            MQConfig.isShowClientAvatar = true;
            // 如果需要自定义访客资料需要替换掉 MQIntentBuilder 为 CustomizedMQIntentBuilder
            Intent intent = new MQIntentBuilder(RecommendActivity.this, CustomizedMQConversationActivity.class).setClientInfo(clientInfo).setCustomizedId(UserManager.getInstance().getLoginUser().getUserId()).build();
            startActivity(intent);

        }else {
            MQConfig.isShowClientAvatar = true;
            // 可选属性，访客资料。
            clientInfo.put("name", "匿名用户");
            clientInfo.put("avatar", "http://12121212");
            clientInfo.put("gender", "男");
            clientInfo.put("tel", "1300000000");
            clientInfo.put("技能1", "休刊");

            // 如果需要自定义访客资料需要替换掉 MQIntentBuilder 为 CustomizedMQIntentBuilder
            Intent intent = new MQIntentBuilder(RecommendActivity.this, CustomizedMQConversationActivity.class).setClientInfo(clientInfo).setCustomizedId(UUID.randomUUID().toString()).build();
            startActivity(intent);
        }

    }
}
