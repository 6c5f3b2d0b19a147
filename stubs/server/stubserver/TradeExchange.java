/*
 * Server replacement (not part of the app): the state and rules of the trading SDK's exchange, shared by its
 * quote server (TradeQuote) and its trade / report / money servers (TradeServer). Goods whose prices move every
 * second; traders with passwords, sessions, funds, holdings (持牌单) with stop-loss / take-profit, orders
 * (摘牌 take, 挂牌 list, 挂平 list to close, 转让 transfer, 条件单 conditional), deals, a funds ledger, bank
 * accounts with transfers; a market maker whose listings can be taken. Money and prices are in cents.
 */
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class TradeExchange {
    static final String[] SIDE = {"", "购入", "售出"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneId.systemDefault());
    static final int MIN_QTY = 1, MAX_QTY = 1000;
    static final double FEE_RATE = 0.001, MARGIN_RATE = 0.2;

    /** A refused request: its retcode and message. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Goods {
        final String code, name;
        final int type, id;
        final long base, spread;
        long price, open, high, low, volume;

        Goods(int id, String code, String name, int type, long base) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.type = type;
            this.base = base;
            spread = base / 1000;
            price = open = high = low = base;
        }

        /** The price a buyer pays now (2 and 5 take at a spread; listing goods trade at the last price). */
        long ask() {
            return type == 4 ? price : price + spread;
        }

        long bid() {
            return type == 4 ? price : price - spread;
        }
    }

    static final class Hold {
        String id, code;
        int bs, qty, frozen;
        long price, margin, time, stopLoss, stopProfit;
    }

    static final class Order {
        String id, user, code, kind, holdId = "", state = "已委托";
        int bs, qty, done;
        long price, margin, fee, stopLoss, stopProfit, time;

        boolean open() {
            return state.equals("已委托") || state.equals("部分成交");
        }
    }

    static final class Deal {
        String id, code, kind, orderId, holdId;
        int bs, qty;
        long price, open, pl, fee, time;
    }

    static final class Flow {
        String id, summary;
        long time, amount, balance;
    }

    static final class Bank {
        final String id, name, account;
        long balance;

        Bank(String id, String name, String account, long balance) {
            this.id = id;
            this.name = name;
            this.account = account;
            this.balance = balance;
        }
    }

    static final class Transfer {
        String id, bank, type, status = "成功", remark;
        long time, amount;
    }

    static final class Account {
        final String id, name;
        String password, phonePassword, fundPassword, mobile, lastLogin = "", privateKey = "";
        long balance;
        final List<Hold> holds = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();
        final List<Flow> flows = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        final List<Bank> banks = new ArrayList<>();

        Account(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final Map<String, Long> checkCodes = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final List<String[]> notices = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 1000;
    long updates;
    String lastCheckCode;

    TradeExchange() {
        long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
        goods.put("YDOIL", new Goods(1, "YDOIL", "一带原油", 2, 52000));
        goods.put("YDPT", new Goods(2, "YDPT", "一带铂金", 4, 26000));
        goods.put("YDPD", new Goods(3, "YDPD", "一带钯金", 5, 18000));
        Account maker = account("900000001", "做市商", "");
        maker.balance = 1_000_000_000L;
        Account a = account("100000001", "张三", "111111");
        a.phonePassword = "222222";
        a.fundPassword = "123456";
        a.mobile = "13800138000";
        a.banks.add(new Bank("001", "工商银行", "6222020200112233", 200_000_00));
        a.banks.add(new Bank("016", "浙商银行", "6223090100445566", 20_000_00));
        Account b = account("100000002", "李四", "111111");
        b.phonePassword = "222222";
        b.mobile = "13900139000";
        b.banks.add(new Bank("001", "工商银行", "6222020200778899", 80_000_00));
        transfer(a, a.banks.get(0), "I", 100_000_00, now - 20 * day);
        transfer(b, b.banks.get(0), "I", 50_000_00, now - 10 * day);
        Hold h = open(a, goods.get("YDOIL"), 1, 10, 51500, "摘牌", order(a, "YDOIL", "摘牌", 1, 10, 51500, now - 3 * day).id, now - 3 * day);
        close(a, h, 5, 52300, "转让", order(a, "YDOIL", "转让", 2, 5, 52300, now - day).id, now - day);
        for (int i = 0; i < 3; i++) {
            list(maker, "YDPT", 2, 100, 26000 + 10 * (i + 1), "挂牌", null, now - day);
            list(maker, "YDPT", 1, 100, 26000 - 10 * (i + 1), "挂牌", null, now - day);
        }
        notices.add(new String[] {"1", "关于调整交易时间的公告", "交易所", "自下周一起，交易时间调整为9:00至次日4:00。", String.valueOf(now - 2 * day), String.valueOf(now + 30 * day)});
        notices.add(new String[] {"2", "一带铂金挂牌规则说明", "交易所", "挂牌价格须为最小报价单位0.01元的整数倍。", String.valueOf(now - 5 * day), String.valueOf(now + 60 * day)});
        notices.add(new String[] {"3", "春节休市安排", "交易所", "春节期间休市，节后首个交易日正常开市。", String.valueOf(now - 40 * day), String.valueOf(now - 20 * day)});
    }

    private Account account(String id, String name, String password) {
        Account a = new Account(id, name, password);
        accounts.put(id, a);
        return a;
    }

    /** A new number for an order, holding, deal or record (the client reads some as numbers). */
    String id(String kind) {
        return String.valueOf(++seq);
    }

    static String money(long cents) {
        return String.format("%.2f", cents / 100.0);
    }

    static long cents(String text, String what) {
        try {
            return Math.round(Double.parseDouble(text.replace(",", "")) * 100);
        } catch (RuntimeException e) {
            throw new Refused(-1, what + "必须为数字");
        }
    }

    static int quantity(String text) {
        try {
            int q = Integer.parseInt(text);
            if (q >= MIN_QTY && q <= MAX_QTY) return q;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(-1, "数量须为" + MIN_QTY + "~" + MAX_QTY + "的整数");
    }

    static long fee(long price, int qty) {
        return Math.round(price * qty * FEE_RATE);
    }

    static long margin(long price, int qty) {
        return Math.round(price * qty * MARGIN_RATE);
    }

    Goods goods(String code) {
        Goods g = goods.get(code);
        if (g == null) throw new Refused(-1, "商品不存在");
        return g;
    }

    // ---- sessions ----

    synchronized String newCheckCode() {
        lastCheckCode = String.format("%04d", random.nextInt(10000));
        checkCodes.put(lastCheckCode, System.currentTimeMillis());
        return lastCheckCode;
    }

    /** Logs on; the check code is used up whatever the outcome. */
    synchronized Account logon(String user, String password, boolean phone, String code) {
        Long issued = checkCodes.remove(code);
        if (issued == null || System.currentTimeMillis() - issued > 3600_000L) throw new Refused(1015, "验证码错误或已过期，请重新输入");
        Account a = accounts.get(user);
        if (a == null || a.password.isEmpty()) throw new Refused(10016, "账号不存在");
        if (!(phone ? a.phonePassword : a.password).equals(password)) throw new Refused(10017, phone ? "电话密码错误" : "交易密码错误");
        return a;
    }

    synchronized String openSession(Account a) {
        String session = String.valueOf(100000000L + random.nextInt(900000000));
        sessions.put(session, a.id);
        a.privateKey = Long.toHexString(random.nextLong());
        return session;
    }

    synchronized Account session(String session, String user) {
        Account a = accounts.get(sessions.get(session));
        if (a == null || !a.id.equals(user)) throw new Refused(-201, "会话已失效，请重新登录");
        return a;
    }

    // ---- funds ----

    synchronized long reserved(Account a) {
        long m = 0;
        for (Hold h : a.holds) m += h.margin;
        return m;
    }

    synchronized long frozen(Account a) {
        long f = 0;
        for (Order o : orders) {
            if (o.user.equals(a.id) && o.open()) f += o.margin + o.fee;
        }
        return f;
    }

    synchronized long available(Account a) {
        return a.balance - reserved(a) - frozen(a);
    }

    synchronized long floating(Account a) {
        long pl = 0;
        for (Hold h : a.holds) pl += profit(h, h.qty, closePrice(h));
        return pl;
    }

    /**
     * The trader's figures for the host's 我的资产, in yuan, as the SDK's account screens compute them: equity
     * (balance and floating profit), money out, money in, the return on the money paid in net, usable, margin
     * held; null for no such trader.
     */
    synchronized double[] assets(String id) {
        Account a = id == null ? null : accounts.get(id);
        if (a == null) return null;
        long in = 0, out = 0;
        for (Flow f : a.flows) {
            if (f.summary.equals("入金")) in += f.amount;
            else if (f.summary.equals("出金")) out -= f.amount;
        }
        long equity = a.balance + floating(a), net = in - out;
        return new double[] {equity / 100.0, out / 100.0, in / 100.0, net == 0 ? 0 : (double) (equity - net) / net,
                available(a) / 100.0, reserved(a) / 100.0};
    }

    private void book(Account a, String summary, long amount, long time) {
        a.balance += amount;
        Flow f = new Flow();
        f.id = id("F");
        f.summary = summary;
        f.amount = amount;
        f.balance = a.balance;
        f.time = time;
        a.flows.add(f);
        updates++;
    }

    private void require(Account a, long amount) {
        if (a != accounts.get("900000001") && available(a) < amount) throw new Refused(-1, "可用资金不足");
    }

    Transfer transfer(Account a, Bank bank, String type, long amount, long time) {
        if (amount <= 0) throw new Refused(-1, "金额必须大于0");
        if (type.equals("I") && bank.balance < amount) throw new Refused(-1, "银行账户余额不足");
        if (type.equals("O")) require(a, amount);
        bank.balance += type.equals("I") ? -amount : amount;
        book(a, type.equals("I") ? "入金" : "出金", type.equals("I") ? amount : -amount, time);
        Transfer t = new Transfer();
        t.id = id("T");
        t.bank = bank.name;
        t.type = type;
        t.amount = amount;
        t.time = time;
        t.remark = type.equals("I") ? "银行转入" : "转出至银行";
        a.transfers.add(t);
        return t;
    }

    // ---- holdings and orders ----

    long closePrice(Hold h) {
        Goods g = goods.get(h.code);
        return h.bs == 1 ? g.bid() : g.ask();
    }

    static long profit(Hold h, int qty, long price) {
        return (price - h.price) * qty * (h.bs == 1 ? 1 : -1);
    }

    Order order(Account a, String code, String kind, int bs, int qty, long price, long time) {
        Order o = new Order();
        o.id = id("O");
        o.user = a.id;
        o.code = code;
        o.kind = kind;
        o.bs = bs;
        o.qty = qty;
        o.price = price;
        o.time = time;
        o.done = qty;
        o.state = "全部成交";
        orders.add(o);
        updates++;
        return o;
    }

    private Deal deal(Account a, String code, String kind, int bs, int qty, long price, long pl, long fee, String orderId,
            String holdId, long time) {
        Deal d = new Deal();
        d.id = id("D");
        d.code = code;
        d.kind = kind;
        d.bs = bs;
        d.qty = qty;
        d.price = d.open = price;
        d.pl = pl;
        d.fee = fee;
        d.orderId = orderId;
        d.holdId = holdId;
        d.time = time;
        a.deals.add(d);
        return d;
    }

    /** Opens a holding: the fee is paid, the margin is reserved for as long as it is held. */
    Hold open(Account a, Goods g, int bs, int qty, long price, String kind, String orderId, long time) {
        long fee = fee(price, qty);
        require(a, margin(price, qty) + fee);
        Hold h = new Hold();
        h.id = id("H");
        h.code = g.code;
        h.bs = bs;
        h.qty = qty;
        h.price = price;
        h.margin = margin(price, qty);
        h.time = time;
        a.holds.add(h);
        book(a, "手续费", -fee, time);
        deal(a, g.code, kind, bs, qty, price, 0, fee, orderId, h.id, time);
        g.volume += qty;
        return h;
    }

    /** Closes qty of a holding at price: the profit or loss and the fee are booked, the margin is released. */
    long close(Account a, Hold h, int qty, long price, String kind, String orderId, long time) {
        long pl = profit(h, qty, price), fee = fee(price, qty);
        h.margin -= h.margin * qty / h.qty;
        h.qty -= qty;
        if (h.qty == 0) {
            a.holds.remove(h);
            for (Order o : orders) {
                if (o.holdId.equals(h.id) && o.open() && (o.kind.equals("止损") || o.kind.equals("止盈"))) o.state = "已撤销";
            }
        }
        book(a, "转让盈亏", pl, time);
        book(a, "手续费", -fee, time);
        deal(a, h.code, kind, 3 - h.bs, qty, price, pl, fee, orderId, h.id, time).open = h.price;
        goods.get(h.code).volume += qty;
        return pl;
    }

    synchronized Hold hold(Account a, String id) {
        for (Hold h : a.holds) {
            if (h.id.equals(id)) return h;
        }
        throw new Refused(-1, "持牌单不存在");
    }

    /** 挂牌 / 挂平: a listing others can take; a new one freezes its margin and fee, a closing one its holding. */
    synchronized Order list(Account a, String code, int bs, int qty, long price, String kind, Hold h, long time) {
        Goods g = goods(code);
        if (price <= 0) throw new Refused(-1, "价格必须大于0");
        Order o = new Order();
        if (h != null) {
            if (h.qty - h.frozen < qty) throw new Refused(-1, "持牌不足");
            h.frozen += qty;
            o.holdId = h.id;
            bs = 3 - h.bs;
        } else {
            o.margin = margin(price, qty);
            o.fee = fee(price, qty);
            require(a, o.margin + o.fee);
        }
        o.id = id("O");
        o.user = a.id;
        o.code = g.code;
        o.kind = kind;
        o.bs = bs;
        o.qty = qty;
        o.price = price;
        o.time = time;
        orders.add(o);
        updates++;
        return o;
    }

    /** 摘牌 of a listing: the taker opens a holding, the lister opens one or closes the listed one. */
    synchronized Order take(Account a, String listingId, int qty, long time) {
        Order l = null;
        for (Order o : orders) {
            if (o.id.equals(listingId) && o.open() && (o.kind.equals("挂牌") || o.kind.equals("挂平"))) l = o;
        }
        if (l == null) throw new Refused(-1, "该挂牌单已失效");
        if (l.user.equals(a.id)) throw new Refused(-1, "不能摘自己的挂牌单");
        if (qty > l.qty - l.done) throw new Refused(-1, "摘牌数量超过挂牌剩余数量");
        Goods g = goods.get(l.code);
        Order mine = order(a, l.code, "摘牌", 3 - l.bs, qty, l.price, time);
        open(a, g, 3 - l.bs, qty, l.price, "摘牌", mine.id, time);
        Account owner = accounts.get(l.user);
        long part = l.margin * qty / (l.qty - l.done), partFee = l.fee * qty / (l.qty - l.done);
        l.margin -= part;
        l.fee -= partFee;
        l.done += qty;
        l.state = l.done == l.qty ? "全部成交" : "部分成交";
        if (l.kind.equals("挂平")) {
            Hold h = hold(owner, l.holdId);
            h.frozen -= qty;
            close(owner, h, qty, l.price, "挂平", l.id, time);
        } else {
            open(owner, g, l.bs, qty, l.price, "挂牌", l.id, time);
        }
        g.price = l.price;
        return mine;
    }

    /** 摘牌 at the market price; diff (ticks, -1 for any) bounds how far the price may have moved from the one seen. */
    synchronized Hold takeMarket(Account a, String code, int bs, int qty, long seen, long diff, long time) {
        Goods g = goods(code);
        if (g.type == 4) throw new Refused(-1, "该商品只能摘挂牌单");
        long price = bs == 1 ? g.ask() : g.bid();
        if (diff >= 0 && Math.abs(price - seen) > diff) throw new Refused(-1, "成交价和报价的点差超出范围，请重新下单");
        Order o = order(a, code, "摘牌", bs, qty, price, time);
        return open(a, g, bs, qty, price, "摘牌", o.id, time);
    }

    /** 转让 at the market price: closes qty of the holdings on the other side (the given one, else the oldest first). */
    synchronized long transfer(Account a, String code, int bs, int qty, String holdId, long seen, long diff, long time) {
        Goods g = goods(code);
        List<Hold> from = new ArrayList<>();
        int free = 0;
        for (Hold h : a.holds) {
            if (h.code.equals(code) && h.bs == 3 - bs && (holdId.isEmpty() || h.id.equals(holdId))) {
                from.add(h);
                free += h.qty - h.frozen;
            }
        }
        if (free < qty) throw new Refused(-1, "持牌不足");
        long price = bs == 1 ? g.ask() : g.bid();
        if (diff >= 0 && Math.abs(price - seen) > diff) throw new Refused(-1, "成交价和报价的点差超出范围，请重新下单");
        Order o = order(a, code, "转让", bs, qty, price, time);
        long pl = 0;
        for (Hold h : from) {
            int n = Math.min(qty, h.qty - h.frozen);
            if (n > 0) pl += close(a, h, n, price, "转让", o.id, time);
            qty -= n;
        }
        return pl;
    }

    /** 条件摘牌: waits until the price reaches the order price, then opens with the stop-loss / take-profit given. */
    synchronized Order conditional(Account a, String code, int bs, int qty, long price, long stopLoss, long stopProfit, long time) {
        Goods g = goods(code);
        checkStops(bs, price, stopLoss, stopProfit);
        Order o = list(a, code, bs, qty, price, "条件摘牌", null, time);
        o.stopLoss = stopLoss;
        o.stopProfit = stopProfit;
        trigger(g);
        return o;
    }

    static void checkStops(int bs, long price, long stopLoss, long stopProfit) {
        if (stopLoss > 0 && (bs == 1 ? stopLoss >= price : stopLoss <= price)) throw new Refused(-1, "止损价设置不符合条件");
        if (stopProfit > 0 && (bs == 1 ? stopProfit <= price : stopProfit >= price)) throw new Refused(-1, "止盈价设置不符合条件");
    }

    /** 条件转让: sets the holding's take-profit / stop-loss (0 leaves one unset), each a standing order. */
    synchronized void setStops(Account a, Hold h, long stopLoss, long stopProfit, long time) {
        if (stopLoss <= 0 && stopProfit <= 0) throw new Refused(-1, "请设置止损价或止盈价");
        checkStops(h.bs, closePrice(h), stopLoss, stopProfit);
        if (stopLoss > 0) stop(a, h, "止损", stopLoss, time);
        if (stopProfit > 0) stop(a, h, "止盈", stopProfit, time);
    }

    private void stop(Account a, Hold h, String kind, long price, long time) {
        cancelStop(a, h, kind);
        Order o = new Order();
        o.id = id("O");
        o.user = a.id;
        o.code = h.code;
        o.kind = kind;
        o.bs = 3 - h.bs;
        o.qty = h.qty;
        o.price = price;
        o.holdId = h.id;
        o.time = time;
        orders.add(o);
        if (kind.equals("止损")) h.stopLoss = price;
        else h.stopProfit = price;
        updates++;
    }

    /** Cancels the holding's stop-loss or take-profit order; false when it has none. */
    synchronized boolean cancelStop(Account a, Hold h, String kind) {
        boolean found = false;
        for (Order o : orders) {
            if (o.holdId.equals(h.id) && o.kind.equals(kind) && o.open()) {
                o.state = "已撤销";
                found = true;
            }
        }
        if (kind.equals("止损")) h.stopLoss = 0;
        else h.stopProfit = 0;
        updates++;
        return found;
    }

    /** Cancels an open order: a listing gives back what it froze. */
    synchronized void cancel(Account a, Order o) {
        if (!o.user.equals(a.id) || !o.open()) throw new Refused(-1, "该委托不能撤销");
        o.state = "已撤销";
        o.margin = o.fee = 0;
        if (o.kind.equals("挂平")) hold(a, o.holdId).frozen -= o.qty - o.done;
        if (o.kind.equals("止损") || o.kind.equals("止盈")) cancelStop(a, hold(a, o.holdId), o.kind);
        updates++;
    }

    // ---- prices ----

    /** Every second: each price takes a step (within 10% of its base), then waiting orders and stops are checked. */
    synchronized void tick() {
        for (Goods g : goods.values()) {
            long step = (random.nextInt(5) - 2) * Math.max(1, g.base / 5000);
            g.price = Math.max(g.base * 9 / 10, Math.min(g.base * 11 / 10, g.price + step));
            g.high = Math.max(g.high, g.price);
            g.low = Math.min(g.low, g.price);
            trigger(g);
        }
    }

    private void trigger(Goods g) {
        long now = System.currentTimeMillis();
        for (Order o : new ArrayList<>(orders)) {
            if (!o.open() || !o.code.equals(g.code)) continue;
            Account a = accounts.get(o.user);
            if (o.kind.equals("条件摘牌") && (o.bs == 1 ? g.ask() <= o.price : g.bid() >= o.price)) {
                o.margin = o.fee = 0;
                Hold h;
                try {
                    h = open(a, g, o.bs, o.qty, o.bs == 1 ? g.ask() : g.bid(), "条件摘牌", o.id, now);
                } catch (Refused e) {
                    o.state = "已撤销";
                    continue;
                }
                o.state = "全部成交";
                o.done = o.qty;
                if (o.stopLoss > 0) stop(a, h, "止损", o.stopLoss, now);
                if (o.stopProfit > 0) stop(a, h, "止盈", o.stopProfit, now);
            } else if (o.kind.equals("止损") || o.kind.equals("止盈")) {
                Hold h = hold(a, o.holdId);
                long p = closePrice(h);
                boolean loss = o.kind.equals("止损");
                if (h.qty > h.frozen && (h.bs == 1 ? (loss ? p <= o.price : p >= o.price) : (loss ? p >= o.price : p <= o.price))) {
                    o.state = "已成交";
                    close(a, h, h.qty - h.frozen, p, o.kind, o.id, now);
                }
            }
        }
    }

    static String day(long time) {
        return DAY.format(Instant.ofEpochMilli(time));
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
