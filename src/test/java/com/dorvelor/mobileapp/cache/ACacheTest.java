package com.dorvelor.mobileapp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a screen caches is there for the next screen that opens the cache; nothing else is. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void valuesOutliveTheCacheObject() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(ACache.get(app).getAsString("deal"));
        ACache.get(app).put("deal", "[{\"OrganizationCode\":\"QILU\",\"OrganizationName\":\"齐鲁\"}]");
        ACache.get(app).put("deal", "[]");
        ACache.get(app).put("http://iapp.example/LiveList/GetLiveList", new JSONArray("[{\"LiveStatus\":2}]"));
        assertEquals("[]", ACache.get(app).getAsString("deal"));
        assertEquals("[{\"LiveStatus\":2}]", ACache.get(app).getAsString("http://iapp.example/LiveList/GetLiveList"));
        assertNull(ACache.get(app).getAsString("market"));
    }
}
