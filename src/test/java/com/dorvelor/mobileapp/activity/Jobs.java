package com.dorvelor.mobileapp.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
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

import android.os.Handler;
import android.os.Message;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import java.util.HashMap;
import org.robolectric.android.controller.ActivityController;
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

    /** Runs the main looper, its delayed posts included, until the condition holds (network replies arrive on it). */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (holds(done)) return;
            sleep();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException e) {
            return false; // not there yet
        }
    }

    /** Gives the replies to what the screen just sent (no visible sign of them) a second to arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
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
        return logIn(open(LoginActivity.class, null), name, password);
    }

    /** Logs in on this login screen's first tab (password). */
    static LoginActivity logIn(LoginActivity login, String name, String password) {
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

    /** The launcher screen switched to its 我的 tab. */
    static MainTabActivity mineTab() {
        MainTabActivity main = mainTab();
        click(root(main), R.id.main_tab_mine);
        return main;
    }

    /** A row of the 我的 tab clicked, and the screen it opens. */
    static <T extends Activity> T row(MainTabActivity main, int row, Class<T> screen) {
        click(root(main), row);
        return next(main, screen).get();
    }

    /**
     * The trade tab's page for one exchange, once the exchange list has arrived and stays (the tab asks for it on
     * resume and again when shown, and each reply rebuilds the pages).
     */
    static View dealPage(MainTabActivity main, String organizationCode) {
        main.setJumpView(2);
        Fragment[] page = new Fragment[1];
        for (Fragment seen = null; seen == null || seen != page[0]; ) {
            seen = page[0];
            settle();
            page[0] = null;
            until(() -> {
                for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                    if (!(tab instanceof FragmentDeal) || tab.getChildFragmentManager().getFragments() == null) continue;
                    for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                        OrganizationInfosBean org = (OrganizationInfosBean) f.getArguments().getSerializable("OrganizationInfo");
                        if (organizationCode.equals(org.getOrganizationCode()) && f.isAdded() && f.getView() != null) page[0] = f;
                    }
                }
                return page[0] != null;
            });
        }
        return page[0].getView();
    }

    /** The intent of the next activity that `from` started (permission requests skipped), checked to be for `cls`. */
    static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that `from` started last, checked to be `cls`, built and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup();
    }

    /** A request as the screens send it (public parameters plus these); waits for the reply's data. */
    static String post(String url, String... kv) {
        HashMap<String, String> params = Api.getPublicParams("test");
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        final Message[] got = new Message[1];
        NetWorkHelper.getHelper(RuntimeEnvironment.getApplication()).doStringRequestWithParams(url,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        got[0] = Message.obtain(msg);
                    }
                }, params, 1);
        until(() -> got[0] != null);
        return String.valueOf(got[0].obj);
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
