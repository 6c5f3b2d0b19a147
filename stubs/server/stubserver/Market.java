/*
 * Server replacement (not part of the app): the host app's market data. A small set of products whose
 * price is a smooth function of time, so the pushed quotes, the intraday series and the K-lines
 * (with their MA / MACD / KDJ / RSI / BIAS columns) all agree and move as time passes.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Market {
    /** Market organizations: code, name, quote websocket port. */
    static final String[][] ORGS = {{"QILU", "齐鲁商品交易中心", "8030"}, {"YIDAIYILU", "一带一路", "8028"},
            {"GUOJI", "国际行情", "8026"}};

    static final class Product {
        final String code, name, org;
        final double base;
        final int sort;

        Product(String code, String name, String org, double base, int sort) {
            this.code = code;
            this.name = name;
            this.org = org;
            this.base = base;
            this.sort = sort;
        }

        boolean isDefault() {
            return sort == 1;
        }
    }

    final List<Product> products = List.of(
            new Product("QLAG", "齐鲁白银", "QILU", 4200, 1), new Product("QLCU", "齐鲁铜", "QILU", 52000, 2),
            new Product("QLNI", "齐鲁镍", "QILU", 98000, 3), new Product("YDOIL", "一带原油", "YIDAIYILU", 520, 1),
            new Product("YDPT", "一带铂金", "YIDAIYILU", 260, 2), new Product("YDPD", "一带钯金", "YIDAIYILU", 180, 3),
            new Product("XAUUSD", "现货黄金", "GUOJI", 1950, 1), new Product("XAGUSD", "现货白银", "GUOJI", 23.5, 2),
            new Product("USOIL", "美原油", "GUOJI", 78, 3));

    Product product(String code) {
        for (Product p : products) {
            if (p.code.equals(code)) return p;
        }
        return null;
    }

    List<Product> of(String org) {
        List<Product> list = new ArrayList<>();
        for (Product p : products) {
            if (p.org.equals(org)) list.add(p);
        }
        return list;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The trading day starts at 06:00 local time (the intraday chart's first slot). */
    static long dayStart(long t) {
        ZoneId zone = ZoneId.systemDefault();
        long today = LocalDate.now(zone).atTime(LocalTime.of(6, 0)).atZone(zone).toEpochSecond();
        return t >= today ? today : today - 86400;
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    double price(Product p, long t) {
        double h = p.code.hashCode() % 1000, m = t / 60.0;
        return round(p.base * (1 + 0.02 * Math.sin(m / 9973 + h) + 0.012 * Math.sin(m / 173 + 2 * h)
                + 0.006 * Math.sin(m / 41 + 3 * h) + 0.003 * Math.sin(t / 37.0 + 4 * h)), 2);
    }

    /** A quote in the fields of the app's ProductQuoteBean. */
    Map<String, Object> quote(Product p) {
        long now = now(), start = dayStart(now);
        double last = price(p, now), lastClose = price(p, start - 1);
        double[] range = range(p, start, now, 86400 / 240);
        double high = range[0], low = range[1];
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("ProductCode", p.code);
        q.put("Name", p.name);
        q.put("QuoteTime", now);
        q.put("LastPrice", last);
        q.put("OpenPrice", price(p, start));
        q.put("High", high);
        q.put("Low", low);
        q.put("LastClose", lastClose);
        q.put("Buy", round(last - p.base / 10000, 2));
        q.put("Sell", round(last + p.base / 10000, 2));
        q.put("LastSettle", lastClose);
        q.put("UpOrDown", round(last - lastClose, 2));
        q.put("UpOrDownRate", round((last - lastClose) / lastClose * 100, 2));
        q.put("Sort", p.sort);
        q.put("IsTrade", p.org.equals("GUOJI")); // true greys the buy / sell buttons: no trading module for it
        q.put("IsTrading", true);
        q.put("OrganizationCode", p.org);
        q.put("IsDefault", p.isDefault() ? 1 : 0);
        q.put("SyncOrgCode", p.org);
        return q;
    }

    List<Map<String, Object>> quotes(List<Product> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : list) out.add(quote(p));
        return out;
    }

    /** Intraday series since the day's start, newest first, as ProductTimeShare_SR answers it. */
    Map<String, Object> minutes(Product p) {
        long now = now(), start = dayStart(now);
        List<Map<String, Object>> entity = new ArrayList<>();
        double sum = 0;
        for (long t = start; t <= now; t += 60) {
            double close = price(p, Math.min(t + 59, now));
            sum += close;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("OpenTime", t);
            e.put("Close", close);
            e.put("AveragePrice", round(sum / (entity.size() + 1), 2));
            entity.add(e);
        }
        Collections.reverse(entity);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("YesterdayPrice", price(p, start - 1));
        out.put("Entity", entity);
        return out;
    }

    /** Bar length in seconds for a period name ("Day", "Week", "Month" or minutes). */
    static long periodSeconds(String period) {
        switch (period) {
            case "Day": case "1440": return 86400;
            case "Week": case "10080": return 7 * 86400;
            case "Month": case "432000": return 30 * 86400;
            default: return Long.parseLong(period) * 60;
        }
    }

    /**
     * The last 120 bars up to now (a bar closes at its last second), oldest first: time, open, high, low, close, Ma5, Ma10, Ma30, dif, dea, macd,
     * K, D, J, Rsi6, Rsi12, Rsi24, Bias6, Bias12, Bias24.
     */
    List<Object[]> bars(Product p, String period) {
        long len = periodSeconds(period), now = now(), origin = dayStart(now);
        long first = origin + Math.floorDiv(now - origin, len) * len - 119 * len;
        int n = 120;
        double[] c = new double[n], hi = new double[n], lo = new double[n];
        List<Object[]> rows = new ArrayList<>();
        double ema12 = 0, ema26 = 0, dea = 0, k = 50, d = 50;
        for (int i = 0; i < n; i++) {
            long start = first + i * len, close = Math.min(start + len - 1, now);
            double open = price(p, start);
            c[i] = price(p, close);
            double[] range = range(p, start, close, Math.max(1, len / 240));
            hi[i] = range[0];
            lo[i] = range[1];
            ema12 = i == 0 ? c[i] : ema12 + 2.0 / 13 * (c[i] - ema12);
            ema26 = i == 0 ? c[i] : ema26 + 2.0 / 27 * (c[i] - ema26);
            double dif = ema12 - ema26;
            dea = i == 0 ? dif : dea + 2.0 / 10 * (dif - dea);
            double h9 = hi[i], l9 = lo[i];
            for (int j = Math.max(0, i - 8); j < i; j++) {
                h9 = Math.max(h9, hi[j]);
                l9 = Math.min(l9, lo[j]);
            }
            double rsv = h9 == l9 ? 50 : (c[i] - l9) / (h9 - l9) * 100;
            k = 2 * k / 3 + rsv / 3;
            d = 2 * d / 3 + k / 3;
            double ma5 = ma(c, i, 5), ma10 = ma(c, i, 10), ma30 = ma(c, i, 30);
            rows.add(new Object[] {start, open, hi[i], lo[i], c[i], r(ma5), r(ma10), r(ma30), r(dif), r(dea),
                    r(2 * (dif - dea)), r(k), r(d), r(3 * k - 2 * d), r(rsi(c, i, 6)), r(rsi(c, i, 12)),
                    r(rsi(c, i, 24)), r(bias(c, i, 6)), r(bias(c, i, 12)), r(bias(c, i, 24))});
        }
        return rows;
    }

    /** Highest and lowest price sampled every step seconds from start, and at end. */
    double[] range(Product p, long start, long end, long step) {
        double high = price(p, end), low = high;
        for (long t = start; t < end; t += step) {
            high = Math.max(high, price(p, t));
            low = Math.min(low, price(p, t));
        }
        return new double[] {high, low};
    }

    private static double r(double v) {
        return round(v, 4);
    }

    private static double ma(double[] c, int i, int n) {
        double sum = 0;
        int from = Math.max(0, i - n + 1);
        for (int j = from; j <= i; j++) sum += c[j];
        return sum / (i - from + 1);
    }

    private static double rsi(double[] c, int i, int n) {
        double up = 0, all = 0;
        for (int j = Math.max(1, i - n + 1); j <= i; j++) {
            up += Math.max(0, c[j] - c[j - 1]);
            all += Math.abs(c[j] - c[j - 1]);
        }
        return all == 0 ? 50 : up / all * 100;
    }

    private static double bias(double[] c, int i, int n) {
        double m = ma(c, i, n);
        return (c[i] - m) / m * 100;
    }

    /** The K-line history that Api.getK's address answers: {"Data": "<array of arrays, newest first>"}. */
    List<Object[]> history(Product p, String period) {
        List<Object[]> rows = bars(p, period);
        Collections.reverse(rows);
        return rows;
    }

    private static final String[] KEYS = {"T", "O", "H", "L", "C", "Ma5", "Ma10", "Ma30", "MACD_DIF", "MACD_DEA",
            "MACD", "KDJ_K", "KDJ_D", "KDJ_J", "RSI1", "RSI2", "RSI3", "BIAS1", "BIAS2", "BIAS3"};

    /** GetLatestKLineData: the bars that opened after openTime, newest first. */
    List<Map<String, Object>> latest(Product p, String kType, long openTime) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] row : history(p, kType)) {
            if ((Long) row[0] <= openTime) break;
            Map<String, Object> bar = new LinkedHashMap<>();
            for (int i = 0; i < KEYS.length; i++) bar.put(KEYS[i], row[i]);
            out.add(bar);
        }
        return out;
    }
}
