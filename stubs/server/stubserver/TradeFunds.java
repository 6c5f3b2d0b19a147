/*
 * Server replacement (not part of the app): the trading SDK's report server (httpReportServlet: reports by
 * date, daily interest) and money server (httpMoneyServlet: bank accounts, transfers in and out with the fund
 * password or an SMS code, remittance, bank balance, fund info, fund password), worked out from the
 * TradeExchange ledger. Called by TradeServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.TradeExchange.Account;
import stubserver.TradeExchange.Bank;
import stubserver.TradeExchange.Deal;
import stubserver.TradeExchange.Flow;
import stubserver.TradeExchange.Hold;
import stubserver.TradeExchange.Refused;
import stubserver.TradeExchange.Transfer;
import stubserver.TradeServer.Req;

final class TradeFunds {
    private TradeFunds() {
    }

    private static String time(long t) {
        return TradeExchange.TIME.format(Instant.ofEpochMilli(t));
    }

    /** A day's funds: date, opening, closing, in, out, fees, profit or loss; null when nothing moved. */
    static String[] dayTotals(Account a, String day) {
        long open = 0, close = 0, in = 0, out = 0, fee = 0, pl = 0;
        boolean moved = false;
        for (Flow f : a.flows) {
            String d = TradeExchange.day(f.time);
            if (d.compareTo(day) < 0) open = close = f.balance;
            if (!d.equals(day)) continue;
            moved = true;
            close = f.balance;
            if (f.summary.equals("入金")) in += f.amount;
            else if (f.summary.equals("出金")) out -= f.amount;
            else if (f.summary.equals("手续费")) fee -= f.amount;
            else pl += f.amount;
        }
        if (!moved) close = open;
        String[] row = {day, TradeExchange.money(open), TradeExchange.money(close), TradeExchange.money(in), TradeExchange.money(out),
                TradeExchange.money(fee), TradeExchange.money(pl)};
        return moved || day.equals(TradeExchange.today()) ? row : null;
    }

    private static List<String> days(String st, String et) {
        List<String> days = new ArrayList<>();
        DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
        for (LocalDate d = LocalDate.parse(st, f); !d.isAfter(LocalDate.parse(et, f)); d = d.plusDays(1)) days.add(d.format(f));
        return days;
    }

    private static boolean within(long time, String st, String et) {
        String d = TradeExchange.day(time);
        return d.compareTo(st) >= 0 && d.compareTo(et) <= 0;
    }

    /** The column titles of each report TYPE, sent with its rows (TITLES). */
    private static final String[][] REPORT_TITLES = {
            {"结算日期", "期初权益", "期末权益", "入金", "出金", "手续费", "转让盈亏", "可用资金"},
            {"成交号", "商品", "买卖", "数量", "价格", "手续费", "成交时间"},
            {"转让单号", "商品", "买卖", "数量", "建仓价", "转让价", "转让盈亏", "手续费", "转让时间"},
            {"转让单号", "商品", "买卖", "数量", "建仓价", "转让价", "转让盈亏", "手续费", "转让时间"},
            {"持仓单号", "商品", "买卖", "数量", "建仓价", "结算价", "浮动盈亏"},
            {"交收单号", "商品", "买卖", "数量", "交收价", "交收日期"},
            {"流水号", "日期", "摘要", "变动金额", "余额"},
            {"日期", "期初权益", "期末权益", "入金", "出金", "盈亏"}};

    /**
     * Report TYPE: 0 funds settlement, 1 deals, 2 transfers, 3 transfers by goods, 4 holdings, 5 deliveries,
     * 6 funds flow, 7 funds state; ST / ET are days, rows as the report screens' column titles.
     */
    static void report(TradeExchange x, Account a, int type, String st, String et, JsonObject rep, int start) {
        List<List<String>> rows = new ArrayList<>();
        Map<String, long[]> sums = new LinkedHashMap<>();
        if (type == 0 || type == 7) {
            for (String day : days(st, et)) {
                String[] t = dayTotals(a, day);
                if (t == null) continue;
                rows.add(type == 0 ? List.of(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[2]) : List.of(t[0], t[1], t[2], t[3], t[4], t[6]));
            }
        }
        for (Deal d : a.deals) {
            if (!within(d.time, st, et)) continue;
            String name = x.goods.get(d.code).name, side = TradeExchange.SIDE[d.bs];
            boolean closing = !List.of(TradeServer.OPEN_KINDS).contains(d.kind);
            if (type == 1) {
                rows.add(List.of(d.id, name, side, String.valueOf(d.qty), TradeExchange.money(d.price), TradeExchange.money(d.fee), time(d.time)));
            } else if (type == 2 && closing) {
                rows.add(List.of(d.id, name, side, String.valueOf(d.qty), TradeExchange.money(d.open), TradeExchange.money(d.price),
                        TradeExchange.money(d.pl), TradeExchange.money(d.fee), time(d.time)));
            } else if (type == 3 && closing) {
                long[] s = sums.computeIfAbsent(d.code + ":" + d.bs, k -> new long[6]);
                s[0] += d.qty;
                s[1] += d.open * d.qty;
                s[2] += d.price * d.qty;
                s[3] += d.pl;
                s[4] += d.fee;
                s[5] = Math.max(s[5], d.time);
            }
        }
        for (Map.Entry<String, long[]> e : sums.entrySet()) {
            String[] k = e.getKey().split(":");
            long[] s = e.getValue();
            rows.add(List.of(k[0], x.goods.get(k[0]).name, TradeExchange.SIDE[Integer.parseInt(k[1])], String.valueOf(s[0]),
                    TradeExchange.money(s[1] / s[0]), TradeExchange.money(s[2] / s[0]), TradeExchange.money(s[3]), TradeExchange.money(s[4]), time(s[5])));
        }
        if (type == 4) {
            for (Hold h : a.holds) {
                if (TradeExchange.day(h.time).compareTo(et) > 0) continue;
                long price = x.closePrice(h);
                rows.add(List.of(h.id, x.goods.get(h.code).name, TradeExchange.SIDE[h.bs], String.valueOf(h.qty), TradeExchange.money(h.price),
                        TradeExchange.money(price), TradeExchange.money(TradeExchange.profit(h, h.qty, price))));
            }
        }
        if (type == 6) {
            for (Flow f : a.flows) {
                if (within(f.time, st, et)) rows.add(List.of(f.id, time(f.time), f.summary, TradeExchange.money(f.amount), TradeExchange.money(f.balance)));
            }
        }
        rep.add("TITLES", TradeServer.strings(REPORT_TITLES[type]));
        TradeServer.page(rep, rows, start);
    }

    /** Interest by day on the day's closing balance (0.35% a year). */
    static void interest(TradeExchange x, Account a, String st, String et, JsonObject rep, int start) {
        JsonArray rec = new JsonArray();
        List<String> days = days(st, et);
        for (String day : days.subList(Math.min(days.size(), start), Math.min(days.size(), start + 20))) {
            long balance = 0;
            for (Flow f : a.flows) {
                if (TradeExchange.day(f.time).compareTo(day) <= 0) balance = f.balance;
            }
            JsonObject o = new JsonObject();
            o.addProperty("DATE", day);
            o.addProperty("AMOUNT", TradeExchange.money(Math.round(balance * 0.0035 / 360)));
            rec.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        rep.add("RESULTLIST", list);
        rep.addProperty("TTLREC", String.valueOf(days.size()));
    }

    private static Bank bank(Account a, String id) {
        for (Bank b : a.banks) {
            if (b.id.equals(id)) return b;
        }
        throw new Refused(-1, "您没有该银行的签约账户");
    }

    private static void fundPassword(Account a, String pwd) {
        if (a.fundPassword == null) throw new Refused(-1, "请先设置资金密码");
        if (!a.fundPassword.equals(pwd)) throw new Refused(-1, "资金密码错误");
    }

    private static void sessionKey(Account a, String key) {
        if (!TradeServer.md5("SALT_PLACEHOLDER" + a.privateKey).equals(key)) throw new Refused(-1, "校验失败，请重新登录");
    }

    static void money(TradeExchange x, String m, Account a, Req r, JsonObject rep, long now) {
        switch (m) {
            case "money_userinfo_query": {
                rep.addProperty("FUNDS_PWD", a.fundPassword == null ? "N" : "Y");
                JsonArray rec = new JsonArray();
                for (Bank b : a.banks) {
                    JsonObject o = new JsonObject();
                    o.addProperty("BANK_ID", b.id);
                    o.addProperty("BANK_NAME", b.name);
                    o.addProperty("OPI", "出金");
                    o.addProperty("IPI", "入金");
                    o.addProperty("BBI", "银行密码");
                    o.addProperty("ST", "09:00");
                    o.addProperty("ET", "16:00");
                    rec.add(o);
                }
                JsonObject list = new JsonObject();
                list.add("REC", rec);
                rep.add("RESULTLIST", list);
                break;
            }
            case "money_bankfunds":
                sessionKey(a, r.get("PWD"));
                rep.addProperty("BANK_FUNDS", TradeExchange.money(bank(a, r.get("BANK_ID")).balance));
                break;
            case "bank_verify":
                sessionKey(a, r.get("KEY"));
                if (!a.id.equals(r.get("ACCOUNT_NO"))) throw new Refused(-1, "账号不符");
                break;
            case "money_iom_query":
                transfers(a, r, rep);
                break;
            case "money_transfer":
            case "money_transfer_m":
                fundPassword(a, r.get("PWD"));
                x.transfer(a, bank(a, r.get("BANK_ID")), r.get("TYPE"), TradeExchange.cents(r.get("AMOUNT"), "金额"), now);
                break;
            case "money_valCode": {
                if (a.mobile == null || !a.mobile.equals(r.get("MOBILE"))) throw new Refused(-1, "手机号与预留手机号不一致");
                bank(a, r.get("BANK_ID"));
                String code = String.valueOf(100000 + (int) (Math.random() * 900000)), no = x.id("V");
                x.smsCodes.put(a.mobile, code);
                x.smsCodes.put(no, code);
                rep.addProperty("VERIFYNO", no);
                break;
            }
            case "money_transfer_verify": {
                String code = x.smsCodes.remove(r.get("VERIFYNO"));
                if (code == null || !code.equals(r.get("SMS_CODE"))) throw new Refused(-1, "短信验证码错误");
                fundPassword(a, r.get("PWD"));
                x.transfer(a, bank(a, r.get("BANK_ID")), "I", TradeExchange.cents(r.get("AMOUNT"), "金额"), now);
                break;
            }
            case "hxb_crossbank_transfer": {
                fundPassword(a, r.get("PWD"));
                long amount = TradeExchange.cents(r.get("AMT"), "金额");
                if (amount <= 0) throw new Refused(-1, "金额必须大于0");
                Transfer t = new Transfer();
                t.id = x.id("T");
                t.bank = r.get("BANKNAME");
                t.type = "I";
                t.amount = amount;
                t.time = now;
                t.status = "处理中";
                t.remark = (r.get("INOUTSTART").equals("1") ? "他行现金汇款 " : "他行转账汇款 ") + r.get("PERSONNAME") + " "
                        + r.get("OUTACCOUNT") + " " + r.get("AMOUNTDATE");
                a.transfers.add(t);
                rep.addProperty("message", "汇款申请已提交，到账后入金");
                break;
            }
            case "money_modpwd":
                if (a.fundPassword != null && !a.fundPassword.equals(r.get("OPWD"))) throw new Refused(-1, "原资金密码错误");
                if (!r.get("NPWD").matches("\\d{6}")) throw new Refused(-1, "资金密码须为6位数字");
                a.fundPassword = r.get("NPWD");
                x.sessions.values().removeIf(a.id::equals);
                break;
            case "money_marketfundsinfo_query":
                fundsInfo(x, a, rep);
                break;
            default:
                throw new Refused(-1, "不支持的请求: " + m);
        }
    }

    private static void transfers(Account a, Req r, JsonObject rep) {
        String st = TradeServer.day(r.get("ST")), et = TradeServer.day(r.get("ET"));
        long in = 0, out = 0;
        JsonArray rec = new JsonArray();
        List<Transfer> list = new ArrayList<>();
        for (Transfer t : a.transfers) {
            if ((st.isEmpty() || within(t.time, st, et.isEmpty() ? "99999999" : et))) list.add(0, t);
        }
        for (Transfer t : list) {
            if (t.status.equals("成功")) {
                if (t.type.equals("I")) in += t.amount;
                else out += t.amount;
            }
        }
        int start = Math.max(0, r.num("STARTNUM") - 1);
        for (Transfer t : list.subList(Math.min(list.size(), start), Math.min(list.size(), start + 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("MID", t.id);
            o.addProperty("TD", time(t.time));
            o.addProperty("BANK_NAME", t.bank);
            o.addProperty("TT", t.type);
            o.addProperty("AM", TradeExchange.money(t.amount));
            o.addProperty("TS", t.status);
            o.addProperty("REM", t.remark);
            rec.add(o);
        }
        JsonObject results = new JsonObject();
        results.add("REC", rec);
        rep.add("RESULTLIST", results);
        rep.addProperty("IMS", TradeExchange.money(in));
        rep.addProperty("OMS", TradeExchange.money(out));
        rep.addProperty("TTLREC", String.valueOf(list.size()));
    }

    private static void fundsInfo(TradeExchange x, Account a, JsonObject rep) {
        String[] today = dayTotals(a, TradeExchange.today());
        String flow = TradeExchange.money(Math.round((Double.parseDouble(today[3]) - Double.parseDouble(today[4])) * 100));
        String available = TradeExchange.money(x.available(a));
        JsonArray rec = new JsonArray();
        JsonObject head = new JsonObject();
        head.addProperty("FIRMID", a.id);
        head.addProperty("EQ", today[1]);
        head.addProperty("IOF", flow);
        head.addProperty("COM", available);
        head.addProperty("UF", available);
        rec.add(head);
        for (Bank b : a.banks) {
            JsonObject o = new JsonObject();
            o.addProperty("BANK_NAME", b.name);
            o.addProperty("BANK_ACCOUNT", b.account);
            o.addProperty("AP", b == a.banks.get(0) ? "M" : "S");
            o.addProperty("EQ", today[1]);
            o.addProperty("IOF", flow);
            o.addProperty("COM", available);
            o.addProperty("FIF", "0.00");
            rec.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("REC", rec);
        rep.add("RESULTLIST", list);
    }
}
