/*
 * Extends the conversation screen from the meiqiasdk library. On KitKat and later it tints the
 * status bar red, and it adds a phone button to the right of the title bar. It asks for CALL_PHONE
 * and CAMERA one at a time: CAMERA is requested at once only when CALL_PHONE is already held,
 * otherwise the permission callback requests it after the phone answer. Both requests use the
 * request code REQUEST_CAMERA. The phone button dials a fixed number, but only while CALL_PHONE is
 * granted.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.model.Agent;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.manager.SystemBarTintManager;
import com.dorvelor.mobileapp.utils.ToastUtils;

public class CustomizedMQConversationActivity extends MQConversationActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Created only on API 19 and above; on older devices it stays null.
     */
    SystemBarTintManager tintManager;
    private static final int REQUEST_CAMERA = 0;
    /**
     * Holds the permission most recently passed to showCompetence.
     */
    public String competences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager= new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.red);
        }
        // title_rl comes from the superclass conversation layout. The new button is added into it.
        RelativeLayout titleRL = (RelativeLayout) findViewById(R.id.title_rl);
        Button rightBtn2=new Button(this);
        rightBtn2.setBackground(getResources().getDrawable(R.mipmap.phone));
        // LayoutParams sizes are in pixels, so the button is 60 by 60 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60, 60);
        //居中
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        //居右
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // CENTER_IN_PARENT combined with ALIGN_PARENT_RIGHT keeps the button vertically centred
        // against the right edge, inset by the 30 px right margin.
        layoutParams.setMargins(0,0,30,0);
        titleRL.addView(rightBtn2,layoutParams);
        String phone = Manifest.permission.CALL_PHONE;
        String callerm = Manifest.permission.CAMERA;
        // showCompetence returns false when CALL_PHONE is already granted, and only then is CAMERA
        // requested here. If a phone request went out, CAMERA follows from
        // onRequestPermissionsResult instead.
        if (!showCompetence(phone)) {
            showCompetence(callerm);
        }
        rightBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant is checked at tap time, so a tap does nothing until CALL_PHONE has
                // been allowed.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "000-00000000"));
                if (ActivityCompat.checkSelfPermission(CustomizedMQConversationActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onLoadDataComplete(MQConversationActivity mqConversationActivity, Agent agent) {
    }

    /**
     * Returns true when the permission was missing and a request was started. Returns false when
     * the permission is already granted, in which case nothing is requested.
     */
    public Boolean showCompetence(String competence){
        Boolean isTure = false;
        competences = competence;
        int permissionCheck = ActivityCompat.checkSelfPermission(this,competence);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED){
            isTure = true;
            requestCameraPermission(competence);
            return isTure;
        }else {
            return isTure;
        }
    }
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    //请求权限
    private void requestCameraPermission(String competence) {

        // Both branches make the same request, so the rationale check does not change the outcome.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,competence)) {
            ActivityCompat.requestPermissions(this, new String[]{competence}, REQUEST_CAMERA);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{competence}, REQUEST_CAMERA);

        }
    }
    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ToastUtils.init(this);
        // A result counts as granted only when there is at least one result and every entry is
        // granted. An empty array counts as a failure.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted){
            ToastUtils.show("授权失败");
        }else {
            ToastUtils.show("授权成功");
        }
        // Chaining step: once the CALL_PHONE request has been answered, granted or not, the CAMERA
        // request is started.
        if (permissions.length > 0 && Manifest.permission.CALL_PHONE.equals(permissions[0])) {
            showCompetence(Manifest.permission.CAMERA);
        }


    }
}
