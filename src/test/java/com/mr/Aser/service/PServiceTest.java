package com.mr.Aser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mr.Aser.AserRun;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.parser.ParseJsonData;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A11: PService subscribes codes on the push server (:7721) and broadcasts the quotes it pushes as prices move. */
@RunWith(RobolectricTestRunner.class)
public class PServiceTest {
    @After
    public void tearDown() {
        AserRun.finish();
    }

    private static Set<String> quotes() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.mr.Aser".equals(i.getAction()) && i.hasCategory("7")).map(i -> i.getStringExtra("text"))
                .collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    public void subscribedQuotesArriveAsBroadcastsAndMove() throws Exception {
        AserRun.enter();
        AserRun.waitFor("the push connection", () -> PService.outputStream != null);
        ((IPushBinder) AserRun.push.onBind(new Intent())).sendCode(new String[] {"QLAG"}, 7);
        AserRun.waitFor("two different quotes", () -> quotes().size() >= 2);
        for (String text : quotes()) {
            List<GPAndShanghaiG> q = ParseJsonData.parseGPAndShanghaiGJSON(text);
            assertEquals(1, q.size());
            assertEquals("QLAG", q.get(0).getCode());
            assertTrue(Double.parseDouble(q.get(0).getBuy()) > Double.parseDouble(q.get(0).getSell()));
        }
    }

    @Test
    public void codesSentBeforeTheConnectionIsUpAreSubscribedOnceItIs() throws Exception {
        AserRun.enter();
        ((IPushBinder) AserRun.push.onBind(new Intent())).sendCode(new String[] {"QLAG"}, 7);
        AserRun.waitFor("a quote", () -> !quotes().isEmpty());
    }
}
