package com.evnetra.htjy.android.activity.trade.htny;

import static com.evnetra.htjy.android.activity.trade.htny.TradeRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.adapter2.ItemAdapter;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.service.PriceService;
import com.evnetra.htjy.android.service.htny.AutoRefreshService;
import com.evnetra.htjy.android.service.htny.HeartBeatService;
import com.evnetra.htjy.android.trade.adapter.AccountItem;
import com.evnetra.htjy.android.trade.adapter.GoodsItem;
import com.evnetra.htjy.android.trade.adapter.ItemFactory;
import com.evnetra.htjy.android.trade.adapter.LoginListItemFactory;
import com.evnetra.htjy.android.trade.adapter.TradeGoodsTitleRow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.TradeServer;

/** Saved accounts and switching, logoff and keep-alive, the quote session, the trade home. */
@RunWith(RobolectricTestRunner.class)
public class TradeEntryTest {

    @After
    public void stop() {
        TradeRun.stop();
    }

    private static List<String> savedAccounts(Context c) {
        List<String> ids = new ArrayList<>();
        for (LoginAccount a : new AccountDao(c).getAllAccounts()) ids.add(a.getUserName() + ":" + a.getStatus());
        return ids;
    }

    @Test
    public void savedAccountsAndSwitchingAccount() {
        TradeActivity home = TradeRun.logIn();
        home.onActivityResult(1, 1, null);
        LoginList list = TradeRun.open(LoginList.class, TradeRun.started(home));
        ItemAdapter rows = (ItemAdapter) ((ListView) list.findViewById(R.id.lv_loginlist)).getAdapter();
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, list.listView);
        assertEquals("已登录", ((TextView) row.findViewById(R.id.tv_login)).getText().toString());

        // "+" switches: the session ends and the shell asks for another account
        TradeRun.click(list, R.id.add);
        TradeRun.confirm();
        assertTrue(list.isFinishing() && home.isFinishing());
        TradeActivity other = TradeRun.logInAgain(TradeRun.started(TradeRun.main), "100000002", TradeRun.PASSWORD);
        assertEquals(List.of(TradeRun.ACCOUNT + ":0", "100000002:1"), savedAccounts(other));
        Query query = TradeRun.open(Query.class, new Intent());
        assertEquals("****0002", ((TextView) query.findViewById(R.id.tv_id)).getText().toString());

        // the other saved account can be deleted from the list
        other.onActivityResult(1, 1, null);
        list = TradeRun.open(LoginList.class, TradeRun.started(other));
        rows = (ItemAdapter) list.listView.getAdapter();
        int first = ((LoginListItemFactory) rows.getItemAt(1)).getAccount().getUserName().equals(TradeRun.ACCOUNT) ? 1 : 2;
        rows.getView(first, null, list.listView).findViewById(R.id.bt_delete).performClick();
        TradeRun.confirm();
        assertEquals(List.of("100000002:1"), savedAccounts(other));

