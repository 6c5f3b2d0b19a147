package com.dorvelor.mobileapp.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.home.ProductBean.OrganizationInfosBean;
import com.dorvelor.mobileapp.fragment.FragmentDeal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Replacements;

/** Helpers for the job tests: servers up, a screen started as its caller starts it, waiting on replies. */
final class Jobs {
    private Jobs() {
    }

    static void servers() {
        Replacements.start();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup().get();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!done.getAsBoolean()) sleep();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Registers a user through the register screen, as "注册" on the login screen opens it. */
    static void register(RegisterActivity screen, String mobile, String password) {
        type(root(screen), R.id.register_phone, mobile);
        click(root(screen), R.id.register_btn_code);
        toast("已将验证码发送您的手机");
        type(root(screen), R.id.register_code, Replacements.smsCode(mobile));
        type(root(screen), R.id.register_password, password);
        click(root(screen), R.id.register_btn);
        toast("注册成功，请登录");
    }

    /** Logs in through the login screen's first tab (password). */
    static LoginActivity logIn(String name, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        View form = login.findViewById(R.id.pager);
        type(form, R.id.login_name, name);
        type(form, R.id.login_password, password);
        click(form, R.id.login_btn);
        until(login::isFinishing);
        return login;
    }

    /** The activity that this one started last, built and shown. */
    static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return open(resolve(started), started);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher screen, as the host starts it. */
    static MainTabActivity mainTab() {
        return open(MainTabActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvelor.mobileapp"));
    }

    /** The trade tab's page for one exchange, once the exchange list has arrived. */
    static View dealPage(MainTabActivity main, String organizationCode) {
        main.setJumpView(2);
        View[] page = new View[1];
        until(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (!(tab instanceof FragmentDeal) || tab.getChildFragmentManager().getFragments() == null) continue;
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    OrganizationInfosBean org = (OrganizationInfosBean) f.getArguments().getSerializable("OrganizationInfo");
                    if (organizationCode.equals(org.getOrganizationCode()) && f.getView() != null) page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** A picture file, as the gallery hands one back. */
    static Uri picture() throws IOException {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
