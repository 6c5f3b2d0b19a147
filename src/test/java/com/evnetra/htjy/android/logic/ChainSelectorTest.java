package com.evnetra.htjy.android.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.LinkEntry;
import com.evnetra.htjy.android.model.LinkGroupHolder;
import com.evnetra.htjy.android.model.LinkList;
import com.evnetra.htjy.android.model.MarketRoot;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quote links: only the quotation service's first list counts, and failover never returns to a failed link. */
@RunWith(RobolectricTestRunner.class)
public class ChainSelectorTest {

    @Test
    public void failoverPicksTheOtherLinkThenGivesUp() throws Exception {
        Field field = TradeDataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        MarketRoot root = TradeDataManager.getInstance(context).getConfig();
        List<LinkEntry> entries = root.getQuotationGroups().get(0).getLinkLists().get(0).getEntries();
        entries.add(entry("http://a.example/q"));
        entries.add(entry("http://b.example/q"));
        LinkGroupHolder other = new LinkGroupHolder();
        other.setId(2);
        LinkList list = new LinkList();
        list.getEntries().add(entry("http://c.example/q"));
        other.setLinkLists(Arrays.asList(list));
        root.getQuotationGroups().add(other);

        ChainSelector selector = new ChainSelector(context);
        assertEquals("http://a.example/q", selector.currentChain());
        assertEquals("http://b.example/q", selector.pickChain());
        assertEquals("http://b.example/q", AppConfig.currentChainUrl);
        selector.markFailed("http://b.example/q");
        assertNull(selector.pickChain());
    }

    private static LinkEntry entry(String url) {
        LinkEntry entry = new LinkEntry();
        entry.setUrl(url);
        return entry;
    }
}
