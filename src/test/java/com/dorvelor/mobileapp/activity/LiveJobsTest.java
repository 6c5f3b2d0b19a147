package com.dorvelor.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.HosptailsBean;
import com.dorvelor.mobileapp.bean.TextLiveBean;
import com.dorvelor.mobileapp.dialog.ADDialog;
import com.dorvelor.mobileapp.dialog.AddGroupDialog;
import com.dorvelor.mobileapp.dialog.GeneralDialog;
import com.dorvelor.mobileapp.dialog.MyDialog;
import com.dorvelor.mobileapp.dialog.SelecDataDialog;
import com.dorvelor.mobileapp.dialog.SelecIDTypeDialog;
import com.dorvelor.mobileapp.dialog.SharePop;
import com.dorvelor.mobileapp.fragment.CompositeFragment;
import com.dorvelor.mobileapp.fragment.FragmentFind;
import com.dorvelor.mobileapp.fragment.livetext.ConsultFragment;
import com.dorvelor.mobileapp.fragment.livetext.DiscussiontextFragment;
import com.dorvelor.mobileapp.fragment.livetext.LiveJingHuaFragment;
import com.dorvelor.mobileapp.fragment.livetext.LiveTextFeedFragment;
import com.dorvelor.mobileapp.fragment.livetext.LiveTextThemeFragment;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.service.LiveFeedService;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;
import com.dorvelor.mobileapp.view.list.HorizontalListView;
import com.dorvelor.mobileapp.view.widget.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The find tab's screens (news, classroom, research, viewpoints, live rooms, activities). */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private MainTabActivity main;

    @Before
    public void openFindTab() {
        Jobs.servers();
        Jobs.logIn("13800138000", "123456");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_find).performClick();
        shadowOf(main).clearNextStartedActivities();
    }

    private FragmentFind find() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentFind) return (FragmentFind) f;
        }
        throw new AssertionError();
    }

    /** The find tab's tiles and its live-room carousel (video, text, and a room above the user's level). */
    @Test
    public void findTabTilesAndRoomCarousel() {
        int[] tiles = {R.id.consult, R.id.green_hand, R.id.find_myx, R.id.viewpoint_myx, R.id.live};
        Class<?>[] screens = {InformationActivity.class, InvestClassRoomActivity.class, ReferenceActivity.class,
                ViewPointActivity.class, LiveActivty.class};
        for (int i = 0; i < tiles.length; i++) {
            find().getView().findViewById(tiles[i]).performClick();
            Jobs.started(main, screens[i]);
        }
        HorizontalListView list = (HorizontalListView) find().getView().findViewById(R.id.find_list);
        Jobs.until(() -> list.getAdapter().getCount() == 3);
        ViewGroup rooms = (ViewGroup) list.getChildAt(0);
        rooms.getChildAt(0).performClick();
        assertEquals("11", Jobs.started(main, LiveHallActivity.class).getStringExtra("LiveRoomRelationID"));
        rooms.getChildAt(1).performClick();
        assertEquals("201", Jobs.started(main, LiveTextActivity.class).getStringExtra("LiveId"));
        rooms.getChildAt(2).performClick(); // a VIP room, above level 3: the upgrade dialog instead
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_context)).getText().toString().contains("VIP"));
    }

    /** Opens the screen behind this tile of the find tab. */
    private <T extends android.app.Activity> T tile(int id, Class<T> screen) {
        find().getView().findViewById(id).performClick();
        return Jobs.next(main, screen).get();
    }

    /** The rows (no header or footer) of a pull-to-refresh list, once there are some. */
    private static ListView rows(View list) {
        ListView rows = ((MyPulltoRefreshListView) list).getRefreshableView();
        Jobs.until(() -> rows.getAdapter().getCount() > 2);
        return rows;
    }

    /** The news zone: a tab per column, 15 a page, more on pull-up, a tap opens the article. */
    @Test
    public void newsZonePagesAColumnAndOpensAnArticle() {
        InformationActivity news = tile(R.id.consult, InformationActivity.class);
        ViewPager pager = (ViewPager) news.findViewById(R.id.pager);
        Jobs.until(() -> pager.getAdapter().getCount() == 3);
        CompositeFragment column = (CompositeFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = rows(column.getView().findViewById(R.id.listview));
        assertEquals(15 + 2, list.getAdapter().getCount());
        column.onPullUpToRefresh(null);
        Jobs.until(() -> list.getAdapter().getCount() == 30 + 2);
        column.onPullUpToRefresh(null); // nothing older: the list stays
        Jobs.settle();
        assertEquals(30 + 2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        String url = ((Map<?, ?>) Jobs.started(news, WebActivity.class).getSerializableExtra("map")).get("url").toString();
        assertTrue(url, url.startsWith("http://h5.wealth-portal.example/views/others/detail.html") && url.contains("&cid=50&id="));
    }

    /** The classroom: lessons grouped, an article opens in the web screen, a video asks before playing off Wi-Fi. */
    @Test
    public void classroomOpensArticlesAndPlaysVideos() {
        InvestClassRoomActivity room = tile(R.id.green_hand, InvestClassRoomActivity.class);
        ExpandableListView lessons = (ExpandableListView) room.findViewById(R.id.listView);
        Jobs.until(() -> lessons.getExpandableListAdapter().getGroupCount() == 2);
        lessons.performItemClick(null, 1, 1); // group 0, lesson 1: an article
        String url = ((Map<?, ?>) Jobs.started(room, WebActivity.class).getSerializableExtra("map")).get("url").toString();
        assertTrue(url, url.startsWith("http://web.example/views/others/detail.html") && url.contains("&cid=92&id=9201"));
        lessons.performItemClick(null, 3, 3); // group 0, lesson 3: a video
        LiveClassroomActivity video = Jobs.next(room, LiveClassroomActivity.class).get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(null, shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
        ask.findViewById(R.id.dialog_queren).performClick(); // play on mobile data all the same
        assertEquals("http://media.example/video/9203.mp4",
                shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
    }

    /** Internal research: a column at or below the user's level opens, a VIP column asks to upgrade. */
    @Test
    public void researchIsGatedByLevel() {
        ReferenceActivity research = tile(R.id.find_myx, ReferenceActivity.class);
        ListView columns = rows(research.findViewById(R.id.listview));
        columns.performItemClick(null, 2, 2); // VIP (level 6) for a level-3 user: the upgrade popup
        assertEquals(null, shadowOf(research).getNextStartedActivity());
        PopupWindow upgrade = shadowOf(research.getApplication()).getLatestPopupWindow();
        assertTrue(upgrade.isShowing());
        assertEquals("升级会员", ((TextView) upgrade.getContentView().findViewById(R.id.text_title)).getText().toString());
        columns.performItemClick(null, 1, 1);
        ReferenceEnterActivity column = Jobs.next(research, ReferenceEnterActivity.class).get();
        ListView articles = rows(column.findViewById(R.id.listview));
        assertEquals(15 + 2, articles.getAdapter().getCount());
        articles.performItemClick(null, 1, 1);
        String url = ((Map<?, ?>) Jobs.started(column, WebActivity.class).getSerializableExtra("map")).get("url").toString();
        assertTrue(url, url.startsWith("http://h5.example/views/others/nc_detail.html") && url.contains("&cid=60&id="));
    }

    /** Chief viewpoints: a VIP video asks to upgrade, an open one plays (asking first off Wi-Fi) and shares. */
    @Test
    public void viewpointVideosAreGatedPlayAndShare() {
        ViewPointActivity points = tile(R.id.viewpoint_myx, ViewPointActivity.class);
        ListView list = rows(points.findViewById(R.id.listview));
        list.performItemClick(null, 1, 1); // the newest is for VIP (level 6)
        assertEquals(null, shadowOf(points).getNextStartedActivity());
        assertTrue(shadowOf(points.getApplication()).getLatestPopupWindow().isShowing());
        list.performItemClick(null, 2, 2);
        ViewPointVideoActivity video = Jobs.next(points, ViewPointVideoActivity.class).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
        assertTrue(shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString()
                .matches("http://media.example/video/\\d+\\.mp4"));
        video.findViewById(R.id.video_share).performClick();
        assertTrue(video.sharePop.isShowing());
        video.sharePop.getContentView().findViewById(R.id.share_dialog_layout2).performClick();
        assertFalse(video.sharePop.isShowing());
    }

    /** The live hall lists the rooms; a VIP room asks to upgrade; a video room shows its four tabs. */
    @Test
    public void liveHallOpensAVideoRoomWithItsTabs() {
        // A device hands a sticky broadcast to a new receiver after onCreate; Robolectric does it inside
        // registerReceiver, before this screen has found its views. So it is sent once the screen is up.
        Map<?, ?> sticky = ReflectionHelpers.getField(shadowOf(InstrumentationRegistry.getInstrumentation()), "stickyIntents");
        sticky.remove(ConnectivityManager.CONNECTIVITY_ACTION);
        LiveActivty hall = tile(R.id.live, LiveActivty.class);
        main.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ListView rooms = rows(hall.findViewById(R.id.live_listview));
        shadowOf(hall).clearNextStartedActivities(); // the phone permission asked for at start
        rooms.performItemClick(null, 3, 3); // VIP room, level 6
        assertEquals(null, shadowOf(hall).getNextStartedActivity());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_context)).getText().toString().contains("VIP"));
        rooms.performItemClick(null, 1, 1);
        LiveHallActivity room = Jobs.next(hall, LiveHallActivity.class).get();
        ViewPager tabs = (ViewPager) room.findViewById(R.id.live_hall_pager);
        assertEquals(4, tabs.getAdapter().getCount());
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) tabs.getAdapter();
        ListView today = (ListView) pages.getItem(2).getView().findViewById(R.id.calendarschedule_listview);
        Jobs.until(() -> today.getAdapter().getCount() == 1);
        ListView advice = (ListView) pages.getItem(3).getView().findViewById(R.id.home_vpager_listview);
        Jobs.until(() -> advice.getAdapter().getCount() == 9);
        assertEquals(0, ((ExpandableListView) pages.getItem(0).getView().findViewById(R.id.expand)).getExpandableListAdapter().getGroupCount());
    }

    private static <T extends Fragment> T page(android.support.v4.app.FragmentActivity screen, Class<T> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Opens the text room from the find tab's carousel. */
    private ActivityController<LiveTextActivity> textRoom() {
        HorizontalListView list = (HorizontalListView) find().getView().findViewById(R.id.find_list);
        Jobs.until(() -> list.getAdapter().getCount() == 3);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        return Jobs.next(main, LiveTextActivity.class);
    }

    /** The text room: its tabs load; bind the room, then a question is sent and listed; an image and the analyst open. */
    @Test
    public void textRoomBindsSendsAndOpensImagesAndTheAnalyst() {
        LiveTextActivity room = textRoom().get();
        ListView live = rows(page(room, DiscussiontextFragment.class).getView().findViewById(R.id.home_vpager_listview));
        assertEquals(9 + 2, live.getAdapter().getCount());
        assertEquals(4 + 2, rows(page(room, LiveTextThemeFragment.class).getView().findViewById(R.id.home_vpager_listview)).getAdapter().getCount());
        assertEquals(9 + 2, rows(page(room, LiveTextFeedFragment.class).getView().findViewById(R.id.home_vpager_listview)).getAdapter().getCount());
        GridView images = (GridView) live.getAdapter().getView(1, null, live).findViewById(R.id.img_gridView);
        images.getAdapter().getView(0, null, images).performClick();
        LiveTextImageActivity image = Jobs.next(room, LiveTextImageActivity.class).get();
        image.findViewById(R.id.image).performClick();
        assertTrue(image.isFinishing());
        ListView essence = rows(page(room, LiveJingHuaFragment.class).getView().findViewById(R.id.home_vpager_listview));
        essence.getAdapter().getView(1, null, essence).findViewById(R.id.img).performClick();
        AnalystDetailActivity analyst = Jobs.next(room, AnalystDetailActivity.class).get();
        assertEquals("示例讲师01", ((TextView) analyst.findViewById(R.id.name)).getText().toString());

        // not bound yet: touching the box offers to bind (the room's own box, not its tabs' ones)
        LiveTextActivity.edit_context.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Jobs.until(() -> "201".equals(UserManager.getInstance().getLoginUser().getBindTextLiveRoomId()));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the find tab reloads its rooms
        Jobs.settle();
        ActivityController<LiveTextActivity> run = textRoom();
        LiveTextActivity bound = run.get();
        int toasts = ShadowToast.shownToastCount();
        bound.send.performClick(); // nothing typed: nothing sent
        Jobs.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        LiveTextActivity.mViewPager.setCurrentItem(3); // the consult tab, whose bar sends
        LiveTextActivity.edit_context.setText("白银还能追吗");
        bound.send.performClick();
        Jobs.until(() -> "提交成功，请等待分析师解答".equals(ShadowToast.getTextOfLatestToast()));
        ListView mine = rows(page(bound, ConsultFragment.class).getView().findViewById(R.id.home_vpager_listview));
        assertEquals(1 + 2, mine.getAdapter().getCount());
        assertEquals(0, ((TextLiveBean) mine.getAdapter().getItem(1)).getLiveType()); // Type 1 is the first two tabs'

        run.pause(); // the room in the background: the feed service pops up a new suggestion of the user's video room
        ServiceController<LiveFeedService> feed = Robolectric.buildService(LiveFeedService.class).create().startCommand(0, 1);
        Jobs.until(() -> "财经视频直播间".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        feed.destroy();
    }

    /** The activities list (我的 → 我的活动): details, an in-app jump, an ended one refused. */
    @Test
    public void activitiesOpenDetailsAndJumpsButNotEndedOnes() {
        main.findViewById(R.id.main_tab_mine).performClick();
        ExerciseActivity activities = Jobs.row(main, R.id.mine_exercise, ExerciseActivity.class);
        ListView list = rows(activities.findViewById(R.id.live_listview));
        assertEquals(3 + 2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        String url = ((Map<?, ?>) Jobs.started(activities, WebActivity.class).getSerializableExtra("map")).get("url").toString();
        assertTrue(url, url.startsWith("http://web.example/views/others/detail.html") && url.endsWith("&cid=1&id=1"));
        list.performItemClick(null, 2, 2);
        assertEquals("新手学院", Jobs.started(activities, InvestClassRoomActivity.class).getStringExtra("title"));
        list.performItemClick(null, 3, 3);
        assertEquals("该活动已结束！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activities).getNextStartedActivity());
    }

    /** The screens and dialogs no other job reaches open, take their input and refuse an empty group name / a share without SIM. */
    @Test
    public void otherScreensAndDialogsDoTheirWork() {
        PriceAlertActivity alert = Robolectric.buildActivity(PriceAlertActivity.class, new Intent()).setup().get();
        assertEquals("价格提醒", alert.getTitle().toString());
        assertFalse(alert.findViewById(R.id.ss_price_high).isEnabled());
        LiveRoomActivity rooms = Robolectric.buildActivity(LiveRoomActivity.class, new Intent()).setup().get();
        assertEquals("直播室", ((TextView) rooms.findViewById(R.id.title)).getText().toString());

        List<String> got = new ArrayList<>();
        ADDialog ad = new ADDialog(alert, v -> got.add("ad"), "http://media.example/img/ad.png");
        ad.showAtLocation(alert.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        ad.getContentView().findViewById(R.id.dialog_ad_ad).performClick();
        ad.getContentView().findViewById(R.id.dialog_ad_close).performClick();
        assertFalse(ad.isShowing());
        GeneralDialog general = new GeneralDialog(alert, v -> got.add("service"));
        general.setContent("联系客服提升等级");
        general.showAtLocation(alert.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        general.getContentView().findViewById(R.id.service).performClick();
        general.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(general.isShowing());

        AddGroupDialog group = new AddGroupDialog(alert);
        group.setDialogCallback_D(name -> got.add("group " + name));
        group.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.dialog_queren).performClick(); // no name: refused
        assertEquals("请填写分组名称", ShadowToast.getTextOfLatestToast());
        ((TextView) shown.findViewById(R.id.textview_beizhu)).setText("贵金属");
        shown.findViewById(R.id.dialog_queren).performClick();
        MyDialog note = new MyDialog(alert);
        note.setDialogCallback_D(text -> got.add("note " + text));
        note.setContent("2024-01-02", "午盘");
        note.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queren).performClick();
        ArrayList<HosptailsBean> kinds = new Gson().fromJson("[{\"text\":\"身份证\"},{\"text\":\"护照\"},{\"text\":\"军官证\"}]",
                new TypeToken<ArrayList<HosptailsBean>>() {}.getType());
        SelecIDTypeDialog idType = new SelecIDTypeDialog(alert, kinds, 7);
        idType.setDialogCallback_Select((index, type) -> got.add("id " + index + "/" + type));
        idType.show();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_time)).setCurrentItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_sure).performClick();
        SelecDataDialog data = new SelecDataDialog(alert, kinds, 8);
        data.setDialogCallback_Select((index, type) -> got.add("data " + index + "/" + type));
        data.show();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_time)).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_sure).performClick();
        assertEquals(List.of("ad", "service", "group 贵金属", "note 午盘", "id 2/7", "data 1/8"), got);

        shadowOf((TelephonyManager) alert.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        SharePop share = new SharePop(alert);
        share.showAtLocation(alert.findViewById(R.id.main), Gravity.RIGHT, 0, 0);
        share.getContentView().findViewById(R.id.share_dialog_layout5).performClick(); // SMS without a SIM: refused
        assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
