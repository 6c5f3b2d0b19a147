package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.mr.Aser.AserRun;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.SelectNoticeSortActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.util.CreateFiles;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the host starts the second trading module through TradeInit; it finds the server, caches the products, opens the trade login. */
@RunWith(RobolectricTestRunner.class)
public class TradeInitTest {
    @After
    public void tearDown() {
        AserRun.finish();
    }

    @Test
    public void handOffFindsTheServerCachesTheProductsAndOpensTheTradeLogin() {
        Intent next = AserRun.enter();
        assertNull(AserRun.error);
        AserApp app = AserApp.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.54.6:8080/", app.getUrl());
        assertEquals("0001", app.getProducts().get(0).gettCode());
        assertEquals("QLAG", app.getProducts().get(0).getCode());
        assertTrue(CreateFiles.read("DataCache", "category.xml").contains("<typeCode>QILUCE</typeCode>"));

        LoginActivity login = AserRun.open(LoginActivity.class, next);
        assertEquals("交易登录", AserRun.text(login, "tv_title"));
        assertEquals(View.VISIBLE, AserRun.view(login, "btn_tlogin").getVisibility());

        // the product picker reads the cached catalogue
        app.setClist(null);
        SelectNoticeSortActivity pick = AserRun.open(SelectNoticeSortActivity.class, new Intent().putExtra("state", 1));
        ExpandableListView list = AserRun.view(pick, "expList");
        AserRun.waitFor("the catalogue", () -> list.getExpandableListAdapter() != null);
        assertEquals("齐鲁商品", ((CatalogInfo) list.getExpandableListAdapter().getGroup(0)).getTypeName());
    }
}
