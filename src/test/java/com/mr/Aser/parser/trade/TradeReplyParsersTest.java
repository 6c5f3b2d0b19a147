package com.mr.Aser.parser.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.bean.SysTimeQuery;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second trading module reads the MEBS_MOBILE trade server's XML replies through these parsers. */
@RunWith(RobolectricTestRunner.class)
public class TradeReplyParsersTest {

    private static InputStream reply(String body) {
        return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?><MEBS_MOBILE><REP><RESULT>"
                + body + "</RESULT></REP></MEBS_MOBILE>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void firmInfoReadsTheRecordAndTheReturnCode() {
        FirmInfo info = new FirmInfoParser().doParse(reply(
                "<RETCODE>0</RETCODE><MESSAGE>ok</MESSAGE><REC><FI>8001</FI><FN>Trader</FN><EQT>1200.50</EQT></REC>"));
        assertEquals("0", FirmInfoParser.getCode());
        assertEquals("8001", info.getFi());
        assertEquals("Trader", info.getFn());
        assertEquals("1200.50", info.getEqt());
    }

    @Test
    public void anErrorReplyGivesItsCodeAndNoRecord() {
        assertNull(new FirmInfoParser().doParse(reply("<RETCODE>-1</RETCODE><MESSAGE>session expired</MESSAGE>")));
        assertEquals("-1", FirmInfoParser.getCode());
        assertEquals("session expired", FirmInfoParser.getMessage());
    }

    @Test
    public void ordersAreListedOnePerRecordWithTheTotal() {
        List<OrderQueryWT> orders = new OrderWTParser().doParse(reply("<RETCODE>0</RETCODE><TTLREC>2</TTLREC><RESULTLIST>"
                + "<REC><OR_N>11</OR_N><QTY>3</QTY></REC><REC><OR_N>12</OR_N><QTY>5</QTY></REC></RESULTLIST>"));
        assertEquals(2, orders.size());
        assertEquals("11", orders.get(0).getOrderNo());
        assertEquals("5", orders.get(1).getQty());
        assertEquals("2", OrderWTParser.count);
    }

    @Test
    public void holdingsWithoutAResultListAreNull() {
        assertNull(new HoldDetailParser().doParse(reply("<RETCODE>0</RETCODE>")));
        List<MopisitionT> holds = new HoldDetailParser().doParse(reply(
                "<RETCODE>0</RETCODE><RESULTLIST><REC><H_ID>7</H_ID><CO_I>AG</CO_I></REC></RESULTLIST>"));
        assertEquals("7", holds.get(0).getHid());
        assertEquals("AG", holds.get(0).getCoi());
    }

    @Test
    public void anEmptyNewTradeFlagCountsAsNone() {
        SysTimeQuery time = new SysTimeQueryParser().doParse(reply("<RETCODE>0</RETCODE><NEW_T></NEW_T><TD_TTL>3</TD_TTL>"));
        assertEquals(0, time.getNewTrader());
        assertEquals(3, time.getTraderCount());
    }
}
