/*
 * Server replacement (not part of the app): the trading SDK's quote server, binary bodies POSTed to the
 * quotation link (big-endian; byte-length strings). 0x01 protocol; 0x0f login, answering a 16-byte session
 * token; with the common header (op, host, session token, cells): 0x22 the goods catalogue, 0x23 a goods'
 * specs, 0x25 its prices, from the TradeExchange. A token unused for 10 minutes, or unknown, is answered
 * with error 2003 (log in again).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import stubserver.TradeExchange.Goods;

final class TradeQuote implements HttpHandler {
    private static final String HOST = "quote.exchange.example";
    private final TradeExchange x;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Random random = new Random();

    TradeQuote(TradeExchange x) {
        this.x = x;
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(http.getRequestBody().readAllBytes());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int op = in.get() & 0xFF;
        if (op == 0x01) {
            out.writeByte(0);
            text(out, "1.0");
            out.writeShort(9180);
            byte[] host = HOST.getBytes(StandardCharsets.UTF_8);
            out.writeShort(host.length);
            out.write(host);
            text(out, "/quotation_query/query.do");
        } else if (op == 0x0f) {
            byte[] token = new byte[16];
            random.nextBytes(token);
            synchronized (tokens) {
                tokens.put(hex(token), System.currentTimeMillis());
            }
            status(out, 0, "");
            out.write(token);
        } else {
            skip(in, in.get() & 0xFF);
            byte[] token = null;
            for (int i = in.get(); i > 0; i--) {
                skip(in, 4);
                token = new byte[in.get()];
                in.get(token);
            }
            skip(in, 2 * (in.get() & 0xFF));
            if (!valid(token)) {
                status(out, 2003, "会话已过期");
            } else if (op == 0x22) {
                catalogue(out);
            } else if (op == 0x23 || op == 0x25) {
                short group = in.getShort(), id = in.getShort();
                Goods g = null;
                for (Goods c : x.goods.values()) {
                    if (c.id == id && group == 1) g = c;
                }
                if (g == null) status(out, 1, "无此商品");
                else if (op == 0x23) specs(out, g);
                else prices(out, g);
            } else {
                status(out, 1, "不支持的请求");
            }
        }
        byte[] reply = bytes.toByteArray();
        http.getResponseHeaders().set("Content-Type", "binary");
        http.sendResponseHeaders(200, reply.length);
        http.getResponseBody().write(reply);
        http.close();
    }

    private static void skip(ByteBuffer in, int n) {
        in.position(in.position() + n);
    }

    private boolean valid(byte[] token) {
        synchronized (tokens) {
            Long used = token == null ? null : tokens.get(hex(token));
            if (used == null || System.currentTimeMillis() - used > 600_000L) return false;
            tokens.put(hex(token), System.currentTimeMillis());
            return true;
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte v : b) s.append(String.format("%02x", v));
        return s.toString();
    }

    private static void text(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeByte(b.length);
        out.write(b);
    }

    /** The status block: status, error code, error type (the code the client checks), message. */
    private static void status(DataOutputStream out, int code, String message) throws IOException {
        out.writeByte(code == 0 ? 0 : 1);
        text(out, code == 0 ? "" : String.valueOf(code));
        out.writeShort(code);
        byte[] m = message.getBytes(StandardCharsets.UTF_8);
        out.writeShort(m.length);
        out.write(m);
    }

    private void catalogue(DataOutputStream out) throws IOException {
        status(out, 0, "");
        out.writeShort(1);
        out.writeShort(1);
        text(out, "一带一路");
        out.writeShort(x.goods.size());
        for (Goods g : x.goods.values()) {
            out.writeShort(g.id);
            out.writeShort(0);
            text(out, g.name);
            out.write(new byte[] {(byte) g.type, 1, 1, 1});
        }
    }

    private static void specs(DataOutputStream out, Goods g) throws IOException {
        status(out, 0, "");
        out.writeShort(1);
        out.writeShort(g.id);
        out.writeShort(1);
        out.writeShort(g.id);
        text(out, g.code);
        text(out, g.name);
        out.writeByte(0x01);
        out.writeInt(g.id);
        out.writeByte(2);
    }

    private void prices(DataOutputStream out, Goods g) throws IOException {
        synchronized (x) {
            status(out, 0, "");
            out.writeShort(1);
            out.writeShort(g.id);
            out.writeByte(0);
            out.writeShort(1);
            out.writeShort(g.id);
            out.writeByte(0x01);
            out.writeInt(0);
            out.writeByte(2);
            out.writeShort(1);
            out.writeInt((int) g.high);
            for (long p : new long[] {g.bid(), g.ask(), g.price, g.high, g.low, g.open, g.open, g.base * 11 / 10}) {
                if (p < Short.MAX_VALUE) {
                    out.writeShort((int) p);
                } else {
                    out.writeShort(Short.MAX_VALUE);
                    out.writeInt((int) p);
                }
            }
            out.writeLong(g.volume);
            LocalTime now = LocalTime.now();
            out.writeInt(now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond());
            out.writeInt(1);
            out.writeInt(0);
        }
    }
}