        // so can one from the main tab's list, whose rows are AccountItems
        LoginAccount kept = new AccountDao(other).getAllAccounts().get(0);
        new AccountDao(other).saveAccount(kept.getJysCode() + "", kept.getEnvCode() + "", TradeRun.ACCOUNT);
        new AccountDao(other).setAutoLogin(kept.getJysCode() + "", kept.getEnvCode() + "", kept.getUserName());
        list = TradeRun.open(LoginList.class, new Intent("MAINTAB"));
        rows = (ItemAdapter) list.listView.getAdapter();
        first = ((AccountItem) rows.getItemAt(1)).account.getUserName().equals(TradeRun.ACCOUNT) ? 1 : 2;
        rows.getView(first, null, list.listView).findViewById(R.id.bt_delete).performClick();
        TradeRun.confirm();
        assertEquals(List.of("100000002:1"), savedAccounts(other));
    }

    /** A short idle timeout for the session's refresh service, counted from now (the settings' shortest is 60 s). */
    private static void shortTimeout(AutoRefreshService idle, int seconds) throws Exception {
        Field timeout = AutoRefreshService.class.getDeclaredField("timeoutSeconds");
        timeout.setAccessible(true);
        timeout.setInt(idle, seconds);
        idle.restartCountdown();
    }

    @Test
    public void keepAliveLogoffAndTheIdleTimeout() throws Exception {
        TradeActivity home = TradeRun.logIn();
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<HeartBeatService> beat = Robolectric.buildService(HeartBeatService.class).create();
        // the keep-alive syncs with the server: the session's deal count comes back
        waitFor("a heartbeat", () -> app.getSharedPreferences("HEARTBEAT_DATA", 0).getLong("lastid" + TradeRun.ACCOUNT, -1) >= 2);
        ServiceController<AutoRefreshService> idle = Robolectric.buildService(AutoRefreshService.class).create();
        shortTimeout(idle.get(), 8);
        long firstDeadline = System.currentTimeMillis() + 8000;

        home.findViewById(R.id.bt_showBottom).performClick();
        TradeActivityMenu menu = TradeRun.open(TradeActivityMenu.class, TradeRun.started(home));
        TradeRun.click(menu, R.id.ll_more);
        More more = TradeRun.open(More.class, TradeRun.started(menu));
        TradeRun.click(more, R.id.ll_logoff);
        TradeRun.confirm();
        assertTrue(home.isFinishing() && more.isFinishing() && TradeRun.main.isFinishing());
        assertTrue(shadowOf(beat.get()).isStoppedBySelf());
        // the log-off stopped both services, so the system ends them
        beat.destroy();
        idle.destroy();
        // the server ended the session
        waitFor("the server's logoff", () -> !(Boolean) new QuoteHelper(app).call("account_query", new HashMap<>()).get("result"));
        assertEquals("会话已失效，请重新登录", new QuoteHelper(app).call("account_query", new HashMap<>()).get("message"));

        // the first session's last heartbeat, if one was on its way, has had its answer (the app's tasks run one at a time)
        CountDownLatch settled = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(settled::countDown);
        waitFor("the first session's tasks", () -> settled.getCount() == 0);

        // the next session in the same process: touches on its 摘牌 screen keep it past its own timeout and the first session's deadline
        TradeRun.main = TradeRun.build(TradeMainActivity.class, new Intent(app, TradeMainActivity.class));
        TradeRun.logInAgain(TradeRun.started(TradeRun.main), TradeRun.ACCOUNT, TradeRun.PASSWORD);
        AutoRefreshService nextIdle = TradeRun.service(AutoRefreshService.class);
        BuildActivity order = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homembuild", "YDOIL"));
        shortTimeout(nextIdle, 10);
        long end = Math.max(firstDeadline, System.currentTimeMillis() + 10000) + 1500;
        while (System.currentTimeMillis() < end) {
            order.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(TradeRun.main.isFinishing());
            Thread.sleep(500);
        }
        // with no touch the timeout ends it: the SDK's shell closes
        waitFor("the idle timeout", TradeRun.main::isFinishing);
    }

    @Test
    public void quoteSessionAndLivePrices() {
        TradeActivity home = TradeRun.logIn();
        Context app = RuntimeEnvironment.getApplication();
        waitFor("the quote session", () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return started != null && started.getComponent().getClassName().equals(PriceService.class.getName());
        });
        TradeDataManager manager = TradeDataManager.getInstance(app);
        assertEquals(3, manager.getDataStore().getDetails().size());

        TradeRun.service(PriceService.class);
        // the quote panel's amplitude: (high - low) / previous close
        BuildActivity panel = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homembuild", "YDOIL"));
        waitFor("the amplitude", () -> TradeRun.text(panel, R.id.tv_extent).endsWith("%"));
        double high = Double.parseDouble(TradeRun.text(panel, R.id.tv_high)), low = Double.parseDouble(TradeRun.text(panel, R.id.tv_low));
        String amplitude = TradeRun.text(panel, R.id.tv_extent);
        assertEquals((high - low) / Double.parseDouble(TradeRun.text(panel, R.id.tv_close)) * 100,
                Double.parseDouble(amplitude.substring(0, amplitude.length() - 1)), 0.006);
        TradeServer.movePrice("YDOIL", 53100);
        waitFor("the new price", () -> Math.abs(price(manager, "YDOIL") - 531) < 1);
        // a stale session token is answered 2003: the service logs in again and prices go on
        byte[] stale = new byte[16];
        manager.getDataStore().setSessionId(stale);
        TradeServer.movePrice("YDOIL", 52800);
        waitFor("prices after a new login", () -> Math.abs(price(manager, "YDOIL") - 528) < 1);
        assertNotEquals(stale, manager.getDataStore().getSessionKey());
    }

    private static double price(TradeDataManager manager, String code) {
        if (manager.getDataStore().getQuotes() == null) return 0;
        for (QuoteInfo q : manager.getDataStore().getQuotes()) {
            if (code.equals(q.getCode())) return q.getLatest();
        }
        return 0;
    }

    @Test
    public void tradeHomeShowsHoldingsWithProfitAndOpensTheMenu() {
        TradeActivity home = TradeRun.logIn();
        TradeRun.service(PriceService.class);
        GoodsItem[] held = new GoodsItem[1];
        waitFor("the holding with its profit", () -> {
            for (ItemFactory row : new ArrayList<>(home.rows)) {
                if (row instanceof GoodsItem && "一带原油".equals(((GoodsItem) row).getData().getEnvirNumber())
                        && "购入".equals(((GoodsItem) row).getData().getServer())) held[0] = (GoodsItem) row;
            }
            return held[0] != null && held[0].getData().getBroker().matches("-?[\\d.,]+");
        });
        assertEquals(String.valueOf(TradeRun.held("YDOIL", "购入")), held[0].getData().getPlatformNumber());
        int goods = 0;
        for (ItemFactory row : home.rows) goods += row instanceof GoodsItem ? 1 : 0;
        assertEquals(3, goods);
        // a tap on the goods titles turns the reversed view on
        for (ItemFactory row : new ArrayList<>(home.rows)) {
            if (row instanceof TradeGoodsTitleRow) row.getView(0, null, home.getLayoutInflater()).findViewById(R.id.ll_title).performClick();
        }
        assertEquals(Boolean.TRUE, TradeDataManager.getInstance(home).getTradeCallback().getDisplayOptions().getReversed());

        home.findViewById(R.id.bt_showBottom).performClick();
        assertEquals(TradeActivityMenu.class.getName(), TradeRun.started(home).getComponent().getClassName());
    }
}
