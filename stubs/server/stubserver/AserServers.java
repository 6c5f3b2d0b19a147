/*
 * Server replacement (not part of the app): the second trading module's (com.mr.Aser) servers at the address
 * that itrade.exchange.example resolves to (stubs/server/hosts) and at the fixed addresses the code holds:
 * the info site (:8080 /wes/..., form posts, XML / JSON / plain replies), the MEBS_MOBILE XML trade servlet
 * (/tradeweb/httpXmlServlet on :16815 real and :16714 simulated, the mobileServlet defaults likewise; GBK,
 * Set-Cookie on logon), the funds servlet (:18085 /TransactionAssistant63/GetMoney*, GBK forms, text / HTML
 * replies) and the TCP price push (:7721, AserPush). The work is done on AserExchange; prices move every second.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.AserExchange.Alert;
import stubserver.AserExchange.Deal;
import stubserver.AserExchange.Desk;
import stubserver.AserExchange.Firm;
import stubserver.AserExchange.Flow;
import stubserver.AserExchange.Goods;
import stubserver.AserExchange.Hold;
import stubserver.AserExchange.Order;
import stubserver.AserExchange.User;

public final class AserServers {
    /** The address the module's host name resolves to (stubs/server/hosts). */
    static final String HOST = "127.0.54.6";
    private static final Charset GBK = Charset.forName("GBK");
    private static final Pattern REQ = Pattern.compile("<REQ name='([^']*)'>"), FIELD = Pattern.compile("<([A-Z_]+)>([^<]*)</\\1>");
    static AserExchange x; // HostApi reads the QILU accounts bound in the host app from it
    private static final Random random = new Random();

    private AserServers() {
    }

    /** Starts the servers and routes the module's addresses to them. */
    static void serve(SocksFront socks) throws IOException {
        AserExchange exchange = new AserExchange();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/wes/", ex -> reply(ex, info(exchange, ex), StandardCharsets.UTF_8, null));
        http.createContext("/wes/include/member/image/", AserServers::avatar);
        http.createContext("/tradeweb/httpXmlServlet", ex -> trade(exchange, ex));
        http.createContext("/mobileweb/mobileServlet", ex -> trade(exchange, ex));
        http.createContext("/TransactionAssistant63/", ex -> reply(ex, funds(exchange, ex), GBK, null));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "aser-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        AserPush push = new AserPush(exchange);
        int port = http.getAddress().getPort();
        for (int p : new int[] {8080, 16815, 16714, 18085}) socks.route(HOST, p, port);
        socks.route("203.0.113.46", 16957, port);
        socks.route("203.0.113.46", 16913, port);
        socks.route("203.0.113.10", 16913, port);
        socks.route(HOST, 7721, push.port());
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "aser-prices");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(() -> {
            synchronized (exchange) {
                exchange.tick();
            }
            push.pushAll();
        }, 1, 1, TimeUnit.SECONDS);
        x = exchange;
    }

    /** The verification code the info site last sent to a mobile number (what the user reads off the SMS). */
    public static String verCode(String mobile) {
        synchronized (x) {
            return x.verCodes.get(mobile);
        }
    }

    private static void reply(HttpExchange ex, String body, Charset cs, String cookie) throws IOException {
        byte[] b = body == null ? new byte[0] : body.getBytes(cs);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** The form fields of the query string and body; a repeated name's values joined by ",". */
    private static Map<String, String> form(HttpExchange ex, Charset cs) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String all = (q == null ? "" : q) + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String kv : all.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.merge(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), cs), (a, b) -> a + "," + b);
        }
        return p;
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    // ---- info site (:8080) ----

    /** A user's picture: a plain square. */
    private static void avatar(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) img.setRGB(i % 32, i / 32, Color.ORANGE.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static String info(AserExchange x, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/wes/".length());
        Map<String, String> p = form(ex, StandardCharsets.UTF_8);
        synchronized (x) {
            switch (path) {
                case "onlineUpgrade/showAPPInfo.do":
                    return "<onlineUpgrade>" + tag("id", 1) + tag("type", p.get("clientcode")) + tag("urlname", "etrader.apk")
                            + tag("versionnum", "1.0.0") + tag("innerversion", 1) + tag("typecode", p.get("organId")) + "</onlineUpgrade>";
                case "product/getProductList.do": {
                    // catalogue version 1: an older client version gets the version tag, which tells it to refresh its copy
                    StringBuilder s = new StringBuilder("<catalog>");
                    if (!"1".equals(p.get("version"))) s.append(tag("version", 1));
                    s.append("<catalogInfos>").append(tag("typeCode", "QILUCE")).append(tag("typeName", "齐鲁商品")).append(tag("order", 1));
                    int order = 0;
                    for (Goods g : x.goods) {
                        s.append("<product>").append(tag("typeId", 1)).append(tag("code", g.code)).append(tag("transactioncode", g.id))
                                .append(tag("name", g.name)).append(tag("istop", 0)).append(tag("order", ++order))
                                .append("<marginRatios>").append(tag("beginfund", 0)).append(tag("endfund", 0))
                                .append(tag("marginRatio", plain(g.marginRate))).append(tag("productcode", g.code)).append("</marginRatios>")
                                .append(tag("commissionRate", plain(g.feeRate))).append(tag("unit", plain(g.size))).append(tag("isdefault", order == 1 ? 1 : 0))
                                .append(tag("maxPositionNum", 100)).append(tag("singleCommissionMinNum", 1))
                                .append(tag("singleCommissionMaxNum", 50)).append("</product>");
                    }
                    return s.append("</catalogInfos></catalog>").toString();
                }
                case "market/getCodesLastMarket.do": {
                    StringBuilder s = new StringBuilder();
                    for (String c : String.valueOf(p.get("code")).split(",")) {
                        Goods g = x.goods(c);
                        if (g != null) s.append(s.length() == 0 ? "" : ",").append(AserExchange.quoteJson(g));
                    }
                    return "[" + s + "]";
                }
                case "user/login.do": {
                    User u = x.users.get(p.get("userName"));
                    if (u == null || !u.password.equals(p.get("password"))) return "-1";
                    StringBuilder s = new StringBuilder("{");
                    String[][] fields = {{"id", u.id}, {"type", "1"}, {"username", u.mobile}, {"truename", u.name}, {"headurl", u.id + ".png"},
                            {"midurl", u.id + ".png"}, {"bigurl", u.id + ".png"}, {"telephone", u.mobile}, {"nickname", u.name},
                            {"isexpert", "0"}, {"agencyid", p.get("organId")}, {"expertnumber", ""}, {"fun", ""}, {"adeptProduct", ""},
                            {"exchangeHabit", ""}, {"risk", ""}, {"expertid", ""}, {"roomstores", ""}};
                    for (String[] f : fields) s.append(s.length() > 1 ? "," : "").append('"').append(f[0]).append("\":\"").append(f[1]).append('"');
                    return s.append('}').toString();
                }
                case "user/getSendVerCode.do": {
                    String mobile = p.get("mobileNum");
                    if (mobile == null || !mobile.matches("1\\d{10}") || !("1".equals(p.get("type")) || "2".equals(p.get("type")))) return "-5";
                    if ("1".equals(p.get("type")) && x.users.containsKey(mobile)) return "-3";
                    if ("2".equals(p.get("type")) && !x.users.containsKey(mobile)) return "-4";
                    x.verCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                    return "1";
                }
                case "user/registerUser.do":
                case "user/resetPassword.do": {
                    String mobile = p.get("mobileNum");
                    boolean register = path.equals("user/registerUser.do");
                    if (register == x.users.containsKey(mobile)) return register ? "-3" : "-4";
                    if (p.get("verCode") == null || !p.get("verCode").equals(x.verCodes.get(mobile))) return "-9";
                    x.verCodes.remove(mobile);
                    User u = register ? new User() : x.users.get(mobile);
                    if (register) {
                        u.id = x.newId();
                        u.mobile = u.name = mobile;
                        x.users.put(mobile, u);
                    }
                    u.password = p.get("password");
                    return "1";
                }
                case "pricewarn/showlist.do":
                case "pricewarn/showhistorylist.do": {
                    boolean history = path.equals("pricewarn/showhistorylist.do");
                    List<Alert> list = new ArrayList<>();
                    for (Alert a : x.alerts) {
                        if (a.uid.equals(p.get("uid")) && history != a.warned.isEmpty()
                                && (!history || p.get("time") == null || p.get("time").isEmpty() || a.warned.compareTo(p.get("time")) < 0)) {
                            list.add(0, a);
                        }
                    }
                    int count = history && p.get("count") != null ? Integer.parseInt(p.get("count")) : list.size();
                    StringBuilder s = new StringBuilder("<pricewarns>");
                    for (Alert a : list.subList(0, Math.min(count, list.size()))) {
                        s.append("<pricewarn>").append(tag("id", a.id)).append(tag("userid", a.uid)).append(tag("name", a.name))
                                .append(tag("code", a.code)).append(tag("lowwarnprice", a.low)).append(tag("topwarnprice", a.top))
                                .append(tag("createtime", a.created)).append(tag("warntime", a.warned)).append(tag("addprice", a.addPrice))
                                .append("</pricewarn>");
                    }
                    return s.append("</pricewarns>").toString();
                }
                case "pricewarn/add.do": {
                    try {
                        if (x.goods(p.get("code")) == null || Double.parseDouble(p.get("lowwarnprice")) > Double.parseDouble(p.get("topwarnprice"))) return "0";
                        Double.parseDouble(p.get("addprice"));
                    } catch (RuntimeException e) {
                        return "0";
                    }
                    Alert a = new Alert();
                    a.id = x.newId();
                    a.uid = p.get("uid");
                    a.name = p.get("name");
                    a.code = p.get("code");
                    a.low = p.get("lowwarnprice");
                    a.top = p.get("topwarnprice");
                    a.addPrice = p.get("addprice");
                    a.created = AserExchange.now();
                    x.alerts.add(a);
                    return "1";
                }
                case "pricewarn/del.do":
                    return x.alerts.removeIf(a -> a.id.equals(p.get("id")) && a.uid.equals(p.get("uid"))) ? "1" : "0";
                default:
                    return null;
            }
        }
    }

    // ---- MEBS_MOBILE trade servlet ----

    private static void trade(AserExchange x, HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), GBK);
        Matcher m = REQ.matcher(body);
        String name = m.find() ? m.group(1) : "";
        Map<String, String> q = new HashMap<>();
        for (Matcher f = FIELD.matcher(body); f.find(); ) {
            q.put(f.group(1), f.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&"));
        }
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        Desk desk = host.endsWith(":16815") || host.endsWith(":16957") ? x.real : x.simulated;
        String[] cookie = {null};
        String rep;
        synchronized (x) {
            rep = request(x, desk, name, q, cookie);
        }
        reply(ex, "<MEBS_MOBILE><REP name='" + name + "'>" + rep + "</REP></MEBS_MOBILE>", GBK, cookie[0]);
    }

    private static String result(String code, String message, String more) {
        return "<RESULT>" + tag("RETCODE", code) + tag("MESSAGE", message) + more + "</RESULT>";
    }

    private static String rec(Object... kv) {
        StringBuilder s = new StringBuilder("<REC>");
        for (int i = 0; i < kv.length; i += 2) s.append(tag((String) kv[i], kv[i + 1]));
        return s.append("</REC>").toString();
    }

    private static String request(AserExchange x, Desk desk, String name, Map<String, String> q, String[] cookie) {
        String uid = q.get("USER_ID");
        if (name.equals("logon")) {
            cookie[0] = "JSESSIONID=" + Long.toHexString(random.nextLong()) + "; Path=/"; // a logon opens a servlet session, refused or not
            Firm f = desk.firms.get(uid);
            if (f == null || !f.password.equals(q.get("PASSWORD"))) return result("-1", "用户名或密码错误", "");
            String last = f.lastTime;
            f.session = String.valueOf(100000000L + random.nextInt(900000000));
            f.lastTime = AserExchange.now();
            f.lastIp = AserServers.HOST;
            return result(f.session, "", tag("NAME", f.name) + tag("IDENTITY", 1) + tag("MODULE_ID", 2) + tag("LAST_TIME", last)
                    + tag("LAST_IP", f.lastIp) + tag("CHG_PWD", 0));
        }
        Firm f = AserExchange.session(desk, uid, q.get("SESSION_ID"));
        if (f == null) return result("-201", "身份不合法，请重新登录", tag("S_S", 5));
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        switch (name) {
            case "logoff":
                f.session = null;
                return result("0", "", "");
            case "sys_time_query": {
                String lastId = f.deals.isEmpty() ? "0" : f.deals.get(f.deals.size() - 1).no;
                StringBuilder fresh = new StringBuilder();
                for (Deal d : f.deals) {
                    if (Long.parseLong(d.no) > parse(q.get("LAST_ID"))) fresh.append("<TDS>").append(tag("OR_N", d.orderNo)).append(tag("CO_I", d.code)).append(tag("TDQTY", d.qty)).append("</TDS>");
                }
                String now = AserExchange.now();
                return result("0", "", tag("CU_T", now.substring(11)) + tag("CU_D", now.substring(0, 10)) + tag("TV_U", System.currentTimeMillis())
                        + tag("L_ID", lastId) + tag("NEW_T", fresh.length() > 0 ? 1 : 0) + tag("TD_TTL", f.deals.size())
                        + tag("DAY", now.substring(0, 10)) + tag("S_S", 5) + tag("U_D", 0)
                        + (fresh.length() > 0 ? "<TDRP>" + fresh + "</TDRP>" : ""));
            }
            case "firm_info": {
                double rm = AserExchange.margin(f), rf = x.floating(f), eq = x.equity(f), orfm = AserExchange.frozenMargin(f), orff = AserExchange.frozenFee(f);
                return result("0", "", "") + list.append(rec("FI", f.id, "FN", f.name, "IF", m(f.initial), "CM", "0.00", "BF", "0.00", "CF", "0.00",
                        "CD", "0.00", "RM", m(rm), "RF", m(rf), "OR_F", m(orfm + orff), "OR_F_M", m(orfm), "OR_F_F", m(orff), "OT_F", "0.00",
                        "UF", m(x.available(f)), "FEE", m(f.fee), "PL", m(f.pl), "EQT", m(eq), "IOF", m(f.io), "HPF", "0.00", "ZT_IOF", "0.00",
                        "FUNDS_RISK", rm == 0 ? "0.00" : m(eq / rm * 100), "OC", "0.00", "STA", "N", "C_STA", "N")).append("</RESULTLIST>");
            }
            case "other_firm_query":
                for (String[] o : AserExchange.MEMBERS) list.append(rec("E_M_ID", o[0], "E_M_N", o[1]));
                return result("0", "", "") + list + "</RESULTLIST>";
            case "commodity_query":
                for (Goods g : x.goods) {
                    if (empty(q.get("COMMODITY_ID")) || g.id.equals(q.get("COMMODITY_ID"))) {
                        list.append(rec("CO_I", g.id, "CO_N", g.name, "STA", 1, "CT_S", plain(g.size), "SPREAD", plain(g.spread), "SP_U", m(g.close * 1.1),
                                "SP_D", m(g.close * 0.9), "MA_A", 1, "MA_V", plain(g.marginRate), "FE_A", 1, "FEE_V", plain(g.feeRate), "PR_C", "0.01", "B_T_M", 1));
                    }
                }
                return result("0", "", "") + list + "</RESULTLIST>";
            case "c_d_q":
                for (Goods g : x.goods) {
                    if (empty(q.get("C")) || g.id.equals(q.get("C"))) {
                        list.append(rec("C", g.id, "H", m(g.high), "L", m(g.low), "LT", m(g.last), "B", m(g.buy()), "S", m(g.sell()), "T", g.time));
                    }
                }
                return result("0", "", "") + list + "</RESULTLIST>";
            case "holding_detail_query":
                for (Hold h : f.holds) {
                    list.append(rec("H_ID", h.id, "T_N", h.dealNo, "CO_I", h.code, "TY", h.side, "O_QTY", h.openQty, "C_QTY", h.qty,
                            "PR", m(h.price), "H_P", m(h.price), "OR_T", h.time, "FL_P", m(x.holdPl(h)), "MAR", m(h.margin), "COMM", m(h.fee),
                            "STOP_LOSS", "0", "STOP_PROFIT", "0", "OTHER_ID", h.other, "CO_ID", f.id));
                }
                return result("0", "", "") + list + "</RESULTLIST>";
            case "my_order_query": {
                int n = 0;
                for (int i = f.orders.size() - 1; i >= 0; i--) {
                    Order o = f.orders.get(i);
                    if ((empty(q.get("BUY_SELL")) || q.get("BUY_SELL").equals(String.valueOf(o.side)))
                            && (empty(q.get("ORDER_NO")) || q.get("ORDER_NO").equals(o.no))
                            && (empty(q.get("COMMODITY_ID")) || q.get("COMMODITY_ID").equals(o.code))) {
                        n++;
                        list.append(rec("OR_N", o.no, "TIME", o.time, "STA", o.state, "TYPE", o.side, "SE_F", o.kind, "O_T", 2, "TR_I", f.id,
                                "FI_I", f.id, "CO_I", o.code, "PRI", m(o.price), "F_MAR", m(o.frozenMargin), "F_FEE", m(o.frozenFee),
                                "STOP_LOSS", "0", "STOP_PROFIT", "0", "QTY", o.qty, "CO_ID", o.other, "WD_T", o.cancelTime, "O_F", 0, "H_NO", o.holdId));
                    }
                }
                return result("0", "", tag("TTLREC", n) + tag("UT", System.currentTimeMillis())) + list + "</RESULTLIST>";
            }
            case "tradequery": {
                int n = 0;
                for (Deal d : f.deals) {
                    if (Long.parseLong(d.no) > parse(q.get("LAST_TRADE_ID"))) {
                        n++;
                        list.append(rec("TR_N", d.no, "OR_N", d.orderNo, "TI", d.time, "TY", d.side, "SE_F", d.kind, "TR_I", f.id, "FI_I", f.id,
                                "CO_I", d.code, "PR", m(d.price), "O_PR", m(d.openPrice), "QTY", d.qty, "LIQPL", m(d.pl), "COMM", m(d.fee),
                                "H_P", m(d.openPrice), "OR_T", d.orderTime, "HL_N", d.holdId, "TR_T", 1, "OTHER_ID", d.other));
                    }
                }
                return result("0", "", tag("TTLREC", n)) + list + "</RESULTLIST>";
            }
            case "change_password":
                if (!f.password.equals(q.get("OLD_PASSWORD"))) return result("-1", "原密码错误", "");
                if (empty(q.get("NEW_PASSWORD"))) return result("-1", "新密码不能为空", "");
                f.password = q.get("NEW_PASSWORD");
                return result("0", "", "");
            case "order_s":
            case "order_x": {
                String error;
                try {
                    int side = Integer.parseInt(q.get("BUY_SELL"));
                    double price = Double.parseDouble(q.get("PRICE"));
                    int qty = Integer.parseInt(q.get("QTY"));
                    error = name.equals("order_s") ? x.open(desk, f, q.get("COMMODITY_ID"), side, price, qty, q.get("OTHER_ID"))
                            : x.close(desk, f, q.get("H_ID"), side, price, qty);
                } catch (RuntimeException e) {
                    error = "委托参数不正确";
                }
                return error == null ? result("0", "", "") : result("-1", error, "");
            }
            case "order_wd": {
                String error = x.cancel(f, q.get("ORDER_NO"));
                return error == null ? result("0", "", "") : result("-1", error, "");
            }
            default:
                return result("-1", "不支持的请求", "");
        }
    }

    private static String m(double d) {
        return AserExchange.money(d);
    }

    private static String plain(double d) {
        return java.math.BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- funds servlet (:18085) ----

    private static String funds(AserExchange x, HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex, GBK);
        String what = ex.getRequestURI().getPath().substring("/TransactionAssistant63/".length());
        synchronized (x) {
            Firm f = AserExchange.session("1".equals(p.get("type")) ? x.real : x.simulated, p.get("USER_ID"), p.get("SESSION_ID"));
            if (f == null) return "身份不合法，请重新登录";
            switch (what) {
                case "GetMoneyOpera":
                    return "可出金额：" + m(x.available(f)) + "元";
                case "GetMoneyOperaOK": {
                    if (!"101".equals(p.get("bank"))) return "未签约该银行";
                    if (!f.fundPassword.equals(p.get("password"))) return "资金密码错误";
                    String error;
                    try {
                        error = x.transfer(f, "0".equals(p.get("inoutMoney")), Double.parseDouble(p.get("money")));
                    } catch (RuntimeException e) {
                        error = "金额不正确";
                    }
                    return error != null ? error : ("0".equals(p.get("inoutMoney")) ? "入金" : "出金") + "成功，金额：" + m(Double.parseDouble(p.get("money"))) + "元";
                }
                case "GetMoneyQuery":
                case "GetMoneyQueryOK": {
                    LocalDate from = LocalDate.now(), to = from;
                    if (what.equals("GetMoneyQueryOK")) {
                        try {
                            from = date(p.get("startDate"));
                            to = date(p.get("endDate"));
                        } catch (RuntimeException e) {
                            return "日期不正确";
                        }
                    }
                    StringBuilder s = new StringBuilder();
                    for (Flow w : f.flows) {
                        LocalDate day = LocalDate.parse(w.time.substring(0, 10));
                        if (!day.isBefore(from) && !day.isAfter(to)) {
                            s.append("<tr><td>").append(w.time).append("</td><td>").append(w.what).append("</td><td>").append(m(w.amount))
                                    .append("</td><td>").append(m(w.balance)).append("</td></tr>");
                        }
                    }
                    return s.length() == 0 ? "null" : "<html><body><table><tr><th>时间</th><th>摘要</th><th>金额</th><th>权益</th></tr>" + s + "</table></body></html>";
                }
                case "GetMoneyBankQuery":
                    return "<html><body><p>签约银行：模拟银行（101）</p><p>交易账号：" + f.id + "</p></body></html>";
                case "GetMoneyBankQueryOK":
                    if (!"101".equals(p.get("bank"))) return "未签约该银行";
                    if (!f.fundPassword.equals(p.get("password"))) return "资金密码错误";
                    return "<html><body><p>模拟银行余额：" + m(f.bank) + "元</p><p>交易可出金额：" + m(x.available(f)) + "元</p></body></html>";
                default:
                    return "null";
            }
        }
    }

    private static LocalDate date(String s) {
        String[] ymd = s.split("-");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
    }
}
