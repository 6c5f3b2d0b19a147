/*
 * Server replacement (not part of the app): the host app's JSON API, one HTTP(S) handler for all its hosts
 * (told apart by the Host header; the endpoint is the path's last two segments). Replies use the envelope
 * that com.dorvelor.mobileapp.net.NetWorkHelper reads: {"Status": 0 or an ErrorCode, "Msg": text, "Data": value}.
 * State lives here: users (register, log in, profile, password, phone, head image), SMS codes, favourites,
 * read messages, push settings, bound trade accounts (a QILU one is an account of the second module's real desk,
 * AserExchange, a YIDAIYILU one a trader of the trading SDK's TradeExchange; their state gives the asset
 * figures), feedback. Also answers the K-line data host
 * (data.example) and, plainly, the web pages and images that the web screens load.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

final class HostApi implements HttpHandler {
    static final int ERROR = -1, BEOVERDUE = -9999;
    static final String MEDIA = "http://media.example";
    private static final String[] PROFILE_KEYS = {"userId", "realName", "nickName", "sex", "age", "telPhone", "im",
            "company", "post", "note", "province", "city", "road", "addr", "userLevel", "headURL",
            "bindTextLiveRoomId", "bindVideoLiveRoomId"};
    private static final String[] PUSH_KEYS = {"ImportanceEvent", "RiskRemind", "OperatingActivities",
            "ExchangeNotice", "Comment", "ProposedOperation", "IsOpenDisturb"};
    /** Trade exchanges: code, name, whether an account can be opened from the app. */
    private static final String[][] EXCHANGES = {{"QILU", "齐鲁商品交易中心", "1"}, {"YIDAIYILU", "一带一路", "1"},
            {"YUEGUISUO", "粤贵所", "0"}, {"JINGUISUO", "金贵所", "0"}};

    /** A refused request: answered with this Status and Msg. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        final String host;
        final Map<String, String> p = new HashMap<>();
        byte[] file;

        Req(String host) {
            this.host = host;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Account {
        final Map<String, String> profile = new LinkedHashMap<>();
        String account, password;
        List<String> favourites;
        final Set<Integer> read = new HashSet<>();
        final Map<String, Integer> push = new LinkedHashMap<>();
        final Map<String, String> firmAccounts = new HashMap<>();

        String id() {
            return profile.get("userId");
        }
    }

    final Market market;
    final HostContent content;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Account> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private byte[] placeholder;

    HostApi(Market market) {
        this.market = market;
        this.content = new HostContent(market);
        Account demo = newAccount("13800138000", "123456");
        demo.account = "myx001";
        demo.profile.put("realName", "体验用户");
        demo.profile.put("userLevel", "3");
        demo.profile.put("bindVideoLiveRoomId", "11"); // the video room whose suggestions LiveFeedService follows
        demo.firmAccounts.put("YIDAIYILU", "100000001"); // opened on the exchange's web page: the trading SDK's trader
        Account noPhone = newAccount("", "123456"); // an account without a bound phone
        noPhone.account = "myx002";
        noPhone.profile.put("note", "0");
        accountRoutes();
        marketRoutes();
        content.register(routes, this);
    }

    /** The last SMS code sent to a mobile number (what the user would read on the phone). */
    synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private Account newAccount(String mobile, String password) {
        Account a = new Account();
        for (String k : PROFILE_KEYS) a.profile.put(k, "");
        a.profile.put("userId", String.valueOf(10001 + users.size()));
        a.profile.put("telPhone", mobile);
        a.profile.put("note", "1");
        a.profile.put("userLevel", "1");
        a.account = mobile;
        a.password = password;
        for (String k : PUSH_KEYS) a.push.put(k, k.equals("IsOpenDisturb") ? 0 : 1);
        users.put(a.id(), a);
        return a;
    }

    private Account byMobile(String mobile) {
        for (Account a : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(a.profile.get("telPhone"))) return a;
        }
        return null;
    }

    /** The user a request speaks for (the UserId of the app's public parameters). */
    Account me(Req r) {
        Account a = users.get(r.get("UserId"));
        if (a == null) throw new Refused(BEOVERDUE, "登录已过期，请重新登录");
        return a;
    }

    Account userOrNull(Req r) {
        return users.get(r.get("UserId"));
    }

    private void checkCode(Req r) {
        String code = smsCodes.get(r.get("Mobile"));
        if (code == null || !code.equals(r.get("Code"))) throw new Refused(ERROR, "验证码错误");
        smsCodes.remove(r.get("Mobile"));
    }

    private static void refuseIf(boolean bad, String msg) {
        if (bad) throw new Refused(ERROR, msg);
    }

    private void accountRoutes() {
        routes.put("AppToken/GetClientToken", r -> java.util.UUID.nameUUIDFromBytes(r.get("UUId").getBytes(StandardCharsets.UTF_8)).toString());
        routes.put("SMS/SendSMS", r -> {
            refuseIf(!r.get("Mobile").matches("1\\d{10}"), "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(r.get("Mobile"), code);
            System.out.println("[HostApi] SMS to " + r.get("Mobile") + ": " + code);
            return null;
        });
        routes.put("UserRegister/AccountValidate", r -> {
            refuseIf(byMobile(r.get("Mobile")) == null, "该手机号未注册");
            return null;
        });
        routes.put("UserRegister/Register", r -> {
            refuseIf(byMobile(r.get("Mobile")) != null, "该手机号已注册");
            refuseIf(r.get("Password").isEmpty(), "请输入密码");
            checkCode(r);
            newAccount(r.get("Mobile"), r.get("Password"));
            return null;
        });
        routes.put("Login/PasswordLogin", r -> {
            Account a = byMobile(r.get("Mobile"));
            refuseIf(a == null, "该手机号未注册");
            if (r.p.containsKey("Code")) checkCode(r);
            else refuseIf(!a.password.equals(r.get("Password")), "密码错误");
            return a.profile;
        });
        routes.put("Profile/GetEntityByAccountAndPass", r -> {
            Account found = null;
            for (Account a : users.values()) {
                if (r.get("Account").equals(a.account)) found = a;
            }
            refuseIf(found == null, "帐号不存在");
            refuseIf(!found.password.equals(r.get("Password")), "密码错误");
            return found.profile;
        });
        routes.put("Profile/ResetPassword", r -> {
            Account a = byMobile(r.get("Mobile"));
            refuseIf(a == null, "该手机号未注册");
            refuseIf(r.get("Password").isEmpty(), "请输入密码");
            checkCode(r);
            a.password = r.get("Password");
            return null;
        });
        routes.put("Profile/ModifyPassword", r -> {
            Account a = me(r);
            refuseIf(!a.password.equals(r.get("OldPassword")), "原密码错误");
            refuseIf(r.get("Password").isEmpty(), "请输入新密码");
            a.password = r.get("Password");
            return true;
        });
        routes.put("Profile/BindMobile", r -> {
            Account a = me(r), other = byMobile(r.get("Mobile"));
            refuseIf(other != null && other != a, "该手机号已绑定其他帐号");
            checkCode(r);
            a.profile.put("telPhone", r.get("Mobile"));
            a.profile.put("note", "1");
            return null;
        });
        routes.put("Profile/GetProfile", r -> {
            Account a = userOrNull(r) != null ? userOrNull(r) : byMobile(r.get("Mobile"));
            if (a == null) throw new Refused(BEOVERDUE, "登录已过期，请重新登录");
            return a.profile;
        });
        routes.put("Profile/UpdateProfile", r -> {
            Account a = me(r);
            for (String k : new String[] {"RealName", "Sex", "Province", "City", "Road", "Addr", "HeadURL"}) {
                if (r.p.containsKey(k)) a.profile.put(Character.toLowerCase(k.charAt(0)) + k.substring(1), r.get(k));
            }
            return a.profile;
        });
        routes.put("UserManage/UploadHead", r -> {
            Account a = me(r);
            refuseIf(r.file == null, "请选择图片");
            String path = "/head/" + a.id() + "_" + uploads.size() + ".jpg";
            uploads.put(path, r.file);
            a.profile.put("headURL", MEDIA + path);
            return MEDIA + path;
        });
        routes.put("FeedBack/MakeComment", r -> {
            refuseIf(r.get("FeedBackContent").trim().isEmpty(), "请输入反馈内容");
            Map<String, String> f = new LinkedHashMap<>();
            f.put("UserId", r.get("UserId"));
            f.put("Mobile", r.get("Mobile"));
            f.put("FeedBackContent", r.get("FeedBackContent"));
            feedback.add(f);
            return null;
        });
        routes.put("MyMessage/GetMyMessageByUserId", r -> {
            Account a = me(r);
            int size = r.num("Pagesize", 10), from = (r.num("PageIndex", 1) - 1) * size;
            List<Map<String, Object>> page = new ArrayList<>();
            List<Map<String, Object>> all = content.messages;
            for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
                Map<String, Object> m = new LinkedHashMap<>(all.get(i));
                m.put("UserId", Double.parseDouble(a.id()));
                m.put("IsReadonly", a.read.contains((Integer) m.get("Id")));
                page.add(m);
            }
            return page;
        });
        routes.put("MyMessage/UpdateMsgStatus", r -> {
            me(r).read.add(r.num("Id", 0));
            return true;
        });
        routes.put("UserMsgPushSet/GetUserMsgPushSetByUserId", r -> {
            Account a = me(r);
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("Id", Integer.parseInt(a.id()));
            s.put("UserId", Integer.parseInt(a.id()));
            s.putAll(a.push);
            return s;
        });
        routes.put("UserMsgPushSet/SetPushStatus", r -> {
            Account a = me(r);
            for (String k : PUSH_KEYS) {
                if (r.p.containsKey(k)) a.push.put(k, r.num(k, 0) == 1 ? 1 : 0);
            }
            return null;
        });
        routes.put("TradeInfo/BindRealAccount", r -> {
            Account a = me(r);
            refuseIf(r.get("RealAccount").isEmpty() || r.get("IdNumber").isEmpty(), "请输入实盘帐号和证件号码");
            refuseIf(r.get("OrganizationCode").equals("QILU") && AserServers.x.assets(r.get("RealAccount")) == null, "实盘账号不存在");
            a.firmAccounts.put(r.get("OrganizationCode"), r.get("RealAccount"));
            return null;
        });
        routes.put("UserAssets/GetUserAssetsByAccount", r -> {
            Account a = me(r);
            String[] keys = {"Assets", "OutTotalMoney", "InTotalMoney", "ReturnRate", "Usable", "Position"};
            double[] totals = new double[keys.length];
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : exchanges(a)) {
                Map<String, Object> dto = new LinkedHashMap<>();
                for (String k : new String[] {"IsHide", "IsCanOpenAccount", "OrganizationCode", "OrganizationName",
                        "Sort", "CurrentStatus", "FirmOfferAccount"}) dto.put(k, e.get(k));
                String firm = (String) e.get("FirmOfferAccount");
                double[] figures = e.get("OrganizationCode").equals("QILU") ? AserServers.x.assets(firm)
                        : e.get("OrganizationCode").equals("YIDAIYILU") ? TradeServer.exchange.assets(firm) : null;
                if (figures == null) figures = new double[keys.length]; // no account bound: zeros
                for (int i = 0; i < keys.length; i++) {
                    dto.put(keys[i], figures[i]);
                    totals[i] += figures[i];
                }
                list.add(dto);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) out.put(keys[i] + "Total", totals[i]);
            out.put("UserAssetsDTO", list);
            return out;
        });
        routes.put("ExchangeInfo/GetExchangeInfo", r -> exchanges(userOrNull(r)));
        routes.put("ExchangeInfo/GetExchangeInfoByUserId", r -> exchanges(userOrNull(r)));
        routes.put("ViewLogsStatistics/Logs", r -> null);
    }

    private List<Map<String, Object>> exchanges(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < EXCHANGES.length; i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("Id", i + 1);
            e.put("OrganizationCode", EXCHANGES[i][0]);
            e.put("OrganizationName", EXCHANGES[i][1]);
            e.put("Sort", i + 1);
            e.put("CurrentStatus", 1);
            e.put("ExchangeAdvertisingFigure", MEDIA + "/img/exchange_" + EXCHANGES[i][0].toLowerCase() + ".png");
            e.put("ExchangeAdvantageFigure", MEDIA + "/img/advantage.png");
            e.put("Remark", "");
            String firm = a == null ? null : a.firmAccounts.get(EXCHANGES[i][0]);
            e.put("FirmOfferAccount", firm); // null while none is bound
            e.put("IsCanOpenAccount", Integer.parseInt(EXCHANGES[i][2]));
            e.put("IsHide", 0);
            list.add(e);
        }
        return list;
    }

    private Market.Product product(Req r) {
        Market.Product p = market.product(r.get("ProductCode"));
        refuseIf(p == null, "品种不存在");
        return p;
    }

    private void marketRoutes() {
        List<Market.Product> defaults = new ArrayList<>();
        for (Market.Product p : market.products) {
            if (p.isDefault()) defaults.add(p);
        }
        routes.put("MarketInfo/GetDefaultProducts_SR", r -> market.quotes(defaults));
        routes.put("MarketInfo/GetUserProductsByUserId_SR", r -> {
            Account a = userOrNull(r);
            if (a == null || a.favourites == null) return market.quotes(defaults);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String code : a.favourites) {
                Map<String, Object> q = market.quote(market.product(code));
                q.put("Sort", list.size());
                list.add(q);
            }
            return list;
        });
        routes.put("UserOptionalProducts/SetManageUserOptionalProducts", r -> {
            Account a = me(r);
            List<String> codes = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.get("Products")).getAsJsonArray()) {
                String code = e.getAsJsonObject().get("ProductCode").getAsString();
                refuseIf(market.product(code) == null, "品种不存在");
                if (!codes.contains(code)) codes.add(code);
            }
            a.favourites = codes;
            return null;
        });
        routes.put("MarketInfo/GetAllOrganizationAndProduct_SR", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < Market.ORGS.length; i++) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("OrganizationCode", Market.ORGS[i][0]);
                o.put("OrganizationName", Market.ORGS[i][1]);
                o.put("Sort", i + 1);
                o.put("CurrentStatus", 1);
                o.put("OrganizationCode_Sync", Market.ORGS[i][0]);
                o.put("WebSocketURL", "ws://203.0.113.10:" + Market.ORGS[i][2]);
                o.put("IsCanOpenAccount", i < 2 ? 1 : 0);
                o.put("ProductsModel", market.quotes(market.of(Market.ORGS[i][0])));
                list.add(o);
            }
            return list;
        });
        routes.put("MarketInfo/GetAllProductsByOrganizationCode_SR", r -> market.quotes(market.of(r.get("OrganizationCode"))));
        routes.put("MarketInfo/ProductTimeShare_SR", r -> market.minutes(product(r)));
        routes.put("KLine/GetLatestKLineData", r -> {
            long openTime = r.get("OpenTime").isEmpty() ? 0 : Long.parseLong(r.get("OpenTime"));
            return market.latest(product(r), r.get("KType").isEmpty() ? "Day" : r.get("KType"), openTime);
        });
        routes.put("MarketInfo/GetOrganization", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < Market.ORGS.length; i++) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("OrganizationCode", Market.ORGS[i][0]);
                o.put("OrganizationName", Market.ORGS[i][1]);
                o.put("OrganizationCode_Sync", Market.ORGS[i][0]);
                o.put("Sort", i + 1);
                o.put("CurrentStatus", 1);
                o.put("IsOpenTimelySuggest", 1);
                o.put("IsCanOpenAccount", i < 2 ? 1 : 0);
                o.put("WebSocketURL", "ws://203.0.113.10:" + Market.ORGS[i][2]);
                list.add(o);
            }
            return list;
        });
        routes.put("News/DownloadDealSoft", r -> Map.of("entity", MEDIA + "/soft/trade.apk"));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Req r = new Req(host);
            parse(r, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes());
            byte[] out;
            String type = "application/json; charset=utf-8";
            String[] seg = path.substring(1).split("/");
            if (host.equals("data.example") && seg.length == 2 && seg[1].contains("_")) {
                out = kHistory(seg[1]).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
                type = "image/png";
                out = image(path);
            } else if (host.startsWith("h5.") || host.matches("(web|pages|media|img)\\.example")) {
                type = "text/html; charset=utf-8";
                out = ("<html><head><meta charset=\"utf-8\"><title>" + host + "</title></head><body><h3>" + path
                        + "</h3><p>" + r.p.keySet() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                out = api(seg.length < 2 ? path : seg[seg.length - 2] + "/" + seg[seg.length - 1], r)
                        .getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private synchronized String api(String endpoint, Req r) {
        Function<Req, Object> route = routes.get(endpoint);
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            if (route == null) throw new Refused(ERROR, "接口不存在: " + endpoint);
            Object data = route.apply(r);
            env.put("Status", 0);
            env.put("Msg", "成功");
            env.put("Data", data);
        } catch (Refused e) {
            if (route == null) System.err.println("[HostApi] no endpoint " + r.host + "/" + endpoint);
            env.put("Status", e.code);
            env.put("Msg", e.getMessage());
            env.put("Data", null);
        }
        return gson.toJson(env);
    }

    private String kHistory(String name) {
        Market.Product p = market.product(name.substring(name.indexOf('_') + 1));
        List<Object[]> rows = p == null ? List.of() : market.history(p, name.substring(0, name.indexOf('_')));
        return gson.toJson(Map.of("Data", gson.toJson(rows)));
    }

    private synchronized byte[] image(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(0xB0BEC5));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            placeholder = png.toByteArray();
        }
        return placeholder;
    }

    private static void parse(Req r, String query, String contentType, byte[] body) {
        form(r, query);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head), value = part.substring(head + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) r.file = value.getBytes(StandardCharsets.ISO_8859_1);
                else r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void form(Req r, String text) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
