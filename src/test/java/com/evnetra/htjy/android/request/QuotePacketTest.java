package com.evnetra.htjy.android.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnetra.htjy.android.MarketData;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.ApiResult;
import com.evnetra.htjy.android.model.CommodityGroup;
import com.evnetra.htjy.android.model.CommodityQuery;
import com.evnetra.htjy.android.model.ProductSpec;
import com.evnetra.htjy.android.model.ProtocolInfo;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.transport.contextual.ApiHttpSender;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quote server's binary packets: request header, status block, catalogue and price replies, and their transport. */
@RunWith(RobolectricTestRunner.class)
public class QuotePacketTest {
    private Context context;
    private MarketData store;
    private final byte[] session = "0123456789abcdef".getBytes();

    @Before
    public void setUp() throws Exception {
        Field field = TradeDataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        context = RuntimeEnvironment.getApplication();
        store = TradeDataManager.getInstance(context).getDataStore();
    }

    @Test
    public void protocolAndLoginRepliesGiveTheRequestHeader() {
        ProtocolRequest request = new ProtocolRequest(context);
        ByteBuffer reply = ByteBuffer.allocate(64);
        reply.put((byte) 0).put((byte) 3).put("1.0".getBytes()).putShort((short) 9180)
                .putShort((short) 4).put("qsrv".getBytes()).put((byte) 2).put("/q".getBytes());
        ProtocolInfo protocol = request.parseProtocol(reply.array());
        assertEquals("qsrv", protocol.getServerHost());
        store.setProtocolInfo(protocol);

        ByteBuffer login = ByteBuffer.allocate(30);
        login.put((byte) 0).put((byte) 0).putShort((short) 0).putShort((short) 0).put(session);
        store.setSessionId(request.parseLoginToken(login.array()));

        byte[] header = new PacketCodec().buildRequest(context, 0x25);
        ByteBuffer expected = ByteBuffer.allocate(header.length);
        expected.put((byte) 0x25).put((byte) 4).put("qsrv".getBytes()).put((byte) 1)
                .put(new byte[] {3, 1, 5, 9, 16}).put(session).put((byte) 3)
                .put(new byte[] {1, 9, 1, 9, 1, 9});
        assertArrayEquals(expected.array(), header);
    }

    @Test
    public void statusBlockGivesTheErrorType() {
        ByteBuffer reply = ByteBuffer.allocate(32);
        reply.put((byte) 1).put((byte) 2).put("E3".getBytes()).putShort((short) 2003)
                .putShort((short) 7).put("expired".getBytes()).put((byte) 42);
        reply.flip();
        ApiResult result = new PacketCodec().readServerInfo(reply);
        assertEquals(2003, result.getCode());
        assertEquals("E3", result.getErrorCode());
        assertEquals(42, reply.get());
    }

    @Test
    public void catalogueAndSpecsAreDecoded() {
        ProtocolRequest request = new ProtocolRequest(context);
        ByteBuffer cat = ByteBuffer.allocate(64);
        cat.putShort((short) 1).putShort((short) 6010).put((byte) 2).put("GG".getBytes()).putShort((short) 1)
                .putShort((short) 7).putShort((short) 1).put((byte) 6).put("Silver".getBytes())
                .put((byte) 1).put((byte) 2).put((byte) 3).put((byte) 1);
        cat.flip();
        List<CommodityGroup> groups = request.parseCategories(cat);
        CommodityQuery commodity = groups.get(0).getCommodities().get(0);
        assertEquals(6010, commodity.getGroupId());
        assertEquals(7, commodity.getCommodityId());

        ByteBuffer specs = ByteBuffer.allocate(64);
        specs.putShort((short) 6010).putShort((short) 7).putShort((short) 2)
                .putShort((short) 101).put((byte) 2).put("AG".getBytes()).put((byte) 1).put("x".getBytes())
                .put((byte) 0x01).putInt(5).put((byte) 2)
                .putShort((short) 102).put((byte) 2).put("AU".getBytes()).put((byte) 1).put("y".getBytes())
                .put((byte) 0x11).putInt(6).put((byte) 3);
        specs.flip();
        ArrayList<ProductSpec> list = request.parseSpecs(specs, commodity);
        assertEquals("AG（Silver）", list.get(0).getSpecName());
        assertTrue(list.get(0).isEnabled());
        assertFalse(list.get(1).isEnabled());
        assertEquals(3, list.get(1).getPrecision());
    }

    @Test
    public void priceItemsAreScaledAndTiersRead() {
        CommodityGroup group = new CommodityGroup();
        group.setId(6010);
        CommodityQuery commodity = new CommodityQuery();
        commodity.setCommodityId(7);
        ProductSpec spec = new ProductSpec();
        spec.setSpecId(101);
        spec.setSpecCode("AG01");
        spec.setSpecName("白银");
        spec.setPrecision((short) 2);
        commodity.setSpecs(Arrays.asList(spec));
        group.addCommodity(commodity);
        store.setContracts(Arrays.asList(group));
        store.setDetails(new ArrayList<ProductSpec>(Arrays.asList(spec)));

        ByteBuffer b = ByteBuffer.allocate(256);
        b.putShort((short) 6010).putShort((short) 7).put((byte) 0).putShort((short) 2);
        b.putShort((short) 101).put((byte) 4).putInt(1).put((byte) 2).putShort((short) 1).putInt(0);
        b.putShort((short) 12300).putShort((short) 12400).putShort((short) 32767).putInt(100000);
        for (int i = 0; i < 5; i++) {
            b.putShort((short) 100);
        }
        b.putLong(77).putInt(9).putInt(1).putInt(1);
        b.putShort((short) 500).putFloat(1f).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
        b.putShort((short) 1).putInt(3).put((byte) 1).putShort((short) 12300).putInt(8).putInt(2)
                .put((byte) 1).putShort((short) 32767).putInt(12500).putInt(5).putInt(1);
        b.putShort((short) 101).put((byte) 1).putInt(1).put((byte) 2).putShort((short) 0);
        b.flip();

        ArrayList<QuoteInfo> items = new PriceRequest().parsePriceItems(context, b);
        QuoteInfo q = items.get(0);
        assertEquals(124.0, q.getSellPrice(), 1e-9);
        assertEquals(1000.0, q.getLastPrice(), 1e-9);
        assertEquals("白银", q.getName());
        assertEquals(8, q.getBuyNumber());
        assertEquals(5, q.getSellNumber());
        assertEquals("0", items.get(1).getTime());
        assertFalse(b.hasRemaining());

        store.updatePrices(items.subList(0, 1));
        assertEquals("AG01", q.getCode());
        assertEquals(1000.0, store.getLastPrice("AG01"), 1e-9);
    }

    @Test
    public void aReplyCutShortIsNoReply() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                    while (!in.readLine().isEmpty()) { }
                    for (int n = 0; n < 4; n += in.read(new char[4 - n])) { }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\nabc".getBytes("ISO-8859-1"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/q";
            assertNull(new ApiHttpSender(context).sendBinary("ping".getBytes(), url));
        }
    }
}
