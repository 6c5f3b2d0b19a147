package com.dorvelor.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.fragment.FragmentDeal;
import com.dorvelor.mobileapp.fragment.FragmentFind;
import com.dorvelor.mobileapp.fragment.FragmentMine;
import com.dorvelor.mobileapp.fragment.home.FragmentHome;
import com.dorvelor.mobileapp.fragment.optional.FragmentOptionalList;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher intent opens MainTabActivity, which takes the client token; each tab shows its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void launcherOpensMainTabAndEachTabShowsItsPage() {
        Jobs.servers();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvelor.mobileapp");
        assertEquals(MainTabActivity.class.getName(), launch.getComponent().getClassName());
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, launch).setup().get();
        assertSame(activity, App.mainTabActivity);
        assertEquals(FragmentHome.class, shownPage(activity));
        Jobs.until(() -> !SharedPreferencesUtils.getString("token", "").isEmpty());
        assertEquals(SharedPreferencesUtils.getString("token", ""), Api.Token);
        assertTrue(Api.getStringParams().contains("&Token=" + Api.Token + "&"));

        int[] tabs = {R.id.main_tab_home, R.id.main_tab_market, R.id.main_tab_trade, R.id.main_tab_find, R.id.main_tab_mine};
        Class<?>[] pages = {FragmentHome.class, FragmentOptionalList.class, FragmentDeal.class, FragmentFind.class, FragmentMine.class};
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, activity.tabIndex);
            assertEquals(pages[i], shownPage(activity));
        }
    }

    @Test
    public void aPushNamingNoTabKeepsTheHomeTab() {
        Jobs.servers();
        for (String index : new String[]{"5", "行情"}) {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("index", index)).setup().get();
            assertEquals(0, activity.tabIndex);
        }
    }

    /** The one tab page that is not hidden. */
    private static Class<?> shownPage(MainTabActivity activity) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown.add(f.getClass());
            }
        }
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }
}
