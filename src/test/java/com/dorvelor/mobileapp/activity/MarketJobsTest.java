package com.dorvelor.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.RecyclerListAdapter;
import com.dorvelor.mobileapp.adapter.home.MoreProductDoneAdapter;
import com.dorvelor.mobileapp.bean.PropertyBean;
import com.dorvelor.mobileapp.bean.home.ProductBean;
import com.dorvelor.mobileapp.fragment.FragmentDeal;
import com.dorvelor.mobileapp.fragment.FragmentOptional;
import com.dorvelor.mobileapp.fragment.K.KLineFragment;
import com.dorvelor.mobileapp.fragment.deal.FragmentDealQLS;
import com.dorvelor.mobileapp.fragment.home.FragmentHome;
import com.dorvelor.mobileapp.fragment.home.FragmentHomeExpertPoint;
import com.dorvelor.mobileapp.fragment.home.FragmentHomeFinanceCalendar;
import com.dorvelor.mobileapp.fragment.home.FragmentHomeImportanceNews;
import com.dorvelor.mobileapp.fragment.home.FragmentViewpagerHot;
import com.dorvelor.mobileapp.fragment.optional.FragmentOptionalList;
import com.dorvelor.mobileapp.kview.MyLineChart;
import com.dorvelor.mobileapp.service.WebSocketClientService;
import com.dorvelor.mobileapp.view.CustomPager;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.trade.htny.BuildActivity;
import com.evnetra.htjy.android.activity.trade.htny.TradeMainActivity;
import com.evnetra.htjy.android.activity.trade.htny.TradeRun;
import com.evnetra.htjy.android.fund.request.QuoteHelper;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The market screens from the main tabs, against the replacements. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    private MainTabActivity main;

    @Before
    public void openMain() {
        Jobs.servers();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private <T extends Fragment> T tab(int button, Class<T> cls) {
        main.findViewById(button).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** The market tab lists the default products, follows the quote broadcasts and opens a product. */
    @Test
    public void marketTabListsFollowsQuotesAndOpensAProduct() {
        FragmentOptionalList market = tab(R.id.main_tab_market, FragmentOptionalList.class);
        ViewPager pager = pages(market);
        assertEquals("齐鲁商品交易中心", pager.getAdapter().getPageTitle(1).toString().trim());
        FragmentOptional optional = (FragmentOptional) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = (RecyclerView) optional.getView().findViewById(R.id.recycler_view);
        Jobs.until(() -> list.getChildCount() == 3);
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tvProductName);
        assertEquals("齐鲁白银", name.getText().toString());
        Jobs.settle(); // the list is asked for more than once: all its replies are in

        main.sendBroadcast(new Intent(WebSocketClientService.DYN_QILU).putExtra("msg",
                "[{\"ProductCode\":\"QLAG\",\"Name\":\"齐鲁白银\",\"LastPrice\":4321.5,\"UpOrDownRate\":1.25}]"));
        Jobs.until(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tvLastPrice))
                .getText().toString().equals("4321.50"));

        View first = list.getChildAt(0);
        ((RecyclerListAdapter) list.getAdapter()).onItemMove(0, 1); // a drag puts 齐鲁白银 second
        first.findViewById(R.id.linlay_container).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("QLAG", detail.getStringExtra("ProductCode"));

        market.getView().findViewById(R.id.tv_optional_edit).performClick(); // logged out: log in first
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tab's exchange pages, once they are all in: the exchanges are asked for on create and on the
     * connectivity broadcast, and each reply rebuilds the pages. */
    private static ViewPager pages(Fragment tab) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager);
        Jobs.until(() -> pager.getAdapter().getCount() == 4);
        Jobs.settle();
        return pager;
    }

    /** Opens the product in this row of this exchange's page of the market tab. */
    private ActivityController<GoodsDetailActivity> product(int page, int row) {
        FragmentOptionalList market = tab(R.id.main_tab_market, FragmentOptionalList.class);
        ViewPager pager = pages(market);
        Fragment hot = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        ListView list = (ListView) hot.getView().findViewById(R.id.hotmore_listview);
        Jobs.until(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, row, row);
        return Jobs.next(main, GoodsDetailActivity.class);
    }

    private static void toast(String text) {
        Jobs.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Product detail: live quote, intraday and K-line charts, favourite, buy hand-off to both trade modules. */
    @Test
    public void productDetailQuotesChartsFavouriteAndTradeHandOffs() {
        ActivityController<GoodsDetailActivity> run = product(2, 1);
        GoodsDetailActivity detail = run.get();
        assertEquals("一带铂金", ((TextView) detail.findViewById(R.id.base_title)).getText().toString());
        TextView time = (TextView) detail.findViewById(R.id.tv_datetime);
        String first = time.getText().toString();
        Jobs.until(() -> !time.getText().toString().equals(first));
        MyLineChart minutes = (MyLineChart) detail.fragments.get(0).getView().findViewById(R.id.line_chart);
        Jobs.until(() -> minutes.getData().getDataSetByIndex(0).getEntryCount() > 0);
        detail.viewpager.setCurrentItem(1);
        KLineFragment day = (KLineFragment) detail.fragments.get(1);
        Jobs.until(() -> day.combinedchart.getData().getXValCount() > 100);
        Jobs.until(() -> day.mChart.getData().getDataSetCount() > 0);
        assertEquals(detail.getResources().getColor(R.color.k_red), day.mChart.getData().getDataSetByIndex(0).getColor(0));

        detail.findViewById(R.id.base_right_img).performClick(); // logged out: log in first
        Intent login = Jobs.started(detail, LoginActivity.class);
        Jobs.logIn("13800138000", "123456");
        Jobs.post("http://iapp.example/UserOptionalProducts/SetManageUserOptionalProducts", "Products", // three kept
                "[{\"ProductCode\":\"QLAG\"},{\"ProductCode\":\"YDOIL\"},{\"ProductCode\":\"XAUUSD\"}]");
        shadowOf(detail).receiveResult(login, 100, new Intent().putExtra("userId", "10001"));
        run.pause().resume(); // back on the screen: the user's exchanges, the 一带一路 one with its account
        Jobs.settle();
        detail.findViewById(R.id.base_right_img).performClick();
        toast("加自选产品成功");
        detail.findViewById(R.id.base_right_img).performClick();
        toast("删自选产品成功");
        detail.findViewById(R.id.buy).performClick();
        // the trading SDK's shell opens its login: logged in with the bound account, a 摘牌 order there
        Intent shell = Jobs.started(detail, TradeMainActivity.class);
        try { // the SDK ended even when a check fails: none of its timers runs in a later test
            TradeRun.start(); // the SDK's first use in this process
            shadowOf(main).clearNextStartedActivities(); // the host's own, such as its permission requests
            TradeRun.main = TradeRun.build(TradeMainActivity.class, shell);
            TradeRun.logInAgain(TradeRun.started(TradeRun.main), TradeRun.ACCOUNT, TradeRun.PASSWORD);
            BuildActivity take = TradeRun.open(BuildActivity.class, TradeRun.withGoods("homembuild", "YDOIL"));
            TradeRun.type(take, com.evnetra.htjy.android.R.id.et_allowoperation, "2");
            TradeRun.click(take, com.evnetra.htjy.android.R.id.bt_build);
            TradeRun.confirmPopup();
            assertEquals("委托成功", TradeRun.awaitAlert());
            // 我的资产's 一带一路 group: the account's figures as the SDK's account summary shows them
            Context app = RuntimeEnvironment.getApplication();
            new QuoteHelper(app).apply(app);
            List<String> summary = TradeDataManager.getInstance(app).getTradeCallback().getTradeData().getAccountInfoRows();
            main.findViewById(R.id.main_tab_mine).performClick();
            PropertyActivity assets = Jobs.row(main, R.id.mine_property, PropertyActivity.class);
            ExpandableListView groups = (ExpandableListView) assets.findViewById(R.id.propertyListview);
            Jobs.until(() -> groups.getExpandableListAdapter() != null);
            groups.expandGroup(1);
            assertFalse(assets.isFinishing());
            PropertyBean.UserAssetsDTOBean ydyl = (PropertyBean.UserAssetsDTOBean) groups.getExpandableListAdapter().getChild(1, 0);
            assertEquals(Double.parseDouble(summary.get(5)), ydyl.getPosition(), 0.005); // the margin held, the new order's too
            assertEquals(Double.parseDouble(summary.get(6)), ydyl.getUsable(), 0.005);
            double net = ydyl.getInTotalMoney() - ydyl.getOutTotalMoney();
            assertTrue(net > 0); // the account's money came in from its bank
            assertEquals((ydyl.getAssets() - net) / net, ydyl.getReturnRate(), 1e-9);
        } finally {
            TradeRun.stop();
        }

        Jobs.post("http://api.example/TradeInfo/BindRealAccount", "OrganizationCode", "QILU", "RealAccount", "8002",
                "IdNumber", "110101199001011234");
        GoodsDetailActivity qilu = product(1, 0).get();
        Jobs.until(() -> !((TextView) qilu.findViewById(R.id.tv_datetime)).getText().toString().isEmpty());
        qilu.findViewById(R.id.sell).performClick();
        toast("正在启动交易模块，请稍候");
        Intent[] module = new Intent[1];
        Jobs.until(() -> (module[0] = shadowOf(qilu).getNextStartedActivity()) != null
                && module[0].getComponent().getClassName().equals(com.mr.Aser.activity.rank.LoginActivity.class.getName()));
    }

    /** Edit favourites: reorder by drag, drop the dragged row, keep at least 3, save. */
    @Test
    public void editFavouritesKeepsThreeAndSavesTheOrder() {
        main.finish();
        Jobs.logIn("13800138000", "123456");
        Jobs.post("http://iapp.example/UserOptionalProducts/SetManageUserOptionalProducts", "Products",
                "[{\"ProductCode\":\"QLAG\"},{\"ProductCode\":\"YDOIL\"},{\"ProductCode\":\"XAUUSD\"},{\"ProductCode\":\"QLCU\"}]");
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ServiceController<WebSocketClientService> quotes = Robolectric.buildService(WebSocketClientService.class,
                shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        FragmentOptionalList market = tab(R.id.main_tab_market, FragmentOptionalList.class);
        Jobs.settle(); // the home page has cached the user's products
        market.getView().findViewById(R.id.tv_optional_edit).performClick();
        HotProductActivity edit = Jobs.next(main, HotProductActivity.class).get();
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.hotmore_listview);
        Jobs.until(() -> list.getChildCount() == 4);
        ((MoreProductDoneAdapter) list.getAdapter()).onItemMove(3, 2); // QLCU dragged above XAUUSD
        ((MoreProductDoneAdapter) list.getAdapter()).onItemMove(2, 1); // and above YDOIL
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.list_hotdone_layout).performClick(); // YDOIL dropped
        Jobs.settle(); // the list lays its rows out again
        list.getChildAt(0).findViewById(R.id.list_hotdone_layout).performClick(); // would leave 2: refused
        edit.findViewById(R.id.base_right_text).performClick();
        toast("更新成功");
        quotes.destroy();
        String saved = Jobs.post("http://iapp.quotes.example//MarketInfo/MarketInfo/GetUserProductsByUserId_SR");
        assertTrue(saved, saved.matches("(?s).*QLAG.*QLCU.*XAUUSD.*") && !saved.contains("YDOIL"));
    }

    /** The page of this class in a fragment's children (the quote strip page with this index), or null. */
    private static <T extends Fragment> T child(Fragment parent, Class<T> cls, int index) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && (f.getArguments() == null || f.getArguments().getInt("index") == index)) return cls.cast(f);
        }
        return null;
    }

    private static ListView list(Fragment page) {
        ListView list = (ListView) page.getView().findViewById(R.id.home_vpager_listview);
        Jobs.until(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Home: banner, quote strip (live, opens a product, add slot), news, expert views, finance calendar. */
    @Test
    public void homeShowsBannerQuotesNewsExpertsAndCalendar() {
        FragmentHome home = tab(R.id.main_tab_home, FragmentHome.class);
        assertEquals(2, ((ViewPager) home.getView().findViewById(R.id.news_viewPager)).getAdapter().getCount());
        Supplier<View> strip = () -> child(home, FragmentViewpagerHot.class, 0).getView(); // pages are rebuilt per reply
        Jobs.until(() -> ((TextView) strip.get().findViewById(R.id.list_homr_hot_item_name1))
                .getText().toString().equals("齐鲁白银") && child(home, FragmentViewpagerHot.class, 1) != null);
        Jobs.settle();
        main.sendBroadcast(new Intent(WebSocketClientService.DYN_QILU).putExtra("msg",
                "[{\"ProductCode\":\"QLAG\",\"Name\":\"齐鲁白银\",\"LastPrice\":4321.5,\"UpOrDown\":3.5}]"));
        Jobs.until(() -> ((TextView) strip.get().findViewById(R.id.list_homr_hot_item_newprice1))
                .getText().toString().equals("4321.50"));
        strip.get().findViewById(R.id.list_homr_hot_item1).performClick();
        assertEquals("QLAG", Jobs.started(main, GoodsDetailActivity.class).getStringExtra("ProductCode"));
        View more = child(home, FragmentViewpagerHot.class, 1).getView();
        shadowOf(main).clearNextStartedActivities();
        more.findViewById(R.id.list_homr_hot_item1).performClick(); // an empty slot: nothing
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        more.findViewById(R.id.list_homr_hot_item_add).performClick();
        assertEquals(1, main.tabIndex);

        ListView news = list(child(home, FragmentHomeImportanceNews.class, 0));
        CustomPager pager = (CustomPager) home.getView().findViewById(R.id.home_pager);
        pager.setCurrentItem(1);
        ListView experts = list(child(home, FragmentHomeExpertPoint.class, 0));
        experts.performItemClick(null, 0, 0);
        assertTrue(((Map<?, ?>) Jobs.started(main, WebActivity.class).getSerializableExtra("map")).get("url").toString()
                .startsWith("http://h5.example/views/others/suggest.html"));
        pager.setCurrentItem(2);
        ListView calendar = list(child(home, FragmentHomeFinanceCalendar.class, 0));
        assertTrue(news.getAdapter().getCount() + " news", news.getAdapter().getCount() >= 10);
        assertEquals(5, calendar.getAdapter().getCount());

        // a reminder goes into the app's calendar (id 7) as event 41; cancelling it deletes that event
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public long getLong(int column) { return 7; }
            @Override public void close() { }
        });
        resolver.setNextDatabaseIdForInserts(40);
        FragmentHomeFinanceCalendar events = child(home, FragmentHomeFinanceCalendar.class, 0);
        events.setEnter(4); // what a tap on the date of an event still to come does
        events.setEnter(4);
        ShadowContentResolver.DeleteStatement cancel = resolver.getDeleteStatements().get(0);
        assertEquals(CalendarContract.Events._ID + "=?", cancel.getWhere());
        assertEquals("41", cancel.getSelectionArgs()[0]);
    }

    /** The trade tab's page for this exchange, or null before the tabs are built. */
    private static FragmentDealQLS exchange(FragmentDeal deal, String code) {
        for (Fragment f : deal.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && code.equals(((ProductBean.OrganizationInfosBean) f.getArguments()
                    .getSerializable("OrganizationInfo")).getOrganizationCode())) return (FragmentDealQLS) f;
        }
        return null;
    }

    /** Trade tab: a page per exchange, open account (log in, agree first), terms, trade hand-offs, download. */
    @Test
    public void tradeTabOpensAccountsTradesAndDownloads() {
        FragmentDeal deal = tab(R.id.main_tab_trade, FragmentDeal.class);
        ViewPager pager = pages(deal);
        shadowOf(main).clearNextStartedActivities();
        View qilu = exchange(deal, "QILU").getView();
        qilu.findViewById(R.id.btn_open_account).performClick(); // logged out: log in first
        Jobs.started(main, LoginActivity.class);
        Jobs.logIn("13800138000", "123456");
        shadowOf(main).clearNextStartedActivities();
        ((CheckBox) qilu.findViewById(R.id.fragment_deal_qls_checkbox)).setChecked(false);
        qilu.findViewById(R.id.btn_open_account).performClick(); // terms not agreed: nothing
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ((CheckBox) qilu.findViewById(R.id.fragment_deal_qls_checkbox)).setChecked(true);
        qilu.findViewById(R.id.btn_open_account).performClick();
        assertTrue(((Map<?, ?>) Jobs.started(main, AccountActivity.class).getSerializableExtra("map")).get("url")
                .toString().startsWith("http://h5.portal.example/views/qilu/open.html"));
        qilu.findViewById(R.id.txt_info_protect).performClick();
        Jobs.started(main, NotShardWebActivity.class);
        qilu.findViewById(R.id.deal_now_ll).performClick();
        assertEquals("QILU", Jobs.started(main, BindNumberActivity.class).getStringExtra("OrganizationCode"));
        exchange(deal, "YIDAIYILU").getView().findViewById(R.id.btn_deal).performClick();
        Jobs.started(main, TradeMainActivity.class);
        pager.setCurrentItem(2);
        Jobs.until(() -> exchange(deal, "JINGUISUO") != null);
        assertFalse(exchange(deal, "JINGUISUO").getView().findViewById(R.id.btn_open_account).isEnabled());

        FragmentDealQLS page = exchange(deal, "QILU");
        page.onClick(page.getView().findViewById(R.id.btn_download)); // the button is hidden; its handler still works
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Jobs.until(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals("http://media.example/soft/trade.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /** The quote service connects the three exchange streams on the quote tabs only, and re-broadcasts them. */
    @Test
    public void quoteServiceRebroadcastsTheThreeExchangeStreams() {
        Map<String, String> got = new java.util.HashMap<>();
        IntentFilter filter = new IntentFilter(WebSocketClientService.DYN_QILU);
        filter.addAction(WebSocketClientService.DYN_YD);
        filter.addAction(WebSocketClientService.DYN_GJ);
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.put(intent.getAction(), intent.getStringExtra("msg"));
            }
        }, filter);
        WebSocketClientService.WebStatue = false; // as at start; a text room sets it
        main.findViewById(R.id.main_tab_trade).performClick();
        ServiceController<WebSocketClientService> quotes = Robolectric.buildService(WebSocketClientService.class).create();
        Jobs.settle();
        quotes.destroy();
        assertTrue("no streams on the trade tab", got.isEmpty());

        main.findViewById(R.id.main_tab_home).performClick();
        quotes = Robolectric.buildService(WebSocketClientService.class, shadowOf(main.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        Jobs.until(() -> got.size() == 3);
        quotes.destroy();
        assertTrue(got.get(WebSocketClientService.DYN_QILU).contains("\"QLCU\"") && !got.get(WebSocketClientService.DYN_QILU).contains("YD"));
        assertTrue(got.get(WebSocketClientService.DYN_YD).contains("\"YDPT\""));
        assertTrue(got.get(WebSocketClientService.DYN_GJ).contains("\"XAUUSD\""));
    }
}
