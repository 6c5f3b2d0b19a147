package com.dorvelor.mobileapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvelor.mobileapp.bean.InformationBean;
import com.dorvelor.mobileapp.gson.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reply envelope {Status, Msg, Data} reaches the screens' handlers the way they read it. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkHelperTest {
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    private List<Message> reply(String body) {
        got.clear();
        new CommonResponse(handler, 7).onResponse(body);
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void successHandsOnDataAsJsonText() {
        Message m = reply("{\"Status\":0,\"Msg\":\"\",\"Data\":{\"LiveList\":[]}}").get(0);
        assertEquals(CommonHandler.SUCCESS, m.arg1);
        assertEquals(ErrorCode.OK, m.arg2);
        assertEquals(7, m.what);
        assertEquals("{\"LiveList\":[]}", m.obj);
        assertEquals("null", reply("{\"Status\":0,\"Data\":null}").get(0).obj);
        assertEquals("true", reply("{\"Status\":0,\"Data\":true}").get(0).obj);
    }

    @Test
    public void quotedDataIsReadByGsonUtils() {
        String data = "{\"entity\":[{\"typename\":\"快讯\",\"id\":\"49\",\"flag\":\"1\"}]}";
        String body = "{\"Status\":0,\"Data\":" + com.google.gson.JsonParser.parseString("\"" + data.replace("\"", "\\\"") + "\"") + "}";
        InformationBean bean = GsonUtils.fromJson(reply(body).get(0).obj.toString(), InformationBean.class);
        assertEquals("快讯", bean.getEntity().get(0).getTypename());
        assertEquals("49", bean.getEntity().get(0).getId());
    }

    @Test
    public void failureCarriesCodeAndMessage() {
        Message m = reply("{\"Status\":-9999,\"Msg\":\"会话过期\",\"Data\":null}").get(0);
        assertEquals(CommonHandler.FAIL, m.arg1);
        assertEquals(ErrorCode.BEOVERDUE, m.arg2);
        assertEquals("会话过期", m.obj);
        assertEquals("会话过期", NetWorkHelper.geMsg(m.obj.toString()));
    }

    @Test
    public void noEnvelopeOrNoDataSendsNothing() {
        assertTrue(reply("<html>502</html>").isEmpty());
        assertTrue(reply("[1,2]").isEmpty());
        assertTrue(reply("{\"Status\":0,\"Msg\":\"ok\"}").isEmpty());
    }
}
