package com.mr.Aser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.service.PService;
import com.mr.lushangsuo.activity.TradeInit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Replacements;

/** The second trading module's jobs' common steps: the replacements, the host's hand-off, logging in, screens, waiting. */
public final class AserRun {
    /** What the hand-off reported to the host screen (errorOccure), null for nothing. */
    public static String error;
    /** The price push service the hand-off started. */
    public static PService push;
    private static final List<Runnable> built = new ArrayList<>();

    private AserRun() {
    }

    /**
     * The host's hand-off as GoodsDetailActivity makes it (TradeInit from a host screen), with the replacements up;
     * the services it starts are run; gives the login screen it opens.
     */
    public static Intent enter() {
        Replacements.start();
        // a new process's push service: no connection yet, and a lost one reconnects
        PService.conn = 0;
        PService.dialogShow = false;
        PService.socket = null;
        PService.in = null;
        PService.outputStream = null;
        // LocalActivityManager launches embedded screens through ActivityThread, whose SDK-sandbox check
        // Robolectric can't answer: switch that check off
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        Application app = RuntimeEnvironment.getApplication();
        error = null;
        Activity host = open(Activity.class, new Intent());
        new TradeInit(host) {
            public void successLog() {
            }

            public void errorOccure(String msg) {
                error = msg;
            }
        }.setHttpip();
        Intent login = started(LoginActivity.class);
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            if (s.getComponent().getClassName().equals(PService.class.getName())) {
                ServiceController<PService> c = Robolectric.buildService(PService.class, s).create().startCommand(0, 1);
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PService.class), c.get().onBind(s));
                built.add(c::destroy);
                push = c.get();
            }
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return login;
    }

    /** Enters and logs in to the real (or simulated) trading system; gives the trading home it opens. */
    public static SimulateTraderSimpleActivity logIn(String account, String password, boolean simulated) {
        LoginActivity login = open(LoginActivity.class, enter());
        if (simulated) select(login, "sp_trade", 1);
        type(login, "edt_username", account);
        type(login, "edt_password", password);
        view(login, "cb_login_read").performClick();
        click(login, "btn_tlogin");
        Intent home = started(SimulateTraderSimpleActivity.class);
        assertEquals("Login", home.getStringExtra("tag"));
        SimulateTraderSimpleActivity a = open(SimulateTraderSimpleActivity.class, home);
        waitFor("the session poll", () -> "已连接".equals(text(a, "tv_state")) && AserApp.getInstance(a).getQuotations() != null
                && AserApp.getInstance(a).getOther() != null);
        return a;
    }

    /** Builds a screen up to resumed; it is torn down after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        built.add(() -> c.pause().stop().destroy());
        return c.get();
    }

    /** Closes what the test built and stops the module's polling and push, so none of it runs in the next test. */
    public static void finish() {
        SimulateTraderSimpleActivity.isRun = false;
        drain(false); // the module's request threads end and their replies reach the screens still open
        // the push connection ends as the trading home's exit ends it: the failed read then reconnects no more
        PService.conn = 5;
        for (java.io.Closeable c : new java.io.Closeable[] {PService.in, PService.outputStream, PService.socket}) {
            try {
                if (c != null) c.close();
            } catch (java.io.IOException e) {
                // already closed
            }
        }
        for (int i = built.size() - 1; i >= 0; i--) {
            try {
                built.get(i).run();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        built.clear();
        drain(true); // the push service's threads end with its socket
    }

    /**
     * Waits (5 s at most) for the module's threads to end, those they start included, then runs what they posted,
     * here and not in the next test.
     */
    private static void drain(boolean push) {
        long deadline = System.currentTimeMillis() + 5000;
        for (boolean left = true; left && System.currentTimeMillis() < deadline; ) {
            left = false;
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey() != Thread.currentThread()
                        && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.mr."))
                        && (push || Arrays.stream(t.getValue()).noneMatch(f -> f.getClassName().startsWith(PService.class.getName())))) {
                    left = true;
                    try {
                        t.getKey().join(Math.max(1, deadline - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the module's work runs on its own threads meanwhile). */
    public static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (done.getAsBoolean()) return;
            } catch (RuntimeException e) {
                // not there yet
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("waited in vain for " + what);
    }

    /** Waits for the next screen of that type to be started and gives its intent. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] next = {null};
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(type.getName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    public static void toast(String text) {
        waitFor("toast " + text + " (latest: " + ShadowToast.getTextOfLatestToast() + ")", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for an alert with that message and confirms it. */
    public static void confirm(String message) {
        waitFor("alert " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity a, String id) {
        T v = (T) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    public static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    public static void click(Activity a, String id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void select(Activity a, String id, int position) {
        ((android.widget.AdapterView<?>) view(a, id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
