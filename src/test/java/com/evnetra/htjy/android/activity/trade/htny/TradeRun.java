package com.evnetra.htjy.android.activity.trade.htny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvelor.mobileapp.http.Api;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.cache.TradeData;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.fund.request.TradeSyncManager;
import com.pridevan.android.api.WGTradeSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Replacements;
import stubserver.TradeServer;

/** The trading jobs' common steps: the host's hand-off with the server replacements, logging in, waiting. */
@SuppressWarnings("unchecked")
public final class TradeRun {
    public static final String ACCOUNT = "100000001", PASSWORD = "111111";
    /** The module's shell of the last login. */
    public static TradeMainActivity main;
    /** Closes what a test built (screens, services), so no timer of it outlives the test. */
    private static final List<Runnable> built = new ArrayList<>();

    private TradeRun() {
    }

    /** A fresh process: the SDK's singletons go, the replacements come up, the host hands the links over. */
    public static Application start() {
        Replacements.start();
        for (Class<?> type : new Class<?>[] {TradeDataManager.class, WGTradeSdk.class, TradeSyncManager.class}) {
            try {
                Field f = type.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Api.setYDYLconfig(app);
        return app;
    }

    /** Runs the main looper until the condition holds (the app's work runs on real threads meanwhile). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            pause(20);
        }
    }

    /** The message of the alert shown last, "" for none; the alert is dismissed. */
    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) return "";
        String message = String.valueOf(shadowOf(d).getMessage());
        d.dismiss();
        return message;
    }

    /** Waits for an alert and returns its message. */
    public static String awaitAlert() {
        String[] seen = {""};
        waitFor("an alert", () -> !(seen[0] = alert()).isEmpty());
        return seen[0];
    }

    public static void type(Activity a, int id, String text) {
        ((android.widget.TextView) a.findViewById(id)).setText(text);
    }

    /** Lets a screen's guard against double taps (400 ms) pass. */
    static void pause() {
        pause(450);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String usedCode;

    /** The check code on the login screen now (read off its image); a used one is replaced by the screen. */
    static String checkCode() {
        waitFor("a new check code", () -> TradeServer.checkCode() != null && !TradeServer.checkCode().equals(usedCode));
        return TradeServer.checkCode();
    }

    /** Fills the login screen and logs in; the code is used up when the input passes the screen's checks. */
    static void submitLogin(Activity login, String account, String password, String code) {
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        type(login, R.id.et_checkcode, code);
        click(login, R.id.bt_login);
        if (!account.isEmpty() && password.length() >= 6) usedCode = code;
    }

    static void submitLogin(Activity login, String account, String password) {
        submitLogin(login, account, password, checkCode());
    }

    /** The host's hand-off, then a login with the account: returns the trade home it opens. */
    static TradeActivity logIn(String account, String password) {
        Application app = start();
        main = build(TradeMainActivity.class, new Intent(app, TradeMainActivity.class));
        return logInAgain(shadowOf(main).getNextStartedActivity(), account, password);
    }

    /** The login screen the shell opened: logs in and returns the trade home the shell opens then. */
    public static TradeActivity logInAgain(Intent next, String account, String password) {
        Login login = build(Login.class, next);
        submitLogin(login, account, password);
        waitFor("the login", login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(next, 1, null);
        Intent home = started(main);
        assertEquals(TradeActivity.class.getName(), home.getComponent().getClassName());
        return build(TradeActivity.class, home);
    }

    /** Waits for the screen to start another and returns its intent. */
    public static Intent started(android.content.ContextWrapper a) {
        waitFor("a new screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Confirms the trade popup (QuickPopupWindow) shown last. */
    public static void confirmPopup() {
        waitFor("the confirm popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request of the session through the SDK's helper; the rows of its reply (RESULTLIST.REC). */
    static ArrayList<ArrayList<String>> rows(String method, String... params) {
        java.util.HashMap<String, String> p = new java.util.HashMap<>();
        for (int i = 0; i < params.length; i += 2) p.put(params[i], params[i + 1]);
        java.util.HashMap<String, Object> reply = new QuoteHelper(RuntimeEnvironment.getApplication()).call(method, p);
        assertEquals(String.valueOf(reply.get("message")), Boolean.TRUE, reply.get("result"));
        try {
            return TradeData.rows((org.json.JSONObject) reply.get("REP"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The quantity held of the goods on the side (购入 or 售出), as the holdings query tells. */
    static int held(String code, String side) {
        QuoteHelper helper = new QuoteHelper(RuntimeEnvironment.getApplication());
        int qty = 0;
        for (BalanceInfo b : (ArrayList<BalanceInfo>) helper.requestResult(helper.buildPageParams(1, "1000", "")).get("RESOUCE")) {
            if (b.getId().equals(code) && b.getDirection().equals(side)) qty += Integer.parseInt(b.getHoldCount());
        }
        return qty;
    }

    /** The session's live quote field of the goods ("buy", "sell", "new"), once quotes are in. */
    static double quote(String code, String field) {
        TradeData data = TradeDataManager.getInstance(RuntimeEnvironment.getApplication()).getTradeCallback().getTradeData();
        waitFor("the quotes", () -> !"--".equals(data.getQuotes().get(code).get(field)));
        return Double.parseDouble(data.getQuotes().get(code).get(field));
    }

    /** A screen's intent with an action and the goods in "bd", as the trade home hands them on. */
    public static Intent withGoods(String action, String code) {
        android.os.Bundle bd = new android.os.Bundle();
        bd.putString("stuffcode", code);
        return new Intent(action).putExtra("bd", bd);
    }

    /** With the session's data refreshed (as its refresh service does), the query screen's 持仓明细 and a tap on the hold's row: its detail. */
    static QueryHoldDetailDe holdDetail(String hold) {
        new QuoteHelper(RuntimeEnvironment.getApplication()).apply(RuntimeEnvironment.getApplication());
        Query query = open(Query.class, new Intent());
        click(query, R.id.bt_holddetailquery);
        QueryHoldDetail holds = open(QueryHoldDetail.class, started(query));
        waitFor("the hold details", () -> holds.displayList.size() > 0);
        int at = -1;
        for (int i = 0; i < holds.displayList.size(); i++) at = hold.equals(holds.displayList.get(i).getSymbol()) ? i : at;
        ((android.widget.ListView) holds.findViewById(R.id.listView_Holder_Detail)).performItemClick(null, at, at);
        return open(QueryHoldDetailDe.class, started(holds));
    }

    /** Picks an option of a picker (the options dialog the view opens). */
    static void pick(Activity a, int id, int option) {
        click(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    /** A day before today as the date screens show it (yyyy-MM-dd). */
    static String daysAgo(int days) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Confirms the dialog shown last. */
    static void confirm() {
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TradeActivity logIn() {
        return logIn(ACCOUNT, PASSWORD);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return build(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T build(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        built.add(() -> c.pause().stop().destroy());
        return c.get();
    }

    static <T extends android.app.Service> T service(Class<T> type) {
        ServiceController<T> c = Robolectric.buildService(type).create();
        built.add(c::destroy);
        return c.get();
    }

    /** Call after each test: lets the app's work in flight finish while the test's environment lives, then closes. */
    public static void stop() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(50);
        }
        Collections.reverse(built);
        for (Runnable r : built) {
            try {
                r.run();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        built.clear();
    }
}
