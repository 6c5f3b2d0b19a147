/*
 * Server replacement (not part of the app): the state behind the second trading module's servers
 * (com.mr.Aser, see AserServers): commodities whose prices move, a real and a simulated trading desk with
 * firms (accounts, passwords, funds, holdings, orders, trades, fund flows, a bank account), and the info
 * site's users, verification codes and price alerts. Every change goes through this one lock.
 */
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class AserExchange {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[][] MEMBERS = {{"M01", "齐鲁一号会员"}, {"M02", "齐鲁二号会员"}};

    /** A commodity: trade id (CO_I), quote code, contract size, margin and fee rates, the spread around the last price. */
    static final class Goods {
        final String id, code, name;
        final double size, marginRate, feeRate, spread;
        double last, open, high, low, close;
        String time = LocalDateTime.now().format(TIME);

        Goods(String id, String code, String name, double size, double price, double spread) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.size = size;
            this.marginRate = 0.1;
            this.feeRate = 0.0008;
            this.spread = spread;
            last = open = high = low = close = price;
        }

        /** The price a trader buys at. */
        double buy() {
            return round(last + spread / 2);
        }

        /** The price a trader sells at. */
        double sell() {
            return round(last - spread / 2);
        }
    }

    static final class Hold {
        String id, code, other, time, dealNo;
        int side, openQty, qty;
        double price, margin, fee;
    }

    static final class Order {
        String no, code, other, time, holdId = "", cancelTime = "";
        int side, kind, qty, state = 1; // kind 1 open, 2 close; state 1 pending, 2 filled, 3 cancelled
        double price, frozenMargin, frozenFee;
    }

    static final class Deal {
        String no, orderNo, code, other, time, holdId, orderTime;
        int side, kind, qty;
        double price, openPrice, pl, fee;
    }

    static final class Flow {
        String time, what;
        double amount, balance;
    }

    static final class Firm {
        final String id, name;
        String password = "111111", fundPassword = "222222", session, lastTime = "", lastIp = "";
        double initial = 500000, io, fee, pl, bank = 200000;
        final List<Hold> holds = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();
        final List<Flow> flows = new ArrayList<>();

        Firm(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A trading system (real or simulated) with its own firms. */
    static final class Desk {
        final Map<String, Firm> firms = new LinkedHashMap<>();
        long seq = 1000;

        Desk(String prefix, String kind) {
            for (int i = 1; i <= 6; i++) firms.put(prefix + i, new Firm(prefix + i, kind + "交易员" + i));
        }

        String next() {
            return String.valueOf(++seq);
        }
    }

    static final class User {
        String id, mobile, password, name;
    }

    static final class Alert {
        String id, uid, name, code, low, top, addPrice, created, warned = "";
    }

    final List<Goods> goods = new ArrayList<>();
    final Desk real = new Desk("800", ""), simulated = new Desk("900", "模拟");
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> verCodes = new LinkedHashMap<>();
    final List<Alert> alerts = new ArrayList<>();
    private final Random random = new Random(7);
    private int ids = 100;

    AserExchange() {
        goods.add(new Goods("0001", "QLAG", "齐鲁白银", 15, 4200, 4));
        goods.add(new Goods("0002", "QLCU", "齐鲁铜", 1, 52000, 40));
        goods.add(new Goods("0003", "QLNI", "齐鲁镍", 1, 98000, 60));
        User u = new User();
        u.id = "1";
        u.mobile = "13800000001";
        u.password = "123456";
        u.name = "齐鲁用户";
        users.put(u.mobile, u);
        real.firms.put("178000000000001", new Firm("178000000000001", "实盘交易员")); // the QILU account to bind in the host app
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    Goods goods(String idOrCode) {
        for (Goods g : goods) if (g.id.equals(idOrCode) || g.code.equals(idOrCode)) return g;
        return null;
    }

    String newId() {
        return String.valueOf(++ids);
    }

    // ---- trading ----

    /** The firm whose session this is, or null (the session ended or another logon replaced it). */
    static Firm session(Desk d, String uid, String session) {
        Firm f = d.firms.get(uid);
        return f != null && f.session != null && f.session.equals(session) ? f : null;
    }

    /** Floating profit of the holdings at the prices they would close at. */
    double floating(Firm f) {
        double sum = 0;
        for (Hold h : f.holds) sum += holdPl(h);
        return round(sum);
    }

    double holdPl(Hold h) {
        Goods g = goods(h.code);
        return round(h.side == 1 ? (g.sell() - h.price) * h.qty * g.size : (h.price - g.buy()) * h.qty * g.size);
    }

    static double margin(Firm f) {
        double sum = 0;
        for (Hold h : f.holds) sum += h.margin;
        return round(sum);
    }

    static double frozenMargin(Firm f) {
        double sum = 0;
        for (Order o : f.orders) if (o.state == 1) sum += o.frozenMargin;
        return round(sum);
    }

    static double frozenFee(Firm f) {
        double sum = 0;
        for (Order o : f.orders) if (o.state == 1) sum += o.frozenFee;
        return round(sum);
    }

    double equity(Firm f) {
        return round(f.initial + f.io - f.fee + f.pl + floating(f));
    }

    double available(Firm f) {
        return round(equity(f) - margin(f) - frozenMargin(f) - frozenFee(f));
    }

    /**
     * A real-desk account's figures for the host app's asset screen, from its state as the module's account screen
     * (UserDetailActivity) computes them: equity, money out, money in, return (equity less the opening equity and the
     * money moved, over the opening equity), usable funds, margin held; null for no such account.
     */
    synchronized double[] assets(String id) {
        Firm f = id == null ? null : real.firms.get(id);
        if (f == null) return null;
        double in = 0, out = 0;
        for (Flow w : f.flows) {
            if (w.amount > 0) in += w.amount;
            else out -= w.amount;
        }
        return new double[] {equity(f), round(out), round(in), (equity(f) - f.initial - f.io) / f.initial, available(f), margin(f)};
    }

    /** Opens qty at price (side 1 buy, 2 sell) against member other; fills now if the price reaches the quote, else waits. */
    String open(Desk d, Firm f, String code, int side, double price, int qty, String other) {
        Goods g = goods(code);
        if (g == null) return "商品不存在";
        if (member(other) == null) return "对手会员不存在";
        if (price <= 0 || qty <= 0) return "委托价格或数量不正确";
        double margin = round(price * qty * g.size * g.marginRate), fee = round(price * qty * g.size * g.feeRate);
        if (margin + fee > available(f)) return "可用资金不足";
        Order o = order(d, f, g, side, 1, price, qty, other);
        o.frozenMargin = margin;
        o.frozenFee = fee;
        fillIfReached(d, f, o);
        return null;
    }

    /** Closes qty of holding hid with the opposite side; fills now if the price reaches the quote, else waits. */
    String close(Desk d, Firm f, String hid, int side, double price, int qty) {
        Hold h = hold(f, hid);
        if (h == null) return "持仓不存在";
        if (side == h.side) return "转让方向不正确";
        int pending = 0;
        for (Order o : f.orders) if (o.state == 1 && o.holdId.equals(hid)) pending += o.qty;
        if (price <= 0 || qty <= 0 || qty > h.qty - pending) return "可转让数量不足";
        Order o = order(d, f, goods(h.code), side, 2, price, qty, h.other);
        o.holdId = hid;
        fillIfReached(d, f, o);
        return null;
    }

    String cancel(Firm f, String no) {
        for (Order o : f.orders) {
            if (o.no.equals(no) && o.state == 1) {
                o.state = 3;
                o.cancelTime = now();
                return null;
            }
        }
        return "该委托不能撤销";
    }

    private Order order(Desk d, Firm f, Goods g, int side, int kind, double price, int qty, String other) {
        Order o = new Order();
        o.no = d.next();
        o.time = now();
        o.code = g.id;
        o.side = side;
        o.kind = kind;
        o.price = price;
        o.qty = qty;
        o.other = other;
        f.orders.add(o);
        return o;
    }

    static Hold hold(Firm f, String hid) {
        for (Hold h : f.holds) if (h.id.equals(hid)) return h;
        return null;
    }

    static String[] member(String id) {
        for (String[] m : MEMBERS) if (m[0].equals(id)) return m;
        return null;
    }

    /** A buy fills when its price is at or above the buy quote, a sell when at or below the sell quote; at the quote. */
    private void fillIfReached(Desk d, Firm f, Order o) {
        Goods g = goods(o.code);
        double at = o.side == 1 ? g.buy() : g.sell();
        if (o.side == 1 ? o.price < at : o.price > at) return;
        Hold h = o.kind == 2 ? hold(f, o.holdId) : null;
        if (o.kind == 2 && (h == null || h.qty < o.qty)) return;
        o.state = 2;
        Deal t = new Deal();
        t.no = d.next();
        t.orderNo = o.no;
        t.orderTime = o.time;
        t.time = now();
        t.code = o.code;
        t.side = o.side;
        t.kind = o.kind;
        t.qty = o.qty;
        t.price = at;
        t.other = o.other;
        t.fee = round(at * o.qty * g.size * g.feeRate);
        f.fee = round(f.fee + t.fee);
        if (o.kind == 1) {
            h = new Hold();
            h.id = d.next();
            h.dealNo = t.no;
            h.code = o.code;
            h.side = o.side;
            h.openQty = h.qty = o.qty;
            h.price = at;
            h.margin = round(at * o.qty * g.size * g.marginRate);
            h.fee = t.fee;
            h.other = o.other;
            h.time = t.time;
            f.holds.add(h);
            t.holdId = h.id;
            t.openPrice = at;
        } else {
            t.holdId = h.id;
            t.openPrice = h.price;
            t.pl = round((o.side == 2 ? at - h.price : h.price - at) * o.qty * g.size);
            f.pl = round(f.pl + t.pl);
            double released = round(h.margin * o.qty / h.qty);
            h.margin = round(h.margin - released);
            h.qty -= o.qty;
            if (h.qty == 0) f.holds.remove(h);
        }
        f.deals.add(t);
    }

    /** Money in (from the bank) or out (to the bank); null when done, else why not. */
    String transfer(Firm f, boolean in, double amount) {
        if (amount <= 0) return "金额不正确";
        if (in ? amount > f.bank : amount > available(f)) return in ? "银行余额不足" : "可出金额不足";
        f.bank = round(f.bank + (in ? -amount : amount));
        f.io = round(f.io + (in ? amount : -amount));
        Flow w = new Flow();
        w.time = now();
        w.what = in ? "入金" : "出金";
        w.amount = in ? amount : -amount;
        w.balance = equity(f);
        f.flows.add(w);
        return null;
    }

    // ---- prices ----

    /** One step of every price; then waiting orders that the new quotes reach fill, and alerts whose bound is crossed go off. */
    void tick() {
        for (Goods g : goods) {
            g.last = Math.max(round(g.last * (1 + random.nextGaussian() * 0.0004)), 0.01);
            g.high = Math.max(g.high, g.last);
            g.low = Math.min(g.low, g.last);
            g.time = now();
        }
        for (Desk d : new Desk[] {real, simulated}) {
            for (Firm f : d.firms.values()) {
                for (Order o : new ArrayList<>(f.orders)) if (o.state == 1) fillIfReached(d, f, o);
            }
        }
        for (Alert a : alerts) {
            Goods g = goods(a.code);
            if (a.warned.isEmpty() && g != null && (g.last >= Double.parseDouble(a.top) || g.last <= Double.parseDouble(a.low))) {
                a.warned = now();
            }
        }
    }

    /** The quote of a commodity in the module's JSON form (Code, QuoteTime, Last, Open, High, Low, LastClose, Buy, Sell, LastSettle). */
    static String quoteJson(Goods g) {
        return "{\"Code\":\"" + g.code + "\",\"QuoteTime\":\"" + g.time.substring(11) + "\",\"Last\":\"" + money(g.last)
                + "\",\"Open\":\"" + money(g.open) + "\",\"High\":\"" + money(g.high) + "\",\"Low\":\"" + money(g.low)
                + "\",\"LastClose\":\"" + money(g.close) + "\",\"Buy\":\"" + money(g.buy()) + "\",\"Sell\":\"" + money(g.sell())
                + "\",\"LastSettle\":\"" + money(g.close) + "\"}";
    }
}
