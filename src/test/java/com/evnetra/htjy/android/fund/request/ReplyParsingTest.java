package com.evnetra.htjy.android.fund.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.evnetra.htjy.android.TradeDataManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** MMTS replies of the trade servers, read before anyone logged in. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Field field = TradeDataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void sessionBeforeLoginIsLoggedOffWithoutRecursion() {
        assertNotNull(TradeDataManager.getInstance(context).getTradeCallback());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("LOGOFF", sent.get(sent.size() - 1).getAction());
        assertNull(TradeDataManager.getInstance(context).getTradeCallback().getUserInfo().getSessionId());
    }

    @Test
    public void noticeListRowsAndFailures() throws Exception {
        NoticeQuery query = new NoticeQuery(context);
        HashMap<String, Object> map = query.parseNoticeList(new JSONObject("{MMTS:{REP:{retcode:0,TTLREC:'1',RESULTLIST:{REC:["
                + "{ID:'9',TITLE:'休市',TYPE:'1',PUBLISH:'所',SEND_TIME:'0',EXPIRY_TIME:'x'}]}}}}"));
        assertTrue((Boolean) map.get("result"));
        assertEquals("1", map.get("totalCount"));
        List<?> row = (List<?>) ((List<?>) map.get("RESOUCE")).get(0);
        assertEquals("9", row.get(0));
        assertEquals(7, row.size());
        assertEquals("x", row.get(5));

        map = query.parseNoticeList(new JSONObject("{MMTS:{REP:{retcode:0}}}"));
        assertEquals("没有新公告", map.get("message"));
        map = query.parseNoticeList(new JSONObject("{MMTS:{REP:{retcode:0,result:{RETCODE:5,message:'busy'}}}}"));
        assertFalse((Boolean) map.get("result"));
        assertEquals("busy", map.get("message"));
        map = query.parseNoticeList(new JSONObject("{REP:{}}"));
        assertEquals("返回协议解析出错", map.get("message"));
    }
}
