/*
 * Server replacement (not part of the app): the trading SDK's trade, report and money servers, the servlets
 * httpXmlServlet, httpReportServlet and httpMoneyServlet under the trade link the host hands WGTradeSdk. Each
 * request is a JSON body POSTed to <servlet>?req=<method>: {"MMTS":{"REQ":{...,"name","SESSION_ID","USER_ID"}}},
 * answered {"MMTS":{"REP":{"retcode":0 or a code,"message":...,...}}}; SYS_TIME_QUERY goes and comes back flat.
 * The work is done on the shared TradeExchange. Also starts the quote server (TradeQuote) on the same HTTP port.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubserver.TradeExchange.Account;
import stubserver.TradeExchange.Deal;
import stubserver.TradeExchange.Goods;
import stubserver.TradeExchange.Hold;
import stubserver.TradeExchange.Order;
import stubserver.TradeExchange.Refused;

public final class TradeServer implements HttpHandler {
    static final String[] OPEN_KINDS = {"摘牌", "挂牌", "条件摘牌"};
    private static final String[] DEAL_TYPES = {"摘牌", "挂牌", "转让", "挂平", "条件摘牌", "止损", "止盈"};
    static TradeExchange exchange; // HostApi reads the YIDAIYILU accounts bound in the host app from it
    private final TradeExchange x;

    private TradeServer(TradeExchange x) {
        this.x = x;
    }

    /** Starts the servers and routes the trade and quote links of the host's Api.setYDYLconfig to them. */
    static void serve(SocksFront socks) throws IOException {
        TradeExchange x = new TradeExchange();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/tradeweb/", new TradeServer(x));
        http.createContext("/quotation_query/query.do", new TradeQuote(x));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "trade-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "trade-prices");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(() -> {
            try {
                x.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);
        socks.route("trade.exchange.example", 9090, http.getAddress().getPort());
        socks.route("quote.exchange.example", 9180, http.getAddress().getPort());
        exchange = x;
    }

    /** The check code shown last (what the user reads off the image). */
    public static String checkCode() {
        return exchange.lastCheckCode;
    }

    /** The SMS code sent last to a mobile number. */
    public static String smsCode(String mobile) {
        return exchange.smsCodes.get(mobile);
    }

    /** Sets a goods price (cents), as the market would move it, and lets waiting orders react. */
    public static void movePrice(String code, long cents) {
        synchronized (exchange) {
            exchange.goods.get(code).price = cents;
            exchange.tick();
            exchange.goods.get(code).price = cents;
        }
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        String method = http.getRequestURI().getRawQuery() == null ? "" : http.getRequestURI().getRawQuery().replaceFirst("^req=", "");
        JsonObject reply;
        try {
            JsonObject body = JsonParser.parseString(new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (method.equals("SYS_TIME_QUERY")) {
                reply = sysTime(body);
            } else {
                JsonObject rep = new JsonObject();
                rep.addProperty("name", method);
                try {
                    synchronized (x) {
                        call(method, new Req(body.getAsJsonObject("MMTS").getAsJsonObject("REQ")), rep);
                    }
                    rep.addProperty("retcode", 0);
                    if (!rep.has("message")) rep.addProperty("message", "成功");
                } catch (Refused e) {
                    rep.addProperty("retcode", e.code);
                    rep.addProperty("message", e.getMessage());
                }
                JsonObject mmts = new JsonObject();
                mmts.add("REP", rep);
                reply = new JsonObject();
                reply.add("MMTS", mmts);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            http.sendResponseHeaders(400, -1);
            http.close();
            return;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        http.sendResponseHeaders(200, out.length);
        http.getResponseBody().write(out);
        http.close();
    }

    static final class Req {
        final JsonObject p;

        Req(JsonObject p) {
            this.p = p;
        }

        String get(String key) {
            JsonElement e = p.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        int num(String key) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private void call(String m, Req r, JsonObject rep) {
        if (m.equals("check_code")) {
            rep.addProperty("IMAGE", Base64.getEncoder().encodeToString(image(x.newCheckCode())));
            return;
        }
        if (m.equals("logon")) {
            logon(r, rep);
            return;
        }
        Account a = x.session(r.get("SESSION_ID"), r.get("USER_ID"));
        long now = System.currentTimeMillis();
        switch (m) {
            case "logoff":
                x.sessions.remove(r.get("SESSION_ID"));
                break;
            case "account_query":
                account(a, rep);
                break;
            case "hold_query":
                rep.add("HOLD", holds(a));
                break;
            case "hold_detail_query":
                rep.add("DETAIL", details(a));
                break;
            case "listing_query":
                listings(a, r, rep);
                break;
            case "order_take":
                if (!r.get("LISTING_ID").isEmpty()) {
                    x.take(a, r.get("LISTING_ID"), TradeExchange.quantity(r.get("QTY")), now);
                } else {
                    boolean diff = !r.get("DIFF").isEmpty();
                    x.takeMarket(a, r.get("CODE"), side(r), TradeExchange.quantity(r.get("QTY")),
                            diff ? TradeExchange.cents(r.get("PRICE"), "价格") : 0, diff ? r.num("DIFF") : -1, now);
                }
                break;
            case "order_list":
                x.list(a, r.get("CODE"), side(r), TradeExchange.quantity(r.get("QTY")), TradeExchange.cents(r.get("PRICE"), "价格"), "挂牌", null, now);
                break;
            case "order_list_close":
                listClose(a, r, now);
                break;
            case "order_drop":
                drop(a, r, rep, now);
                break;
            case "order_condition":
                x.conditional(a, r.get("CODE"), side(r), TradeExchange.quantity(r.get("QTY")), TradeExchange.cents(r.get("PRICE"), "价格"),
                        optCents(r.get("STOP_LOSS")), optCents(r.get("STOP_PROFIT")), now);
                break;
            case "order_condition_drop":
                if (r.get("HOLD_ID").isEmpty()) throw new Refused(-1, "请选择持牌单");
                x.setStops(a, x.hold(a, r.get("HOLD_ID")), optCents(r.get("STOP_LOSS")), optCents(r.get("STOP_PROFIT")), now);
                break;
            case "order_stop_cancel": {
                String kind = r.get("TYPE").equals("1") ? "止损" : "止盈";
                if (!x.cancelStop(a, x.hold(a, r.get("HOLD_ID")), kind)) throw new Refused(-1, "该持牌单没有" + kind + "单");
                break;
            }
            case "order_cancel":
                cancel(a, r.get("ORDER_NO"));
                break;
            case "order_query":
                page(rep, orderRows(a), r.num("STARTNUM"));
                break;
            case "trust_query":
                page(rep, trustRows(a, r), r.num("STARTNUM"));
                break;
            case "deal_query":
            case "trade_query":
                page(rep, dealRows(a, r.get(m.equals("deal_query") ? "P0" : "TYPE"), r.get(m.equals("deal_query") ? "P2" : "BS"),
                        r.get("P3"), r.get("CODE"), r.get("DATE").isEmpty() ? TradeExchange.today() : day(r.get("DATE"))), r.num("STARTNUM"));
                break;
            case "goods_attr_query":
                goodsAttributes(a, r, rep);
                break;
            case "change_password":
                changePassword(a, r);
                break;
            case "notice_list_query":
                notices(r, rep);
                break;
            case "notice_content_query":
                notice(r, rep);
                break;
            case "report_query":
                TradeFunds.report(x, a, r.num("TYPE"), day(r.get("ST")), day(r.get("ET")), rep, r.num("STARTNUM"));
                break;
            case "interest_query":
                TradeFunds.interest(x, a, day(r.get("ST")), day(r.get("ET")), rep, r.num("STARTNUM"));
                break;
            default:
                TradeFunds.money(x, m, a, r, rep, now);
        }
    }

    // ---- session ----

    private void logon(Req r, JsonObject rep) {
        Account a = x.logon(r.get("USER_ID"), r.get("PASSWORD"), r.get("LOGIN_TYPE").equals("2"), r.get("CHECK_CODE"));
        String session = x.openSession(a);
        rep.addProperty("UID", a.id);
        rep.addProperty("SESSION_ID", session);
        rep.addProperty("STATUS", "N");
        rep.addProperty("MODULE", a.lastLogin.isEmpty() ? "首次登录" : "手机客户端");
        rep.addProperty("IP", "127.0.0.1");
        rep.addProperty("TIME", a.lastLogin);
        rep.addProperty("FORCE_CHANGE_PWD", "N");
        rep.addProperty("VERSION", "1.3");
        rep.addProperty("CO_I", "6010");
        a.lastLogin = TradeExchange.TIME.format(Instant.now());
    }

    private JsonObject sysTime(JsonObject body) {
        Req r = new Req(body);
        JsonObject rep = new JsonObject();
        synchronized (x) {
            Account a = x.accounts.get(x.sessions.get(r.get("sessionid")));
            rep.addProperty("ret", a == null || !a.id.equals(r.get("uid")) ? -201 : 0);
            rep.addProperty("CTM", System.currentTimeMillis());
            rep.addProperty("LID", x.notices.size());
            rep.addProperty("UPT", x.updates);
            rep.addProperty("BUPT", x.updates);
            rep.addProperty("CMOUPT", x.updates);
            rep.addProperty("TD", TradeExchange.today());
            rep.addProperty("STA", 5);
            int last = r.num("lastid"), count = a == null ? 0 : a.deals.size();
            rep.addProperty("TLID", count);
            rep.addProperty("TTC", count);
            JsonArray data = new JsonArray();
            for (int i = Math.max(0, last); a != null && last >= 0 && i < count; i++) {
                Deal d = a.deals.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("ONO", Long.parseLong(d.orderId));
                o.addProperty("CMOID", d.code);
                o.addProperty("QT", d.qty);
                o.addProperty("TYP", List.of(OPEN_KINDS).contains(d.kind) ? 1 : 2);
                o.addProperty("BS", d.bs);
                data.add(o);
            }
            rep.addProperty("NT", data.size() > 0 ? 1 : 0);
            rep.add("data", data);
        }
        return rep;
    }

    // ---- account ----

    private void account(Account a, JsonObject rep) {
        JsonArray goods = new JsonArray();
        for (Goods g : x.goods.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("CODE", g.code);
            o.addProperty("NAME", g.name);
            o.addProperty("TYPE", g.type);
            // 1 quote unit, 2 total quantity, 9 default spread, 10 / 11 quantity range, 12 tick,
            // 17 / 18 spread range, 19 fee rate, 20 margin rate, 21 decimals, 22 least price step
            String[] params = {g.code, "1", "1000000", "0", "0", "0", "0", "0", "0", "5", String.valueOf(TradeExchange.MIN_QTY),
                    String.valueOf(TradeExchange.MAX_QTY), "0.01", "0", "0", "0", "0", "0", "50", String.valueOf(TradeExchange.FEE_RATE),
                    String.valueOf(TradeExchange.MARGIN_RATE), "2", "0.01"};
            o.add("PARAMS", strings(params));
            JsonObject rights = new JsonObject();
            for (String k : new String[] {"B_O_P", "S_O_P", "C_L_B_O", "C_L_C_O", "B_S_P", "S_S_P", "B_S_L", "S_S_L", "B_X_O_P",
                    "S_X_O_P", "B_L_P", "S_L_P", "C_L_B_C", "W_D_T_P", "W_D_S_P_P", "W_D_S_L_P"}) {
                rights.addProperty(k, "1");
            }
            o.add("RIGHTS", rights);
            goods.add(o);
        }
        rep.add("GOODS", goods);
        rep.add("HOLD", holds(a));
        rep.add("DETAIL", details(a));
        long reserved = x.reserved(a), frozen = x.frozen(a), floating = x.floating(a);
        String balance = TradeExchange.money(a.balance);
        rep.add("VALUES", strings(new String[] {a.id, a.name, "", "0", "", "0", "", balance, TradeExchange.money(reserved), "", "", "", "0"}));
        long equity = a.balance + floating;
        String[] today = TradeFunds.dayTotals(a, TradeExchange.today());
        rep.add("ROWS", strings(new String[] {a.id, TradeExchange.money(equity), a.name, balance, TradeExchange.money(floating),
                TradeExchange.money(reserved), TradeExchange.money(x.available(a)), TradeExchange.money(frozen), today[5], today[3], today[4],
                today[6], "正常", reserved == 0 ? "0.00%" : String.format("%.2f%%", equity * 100.0 / reserved), TradeExchange.today()}));
        rep.addProperty("RESERVED", TradeExchange.money(reserved));
        rep.addProperty("FROZEN", TradeExchange.money(frozen));
        rep.addProperty("STA", 5);
        rep.addProperty("ACCOUNT_NO", a.id);
        rep.addProperty("CO_I", "6010");
        rep.addProperty("PRIVATE_KEY", a.privateKey);
        JsonArray types = new JsonArray();
        for (int i = 0; i < DEAL_TYPES.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("CODE", String.valueOf(i + 1));
            t.addProperty("NAME", DEAL_TYPES[i]);
            types.add(t);
        }
        rep.add("TYPES", types);
        JsonArray accounts = new JsonArray();
        JsonObject me = new JsonObject();
        me.addProperty("ACCOUNT_NO", a.id);
        me.addProperty("NAME", a.name);
        me.addProperty("AVAILABLE", TradeExchange.money(x.available(a)));
        accounts.add(me);
        rep.add("ACCOUNTS", accounts);
    }

    /** The holdings summed by goods and side. */
    private JsonArray holds(Account a) {
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (Hold h : a.holds) {
            long[] s = sums.computeIfAbsent(h.code + ":" + h.bs, k -> new long[4]);
            s[0] += h.qty;
            s[1] += h.frozen;
            s[2] += h.margin;
            s[3] += h.price * h.qty;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : sums.entrySet()) {
            String[] key = e.getKey().split(":");
            long[] s = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("CODE", key[0]);
            o.addProperty("NAME", x.goods.get(key[0]).name);
            o.addProperty("BS", TradeExchange.SIDE[Integer.parseInt(key[1])]);
            o.addProperty("QTY", String.valueOf(s[0]));
            o.addProperty("FROZEN", String.valueOf(s[1]));
            o.addProperty("MARGIN", TradeExchange.money(s[2]));
            o.addProperty("PRICE", TradeExchange.money(s[3] / s[0]));
            list.add(o);
        }
        return list;
    }

    private JsonArray details(Account a) {
        JsonArray list = new JsonArray();
        for (Hold h : a.holds) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", h.id);
            o.addProperty("CODE", h.code);
            o.addProperty("NAME", x.goods.get(h.code).name);
            o.addProperty("BS", TradeExchange.SIDE[h.bs]);
            o.addProperty("QTY", String.valueOf(h.qty));
            o.addProperty("FROZEN", String.valueOf(h.frozen));
            o.addProperty("PRICE", TradeExchange.money(h.price));
            o.addProperty("MARGIN", TradeExchange.money(h.margin));
            o.addProperty("TIME", TradeExchange.TIME.format(Instant.ofEpochMilli(h.time)));
            o.addProperty("STOP_LOSS", h.stopLoss == 0 ? "" : TradeExchange.money(h.stopLoss));
            o.addProperty("STOP_PROFIT", h.stopProfit == 0 ? "" : TradeExchange.money(h.stopProfit));
            list.add(o);
        }
        return list;
    }

    // ---- orders ----

    private static int side(Req r) {
        if (!r.get("BS").equals("1") && !r.get("BS").equals("2")) throw new Refused(-1, "买卖方向不正确");
        return r.num("BS");
    }

    private static long optCents(String text) {
        return text.isEmpty() ? 0 : TradeExchange.cents(text, "价格");
    }

    private void listClose(Account a, Req r, long now) {
        int qty = TradeExchange.quantity(r.get("QTY"));
        Hold h = null;
        for (Hold c : a.holds) {
            if (r.get("HOLD_ID").isEmpty() ? c.code.equals(r.get("CODE")) && c.bs == 3 - side(r) && c.qty - c.frozen >= qty
                    : c.id.equals(r.get("HOLD_ID"))) h = h == null ? c : h;
        }
        if (h == null) throw new Refused(-1, "持牌不足");
        x.list(a, h.code, 3 - h.bs, qty, TradeExchange.cents(r.get("PRICE"), "价格"), "挂平", h, now);
    }

    private void drop(Account a, Req r, JsonObject rep, long now) {
        boolean diff = !r.get("DIFF").isEmpty();
        int bs = side(r);
        long pl = x.transfer(a, r.get("CODE"), bs, TradeExchange.quantity(r.get("QTY")), r.get("HOLD_ID"),
                diff ? TradeExchange.cents(r.get("PRICE"), "价格") : 0, diff ? r.num("DIFF") : -1, now);
        if (!r.get("REVERSE_QTY").isEmpty()) x.takeMarket(a, r.get("CODE"), bs, TradeExchange.quantity(r.get("REVERSE_QTY")), 0, -1, now);
        rep.addProperty("PL", TradeExchange.money(pl));
    }

    /** Cancels an order by its number, or, given a goods code, the open orders of that goods. */
    private void cancel(Account a, String no) {
        int n = 0;
        for (Order o : x.orders) {
            if (o.user.equals(a.id) && o.open() && (o.id.equals(no) || o.code.equals(no) && !o.kind.equals("止损") && !o.kind.equals("止盈"))) {
                x.cancel(a, o);
                n++;
            }
        }
        if (n == 0) throw new Refused(-1, "没有可撤销的委托");
    }

    private void listings(Account a, Req r, JsonObject rep) {
        List<List<String>> rows = new ArrayList<>();
        for (Order o : x.orders) {
            if (o.open() && (o.kind.equals("挂牌") || o.kind.equals("挂平")) && !o.user.equals(a.id)
                    && (r.get("CODE").isEmpty() || o.code.equals(r.get("CODE"))) && (r.get("BS").isEmpty() || r.get("BS").equals(String.valueOf(o.bs)))) {
                rows.add(List.of(o.id, o.code, String.valueOf(o.bs), TradeExchange.money(o.price), String.valueOf(o.qty - o.done),
                        TradeExchange.TIME.format(Instant.ofEpochMilli(o.time))));
            }
        }
        page(rep, rows, 0);
    }

    private List<List<String>> orderRows(Account a) {
        List<List<String>> rows = new ArrayList<>();
        for (Order o : x.orders) {
            if (!o.user.equals(a.id) || o.kind.equals("条件摘牌") || o.kind.equals("止损") || o.kind.equals("止盈")) continue;
            rows.add(0, List.of(o.id, x.goods.get(o.code).name, TradeExchange.SIDE[o.bs], String.valueOf(o.qty), TradeExchange.money(o.price),
                    "", "", TradeExchange.money(o.margin), TradeExchange.money(o.fee), o.state, "当日有效", ""));
        }
        return rows;
    }

    /** Conditional orders: BUILD_OR_CUT 1 take / 2 transfer, TYPE 1 conditional take / 2 stop-loss / 3 take-profit, STATE 1 open / 2 done / 3 cancelled. */
    private List<List<String>> trustRows(Account a, Req r) {
        List<List<String>> rows = new ArrayList<>();
        for (Order o : x.orders) {
            int type = o.kind.equals("条件摘牌") ? 1 : o.kind.equals("止损") ? 2 : o.kind.equals("止盈") ? 3 : 0;
            int state = o.open() ? 1 : o.state.equals("已撤销") ? 3 : 2;
            if (!o.user.equals(a.id) || type == 0 || !matches(r.get("CODE"), o.code) || !matches(r.get("BUILD_OR_CUT"), type == 1 ? "1" : "2")
                    || !matches(r.get("BS"), String.valueOf(o.bs)) || !matches(r.get("TYPE"), String.valueOf(type))
                    || !matches(r.get("STATE"), String.valueOf(state))) continue;
            long sl = type == 2 ? o.price : o.stopLoss, sp = type == 3 ? o.price : o.stopProfit;
            rows.add(0, List.of(o.id, x.goods.get(o.code).name, TradeExchange.SIDE[o.bs], String.valueOf(o.qty), TradeExchange.money(o.price),
                    sl == 0 ? "" : TradeExchange.money(sl), sp == 0 ? "" : TradeExchange.money(sp), TradeExchange.money(o.margin),
                    TradeExchange.money(o.fee), o.state, o.kind, type == 1 ? "摘牌" : "转让", o.holdId, "当日有效", ""));
        }
        return rows;
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** The deals of a day (yyyyMMdd): type (a TYPES code), side, 1 taking / 2 transferring, goods code; "" for any. */
    private List<List<String>> dealRows(Account a, String type, String bs, String buildOrDrop, String code, String date) {
        List<List<String>> rows = new ArrayList<>();
        for (Deal d : a.deals) {
            boolean opening = List.of(OPEN_KINDS).contains(d.kind);
            if (!TradeExchange.day(d.time).equals(date) || !matches(type, String.valueOf(List.of(DEAL_TYPES).indexOf(d.kind) + 1))
                    || !matches(bs, String.valueOf(d.bs)) || !matches(buildOrDrop, opening ? "1" : "2") || !matches(code, d.code)) continue;
            rows.add(0, List.of(d.id, x.goods.get(d.code).name, TradeExchange.SIDE[d.bs], String.valueOf(d.qty), TradeExchange.money(d.price),
                    TradeExchange.money(d.pl), TradeExchange.money(d.fee), d.orderId, d.holdId, d.kind,
                    TradeExchange.TIME.format(Instant.ofEpochMilli(d.time))));
        }
        return rows;
    }

    private void goodsAttributes(Account a, Req r, JsonObject rep) {
        if (!x.sessions.containsKey(r.get("TOKEN")) || !x.sessions.get(r.get("TOKEN")).equals(a.id)) throw new Refused(-201, "会话已失效，请重新登录");
        Goods g = x.goods(r.get("CODE"));
        rep.addProperty("CODE", g.code);
        rep.addProperty("NAME", g.name);
        rep.addProperty("STATUS", "1");
        rep.addProperty("SETTLE_PRICE", TradeExchange.money(g.open));
        rep.addProperty("PRICE", TradeExchange.money(g.price));
    }

    private static void changePassword(Account a, Req r) {
        boolean phone = r.get("TYPE").equals("1");
        if (!(phone ? a.phonePassword : a.password).equals(r.get("OLD"))) throw new Refused(-1, "原密码错误");
        String pwd = r.get("NEW");
        if (pwd.length() < 6 || pwd.length() > 16 || phone && !pwd.matches("\\d+")) throw new Refused(-1, "新密码不符合要求");
        if (phone) a.phonePassword = pwd;
        else a.password = pwd;
    }

    // ---- notices ----

    /** Notices: EFFECTIVE 1 those in force, 2 the expired (with their expiry range); sent between ST and ET. */
    private void notices(Req r, JsonObject rep) {
        boolean valid = !r.get("EFFECTIVE").equals("2");
        String now = String.valueOf(System.currentTimeMillis());
        List<List<String>> rows = new ArrayList<>();
        for (String[] n : x.notices) {
            String sent = day(n[4]), expires = day(n[5]);
            if ((Long.parseLong(n[5]) > Long.parseLong(now)) != valid || !between(sent, r.get("ST"), r.get("ET"))
                    || !valid && !between(expires, r.get("EXPIRE_ST"), r.get("EXPIRE_ET")) || !n[1].contains(r.get("TITLE"))) continue;
            rows.add(List.of(n[0], n[1], "1", n[2], n[4], n[5]));
        }
        int start = Math.max(0, r.num("STARTNUM") - 1);
        rep.addProperty("TTLREC", String.valueOf(rows.size()));
        if (start >= rows.size()) return;
        JsonArray rec = new JsonArray();
        for (List<String> n : rows.subList(start, Math.min(rows.size(), start + 20))) {
            JsonObject o = new JsonObject();
            String[] keys = {"ID", "TITLE", "TYPE", "PUBLISH", "SEND_TIME", "EXPIRY_TIME"};
            for (int i = 0; i < keys.length; i++) o.addProperty(keys[i], n.get(i));
            rec.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        rep.add("RESULTLIST", list);
    }

    private void notice(Req r, JsonObject rep) {
        for (String[] n : x.notices) {
            if (n[0].equals(r.get("NOTICE_ID"))) {
                rep.addProperty("PUBLISH", n[2]);
                rep.addProperty("SEND_TIME", n[4]);
                rep.addProperty("EXPIRY_TIME", n[5]);
                rep.addProperty("TITLE", n[1]);
                rep.addProperty("CONTENT", n[3]);
                return;
            }
        }
        throw new Refused(-1, "公告不存在");
    }

    private static boolean between(String day, String from, String to) {
        return (from.isEmpty() || day.compareTo(day(from)) >= 0) && (to.isEmpty() || day.compareTo(day(to)) <= 0);
    }

    /** A date as yyyyMMdd, from epoch milliseconds, yyyyMMdd or y-M-d (a time after it is ignored). */
    static String day(String text) {
        if (text.isEmpty()) return "";
        if (text.matches("\\d{11,}")) return TradeExchange.day(Long.parseLong(text));
        String d = text.split(" ")[0];
        if (d.matches("\\d{8}")) return d;
        String[] p = d.split("[-/.]");
        try {
            return String.format("%04d%02d%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Refused(-1, "日期格式不正确");
        }
    }

    // ---- replies ----

    static JsonArray strings(String[] values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    /** A page of 20 rows from start: TTLREC and RESULTLIST.REC [[...], ...]. */
    static void page(JsonObject rep, List<List<String>> rows, int start) {
        JsonArray rec = new JsonArray();
        for (List<String> row : rows.subList(Math.min(rows.size(), Math.max(0, start)), Math.min(rows.size(), Math.max(0, start) + 20))) {
            rec.add(strings(row.toArray(new String[0])));
        }
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        rep.add("RESULTLIST", list);
        rep.addProperty("TTLREC", String.valueOf(rows.size()));
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The check code as an image: each digit drawn in seven segments. */
    private static byte[] image(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0xECEFF1));
        g.fillRect(0, 0, 80, 30);
        g.setColor(new java.awt.Color(0x1A237E));
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) g.fillRect(8 + i * 18 + rects[s][0], 4 + rects[s][1], rects[s][2], rects[s][3]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
