/*
 * Turns server JSON into chart data: one-minute MinutesBean rows for an intraday chart, and
 * KLineBean bars for candlestick charts. parseMinute and parseMinutes fill datas with rows before,
 * between and after the given entries, and track permaxmin so that getMin, getMax and the percent
 * getters describe a band centered on YesterdayPrice. parseKLine, parseK and parseKLines rebuild
 * kDatas from three input shapes, while parseNEWKLine merges further bars into it. Each of these
 * writes date labels into xValuesLabel by JSON index. The getters hand out the internal
 * collections, and several fields carry over between calls, so results depend on the order in
 * which the parsers run.
 */
package com.dorvelor.mobileapp.kview;

import android.util.SparseArray;

import com.dorvelor.mobileapp.utils.Date_U;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParse {
    /**
     * Minute rows. Both minute parsers clear this list before rebuilding it, and getDatas returns
     * this same list.
     */
    private ArrayList<MinutesBean> datas = new ArrayList<>();
    /**
     * K-line bars returned by getKLineDatas. parseKLine, parseK and parseKLines clear it;
     * parseNEWKLine only appends to it or overwrites its last element.
     */
    private ArrayList<KLineBean> kDatas = new ArrayList<>();
    /**
     * Running store of every bar that parseNEWKLine has appended. Nothing in this class clears it,
     * and parseK appends all of it after its own bars.
     */
    private ArrayList<KLineBean> kData = new ArrayList<>();
    /**
     * Both minute parsers set this to YesterdayPrice, and every cha and per value is measured from
     * it.
     */
    private float baseValue;
    /**
     * Largest absolute gap between a price and baseValue. parseMinute resets it; otherwise it
     * keeps the widest gap seen on this instance across calls.
     */
    private float permaxmin;
    float YesterdayPrice;
    /**
     * Static, so every instance shares them. num counts gap filler rows and num0 counts entries
     * that parseMinute skipped for a repeated OpenTime; both enter the trailing row counts.
     * parseMinutes resets only num.
     */
    public static int num = 0, num0 = 0;

    private float volmax;
    private String stockExchange;
    /**
     * Static: the Entity array from the latest minute parse on any instance. The K-line parsers
     * use a local variable of the same name instead.
     */
    public static JSONArray jsonArray;

    private String code = "sz002081";


    private int increasingColor;
    private int decreasingColor;

    private SparseArray<String> dayLabels;
    /**
     * Date labels keyed by the bar's index in the input JSON array, not by its position in kDatas.
     */
    private SparseArray<String> xValuesLabel;

    /**
     * Only xValuesLabel is created here. All K-line parsers write into this one map and nothing
     * removes entries, so keys beyond a shorter array's length keep labels from an earlier call.
     */
    public DataParse() {
        xValuesLabel = new SparseArray<>();
    }

    /**
     * Builds the intraday rows from an Entity array that is expected newest first, with index 0
     * the newest. It writes leading rows at YesterdayPrice, then the entries from oldest to newest
     * with filler rows for missing minutes, then trailing copies of the newest entry. It starts by
     * resetting num, num0 and permaxmin.
     */
    public void parseMinute(JSONObject json) {
        datas.clear();
        num = 0;
        num0 = 0;
        permaxmin = 0;
        // YesterdayPrice must be numeric text, or Float.valueOf throws NumberFormatException. A
        // value of 0 makes every per below, and getPercentMax, divide by zero, which gives
        // Infinity or NaN.
        YesterdayPrice = Float.valueOf(json.optString("YesterdayPrice"));
        jsonArray = json.optJSONArray("Entity");
        baseValue = YesterdayPrice;
        // The hour and minute text of the last, oldest entry anchor the leading fill. Entity must
        // be present and non-empty, because this entry is dereferenced before any loop runs.
        String time = new Date_U().timesH(jsonArray.optJSONObject(jsonArray.length() - 1).optLong("OpenTime"));
        String times = new Date_U().timesMin(jsonArray.optJSONObject(jsonArray.length() - 1).optLong("OpenTime"));
        // The leading row count is L = (hour - 6) * 60 + (minute - 1). For hour 9 and minute 30
        // that is 3 * 60 + 29 = 209. Any hour below 6 makes the count negative, and then no rows
        // are added.
        for (int j = 0; j < (Integer.parseInt(time) - 6) * 60 + (Integer.parseInt(times) - 1); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(jsonArray.length() - 1);
            MinutesBean minutesData = new MinutesBean();
            long kong = jsonArray.optJSONObject(jsonArray.length() - 1).optLong("OpenTime") - ((Integer.parseInt(time) - 6) * 60 + (Integer.parseInt(times) - 1) - j);
            // OpenTime is stepped by 60 per minute, so row j is stamped L - j minutes before the
            // oldest entry. With L = 209, row 0 is 209 minutes earlier and row 208 is one minute
            // earlier.
            minutesData.time = new Date_U().timesHM(jsonArray.optJSONObject(jsonArray.length() - 1).optLong("OpenTime") - ((Integer.parseInt(time) - 6) * 60 + (Integer.parseInt(times) - 1) - j) * 60);
            minutesData.cjprice = YesterdayPrice;
            minutesData.avprice = YesterdayPrice;
            minutesData.cjnum = 100.00f;
            minutesData.total = 1000.00f;

            minutesData.per = 0;
            minutesData.cha = 0;
            double value1 = 0;
            if (Math.abs(value1) > permaxmin) {
                permaxmin = (float) Math.abs(value1);
            }
            volmax = 0F;
            datas.add(minutesData);
        }
        // The walk runs from the last index down to 0, so with a newest-first array the rows come
        // out oldest first. For the oldest entry cha stays 0.
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            MinutesBean minutesData;
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            long cha = 0;
            long jinihitime = jsonArray.optJSONObject(i).optLong("OpenTime");
            if (i < jsonArray.length() - 1 && i >= 0) {
                cha = jinihitime - jsonArray.optJSONObject(i + 1).optLong("OpenTime");

                // One filler row is added for each whole minute missing between this entry and its
                // older neighbor, copying that neighbor's Close and AveragePrice. A gap of 180
                // gives cha / 60 = 3, so z takes the values 1 and 2 and two rows are added. A gap
                // of 60 or less adds none.
                for (int z = 1; z < cha / 60; z++) {
                    num++;
                    minutesData = new MinutesBean();
                    minutesData.time = new Date_U().timesHM(jsonArray.optJSONObject(i + 1).optLong("OpenTime") + (long) z * 60);
                    minutesData.cjprice = Float.valueOf(jsonArray.optJSONObject(i + 1).optString("Close"));
                    minutesData.avprice = Float.valueOf(jsonArray.optJSONObject(i + 1).optString("AveragePrice"));
                    minutesData.cjnum = 100.00f;
                    minutesData.total = 1000.00f;

                    minutesData.cha = Float.valueOf(jsonArray.optJSONObject(i + 1).optString("Close")) - baseValue;
                    minutesData.per = minutesData.cha / baseValue;
                    DecimalFormat df = new DecimalFormat("#0.00");
                    double value1 = Float.valueOf(jsonArray.optJSONObject(i + 1).optString("Close")) - baseValue;
                    if (Math.abs(value1) > permaxmin) {
                        permaxmin = (float) Math.abs(value1);
                    }
                    volmax = 0F;
                    datas.add(minutesData);
                }
            }

            // An entry other than the oldest that has the same OpenTime as its older neighbor adds
            // no row. It is counted in num0 so the trailing fill adds one extra row in its place.
            if ((i != jsonArray.length() - 1) && (cha == 0)) {
                num0++;

            } else {
                minutesData = new MinutesBean();
                minutesData.time = new Date_U().timesHM(jsonObject.optLong("OpenTime"));
                minutesData.cjprice = Float.valueOf(jsonObject.optString("Close"));

                float springAverage;
                springAverage = Float.valueOf(jsonObject.optString("AveragePrice"));
                // An AveragePrice of 0 is replaced with a neighbor's. Every entry except the
                // oldest takes its older neighbor's value as it is, even when that value is also
                // 0.
                if (springAverage == 0) {
                    if (i < jsonArray.length() - 1) {

                        JSONObject jsonObjects = jsonArray.optJSONObject(i + 1);
                        minutesData.avprice = Float.valueOf(jsonObjects.optString("AveragePrice"));

                    } else {
                        // For the oldest entry the search runs toward newer entries, from index i
                        // - 1 down to 0. It stops at the first nonzero value or at index 0. With a
                        // single entry, lengthA is 1 and the entry reads its own value.
                        int lengthA = Math.max(i, 1);
                        while (true) {
                            JSONObject jsonObjects = jsonArray.optJSONObject(lengthA - 1);
                            springAverage = Float.valueOf(jsonObjects.optString("AveragePrice"));
                            if (springAverage == 0) {
                                if (lengthA <= 1) {
                                    break;
                                }
                                lengthA--;
                            } else {
                                break;
                            }
                        }
                        JSONObject jsonObjects = jsonArray.optJSONObject(lengthA - 1);
                        minutesData.avprice = Float.valueOf(jsonObjects.optString("AveragePrice"));
                    }
                } else {
                    minutesData.avprice = Float.valueOf(jsonObject.optString("AveragePrice"));
                }
                minutesData.cjnum = 100.00f;
                minutesData.total = 1000.00f;

                // Close 10.3 against a base of 10.0 gives cha 0.3 and per 0.03, and permaxmin
                // rises to 0.3 if it was smaller.
                minutesData.cha = Float.valueOf(jsonObject.optString("Close")) - baseValue;
                minutesData.per = minutesData.cha / baseValue;
                DecimalFormat df = new DecimalFormat("#0.00");
                double value1 = Float.valueOf(jsonObject.optString("Close")) - baseValue;
                if (Math.abs(value1) > permaxmin) {
                    permaxmin = (float) Math.abs(value1);
                }
                volmax = 0F;
                datas.add(minutesData);
            }

        }
        // Trailing fill pads the day toward 1440 one-minute rows by repeating the newest entry,
        // index 0, at its own time. For example, 1440 - 100 - 209 = 1131 rows with no gaps or
        // repeats. The formula adds back num0 and subtracts num.
        for (int j = 0; j < 1440 + num0 - num - jsonArray.length() - (Integer.parseInt(time) - 6) * 60 - (Integer.parseInt(times) - 1); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(0);
            MinutesBean minutesData = new MinutesBean();
            minutesData.time = new Date_U().timesHM(jsonObject.optLong("OpenTime"));
            minutesData.cjprice = Float.valueOf(jsonObject.optString("Close"));
            minutesData.avprice = Float.valueOf(jsonObject.optString("AveragePrice"));
            minutesData.cjnum = 100.00f;
            minutesData.total = 1000.00f;

            minutesData.per = (Float.valueOf(jsonObject.optString("Close")) - baseValue) / baseValue;
            minutesData.cha = Float.valueOf(jsonObject.optString("Close")) - baseValue;
            double value1 = Float.valueOf(jsonObject.optString("AveragePrice")) - baseValue;
            if (Math.abs(value1) > permaxmin) {
                permaxmin = (float) Math.abs(value1);
            }
            volmax = 0F;
            datas.add(minutesData);
        }
        // When no row moved away from the base, the band falls back to 2 percent of baseValue. A
        // base of 10.0 gives permaxmin 0.2, so getMin returns 9.8 and getMax returns 10.2.
        if (permaxmin == 0) {
            permaxmin = baseValue * 0.02f;
        }
    }

    /**
     * Uses the same row layout as parseMinute, for an Entity array whose index order is time
     * order, with entry 0 the oldest and the anchor of the leading fill. Prices come from
     * ClosePrice instead of Close. It resets only num, never skips an entry with a repeated
     * OpenTime, and does not replace a zero AveragePrice.
     */
    public void parseMinutes(JSONObject json) {
        datas.clear();
        num = 0;
        YesterdayPrice = Float.valueOf(json.optString("YesterdayPrice"));

        jsonArray = json.optJSONArray("Entity");
        float total = 0;
        int number = jsonArray.length();

        // Every entry needs a numeric OpenPrice, or Float.valueOf throws before any row is built.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String count = jsonObject.optString("OpenPrice");
            total += Float.valueOf(count);
        }
        baseValue = YesterdayPrice;
        String time = new Date_U().timesH(jsonArray.optJSONObject(0).optLong("OpenTime"));
        String times = new Date_U().timesMin(jsonArray.optJSONObject(0).optLong("OpenTime"));

        for (int j = 0; j < (Integer.parseInt(time) - 6) * 60 + (Integer.parseInt(times) - 1); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(0);
            MinutesBean minutesData = new MinutesBean();
            long kong = jsonArray.optJSONObject(0).optLong("OpenTime") - ((Integer.parseInt(time) - 6) * 60 + (Integer.parseInt(times) - 1) - j);
            minutesData.time = new Date_U().timesHM(jsonArray.optJSONObject(0).optLong("OpenTime") - ((Integer.parseInt(time) - 6) * 60 + (Integer.parseInt(times) - 1) - j) * 60);
            minutesData.cjprice = YesterdayPrice;
            minutesData.avprice = YesterdayPrice;
            minutesData.cjnum = 100.00f;
            minutesData.total = 1000.00f;

            minutesData.per = 0;
            minutesData.cha = YesterdayPrice - baseValue;
            double value1 = YesterdayPrice - baseValue;
            if (Math.abs(value1) > permaxmin) {
                permaxmin = (float) Math.abs(value1);
            }
            volmax = 0F;
            datas.add(minutesData);

        }
        // Because index order is time order, the gap before entry i is measured from entry i - 1
        // and filled with that entry's ClosePrice and AveragePrice.
        for (int i = 0; i < jsonArray.length(); i++) {
            MinutesBean minutesData;
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            long jinihitime = jsonArray.optJSONObject(i).optLong("OpenTime");
            if (i > 0) {
                long cha = jinihitime - jsonArray.optJSONObject(i - 1).optLong("OpenTime");
                for (int z = 1; z < cha / 60; z++) {
                    num++;
                    minutesData = new MinutesBean();
                    minutesData.time = new Date_U().timesHM(jsonArray.optJSONObject(i - 1).optLong("OpenTime") + (long) z * 60);
                    minutesData.cjprice = Float.valueOf(jsonArray.optJSONObject(i - 1).optString("ClosePrice"));
                    minutesData.avprice = Float.valueOf(jsonArray.optJSONObject(i - 1).optString("AveragePrice"));
                    minutesData.cjnum = 100.00f;
                    minutesData.total = 1000.00f;

                    minutesData.cha = Float.valueOf(jsonArray.optJSONObject(i - 1).optString("ClosePrice")) - baseValue;
                    minutesData.per = minutesData.cha / baseValue;
                    DecimalFormat df = new DecimalFormat("#0.00");
                    double value1 = Float.valueOf(jsonArray.optJSONObject(i - 1).optString("ClosePrice")) - baseValue;
                    if (Math.abs(value1) > permaxmin) {
                        permaxmin = (float) Math.abs(value1);
                    }
                    volmax = 0F;
                    datas.add(minutesData);
                }
            }
            // Every entry gets its own row, even when its OpenTime repeats the previous entry's.
            // That is why the trailing count subtracts the full array length.
            minutesData = new MinutesBean();
            minutesData.time = new Date_U().timesHM(jsonObject.optLong("OpenTime"));
            minutesData.cjprice = Float.valueOf(jsonObject.optString("ClosePrice"));
            minutesData.avprice = Float.valueOf(jsonObject.optString("AveragePrice"));
            minutesData.cjnum = 100.00f;
            minutesData.total = 1000.00f;

            minutesData.cha = Float.valueOf(jsonObject.optString("ClosePrice")) - baseValue;
            minutesData.per = minutesData.cha / baseValue;
            DecimalFormat df = new DecimalFormat("#0.00");
            double value1 = Float.valueOf(jsonObject.optString("ClosePrice")) - baseValue;
            if (Math.abs(value1) > permaxmin) {
                permaxmin = (float) Math.abs(value1);
            }
            volmax = 0F;
            datas.add(minutesData);

        }
        // Trailing fill repeats the last, newest entry. The array length, the gap filler rows and
        // the leading fill are subtracted from 1440.
        for (int j = 0; j < 1440 - num - jsonArray.length() - (Integer.parseInt(time) - 6) * 60 - (Integer.parseInt(times) - 1); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(jsonArray.length() - 1);
            MinutesBean minutesData = new MinutesBean();
            minutesData.time = new Date_U().timesHM(jsonObject.optLong("OpenTime"));
            minutesData.cjprice = Float.valueOf(jsonObject.optString("ClosePrice"));
            minutesData.avprice = Float.valueOf(jsonObject.optString("AveragePrice"));
            minutesData.cjnum = 100.00f;
            minutesData.total = 1000.00f;

            minutesData.per = (Float.valueOf(jsonObject.optString("ClosePrice")) - baseValue) / baseValue;
            minutesData.cha = Float.valueOf(jsonObject.optString("ClosePrice")) - baseValue;
            double value1 = Float.valueOf(jsonObject.optString("AveragePrice")) - baseValue;
            if (Math.abs(value1) > permaxmin) {
                permaxmin = (float) Math.abs(value1);
            }
            volmax = 0F;
            datas.add(minutesData);

        }
        // This is the same 2 percent fallback as in parseMinute. It is reached only while
        // permaxmin on this instance is still 0.
        if (permaxmin == 0) {
            permaxmin = baseValue * 0.02f;
        }
    }

    /**
     * Rebuilds kDatas from an array of objects with long key names, and resets volmax first.
     * kDatas is cleared on entry but filled only by the addAll at the end, so if any parse below
     * throws, kDatas stays empty while xValuesLabel keeps the labels already written.
     */
    public void parseKLine(JSONArray json, String size) {
        kDatas.clear();
        volmax = 0;
        ArrayList<KLineBean> datas = new ArrayList<KLineBean>();
        JSONArray jsonArray = json;


        if (null != jsonArray) {
            int size1 = jsonArray.length();

            // The walk runs from the last index down to 0, so kDatas holds the bars in the reverse
            // of the array order.
            for (int i = size1 - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                KLineBean klineData = new KLineBean();

                datas.add(klineData);

                String dateTime = jsonObject.optString("OpenTime");
                String datetime;
                String dateStr;
                // size picks the text helpers: 8 gives time and timeMD, 9 or 10 give time and
                // timeMon, and any other value gives times and timeHour. A null size throws
                // NullPointerException.
                if (size.equals("8")) {
                    datetime = Date_U.time(dateTime);
                    dateStr = Date_U.timeMD(dateTime);
                } else {
                    if (size.equals("9") || size.equals("10")) {
                        datetime = Date_U.time(dateTime);
                        dateStr = Date_U.timeMon(dateTime);
                    } else {
                        datetime = Date_U.times(dateTime);
                        dateStr = Date_U.timeHour(dateTime);
                    }
                }
                klineData.Time = dateTime;

                // optDouble returns NaN for a missing or non-numeric value, so the moving averages
                // and prices never throw here.
                klineData.Ma5 = jsonObject.optDouble("Ma5");
                klineData.Ma10 = jsonObject.optDouble("Ma10");
                klineData.Ma30 = jsonObject.optDouble("Ma30");

                // Each indicator key must hold numeric text. Otherwise Float.parseFloat throws
                // NumberFormatException and the whole parse ends.
                klineData.Macd = Float.parseFloat(jsonObject.optString("Macd"));
                klineData.Macd_dea = Float.parseFloat(jsonObject.optString("Macd_dea"));
                klineData.Macd_dif = Float.parseFloat(jsonObject.optString("Macd_dif"));
                klineData.Kdj_d = Float.parseFloat(jsonObject.optString("Kdj_d"));
                klineData.Kdj_j = Float.parseFloat(jsonObject.optString("Kdj_j"));
                klineData.Kdj_k = Float.parseFloat(jsonObject.optString("Kdj_k"));
                klineData.Bias1 = Float.parseFloat(jsonObject.optString("Bias1"));
                klineData.Bias2 = Float.parseFloat(jsonObject.optString("Bias2"));
                klineData.Bias3 = Float.parseFloat(jsonObject.optString("Bias3"));
                klineData.Rsi1 = Float.parseFloat(jsonObject.optString("Rsi1"));
                klineData.Rsi2 = Float.parseFloat(jsonObject.optString("Rsi2"));
                klineData.Rsi3 = Float.parseFloat(jsonObject.optString("Rsi3"));

                klineData.date = dateStr;
                klineData.dates = datetime;
                klineData.open = (float) jsonObject.optDouble("OpenPrice");
                klineData.close = (float) jsonObject.optDouble("ClosePrice");

                klineData.high = (float) jsonObject.optDouble("High");
                klineData.low = (float) jsonObject.optDouble("Low");
                if (i == size1 - 1) {
                    klineData.per = 0;
                } else {
                    // Change ratio against the bar at i+1, divided by that bar's close. For
                    // example, (10.5 - 10.0) / 10.0 = 0.05. The bar at the last index has
                    // nothing to compare with and gets 0.
                    klineData.per = (float) ((float) jsonObject.optDouble("ClosePrice") - jsonArray.optJSONObject(i + 1).optDouble("ClosePrice")) / (float) jsonArray.optJSONObject(i + 1).optDouble("ClosePrice");
                }

                // volmax grows by 10 per bar. parseKLine and the minute parsers set it back to 0;
                // the other K-line parsers build on it across calls.
                volmax += 10;

                // The label is stored under JSON index i. Position p in kDatas holds JSON index
                // size1 - 1 - p, so a lookup must map the position back first.
                xValuesLabel.put(i, klineData.date);
            }
        }


        this.kDatas.addAll(datas);
    }

    /**
     * Follows the same flow as parseKLine for rows given as positional arrays, with size spelled
     * Day, Week or Month. It does not reset volmax. After the new bars it appends all of kData, so
     * kDatas ends up as this batch in reverse array order followed by every bar that parseNEWKLine
     * has added.
     */
    public void parseK(int xiaData, JSONArray json, String size) {
        kDatas.clear();
        ArrayList<KLineBean> datas = new ArrayList<KLineBean>();
        JSONArray jsonArray = json;


        if (null != jsonArray) {
            int size1 = jsonArray.length();

            for (int i = size1 - 1; i >= 0; i--) {
                // Each element must be an inner array; any other element makes the next read throw
                // NullPointerException. The positions are 0 time, 1 open, 2 high, 3 low, 4 close,
                // 5 to 7 the moving averages, 8 to 10 MACD dif, dea and value, 11 to 13 KDJ k, d
                // and j, 14 to 16 RSI and 17 to 19 BIAS.
                JSONArray jsonObject = jsonArray.optJSONArray(i);
                KLineBean klineData = new KLineBean();
                datas.add(klineData);
                String dateTime = jsonObject.optString(0);
                String datetime;
                String dateStr;
                if (size.equals("Day")) {
                    datetime = Date_U.time(dateTime);
                    dateStr = Date_U.timeMD(dateTime);
                } else {
                    if (size.equals("Week") || size.equals("Month")) {
                        datetime = Date_U.time(dateTime);
                        dateStr = Date_U.timeMon(dateTime);
                    } else {
                        datetime = Date_U.times(dateTime);
                        dateStr = Date_U.timeHour(dateTime);
                    }
                }
                klineData.Time = dateTime;

                klineData.Ma5 = jsonObject.optDouble(5);
                klineData.Ma10 = jsonObject.optDouble(6);
                klineData.Ma30 = jsonObject.optDouble(7);

                klineData.Macd = Float.parseFloat(jsonObject.optString(10));
                klineData.Macd_dea = Float.parseFloat(jsonObject.optString(9));
                klineData.Macd_dif = Float.parseFloat(jsonObject.optString(8));
                klineData.Kdj_d = Float.parseFloat(jsonObject.optString(12));
                klineData.Kdj_j = Float.parseFloat(jsonObject.optString(13));
                klineData.Kdj_k = Float.parseFloat(jsonObject.optString(11));
                klineData.Bias1 = Float.parseFloat(jsonObject.optString(17));
                klineData.Bias2 = Float.parseFloat(jsonObject.optString(18));
                klineData.Bias3 = Float.parseFloat(jsonObject.optString(19));
                klineData.Rsi1 = Float.parseFloat(jsonObject.optString(14));
                klineData.Rsi2 = Float.parseFloat(jsonObject.optString(15));
                klineData.Rsi3 = Float.parseFloat(jsonObject.optString(16));

                klineData.date = dateStr;
                klineData.dates = datetime;
                klineData.open = (float) jsonObject.optDouble(1);
                klineData.close = (float) jsonObject.optDouble(4);

                klineData.high = (float) jsonObject.optDouble(2);
                klineData.low = (float) jsonObject.optDouble(3);
                if (i == size1 - 1) {
                    klineData.per = 0;
                } else {
                    klineData.per = (float) ((float) jsonObject.optDouble(4) - jsonArray.optJSONArray(i + 1).optDouble(4)) / (float) jsonArray.optJSONArray(i + 1).optDouble(4);
                }

                volmax += 10;

                xValuesLabel.put(i, klineData.date);
            }
        }


        this.kDatas.addAll(datas);
        this.kDatas.addAll(kData);
    }

    /**
     * Merges a batch of bars with short key names into the current series without clearing it. If
     * kDatas is not empty, the bar at the last index, which is handled first, replaces the tail of
     * kDatas. The other bars are appended in reverse array order to both kDatas and kData.
     */
    public void parseNEWKLine(JSONArray json, String size) {
        ArrayList<KLineBean> datas = new ArrayList<KLineBean>();
        JSONArray jsonArray = json;
        if (null != jsonArray) {

            int size1 = jsonArray.length();
            // An empty array returns before any state changes. A null array skips parsing but
            // still runs both addAll calls with an empty list.
            if (size1 < 1) {
                return;
            }
            for (int i = size1 - 1; i >= 0; i--) {


                JSONObject jsonObject = jsonArray.optJSONObject(i);
                KLineBean klineData = new KLineBean();

                // T holds the time; O, H, L and C hold the prices, and the indicator keys are
                // upper case. The parseFloat rule from parseKLine applies, but because kDatas is
                // not cleared, a throw leaves the earlier bars and any tail replacement in place.
                String dateTime = jsonObject.optString("T");
                String datetime;
                String dateStr;
                if (size.equals("Day")) {
                    datetime = Date_U.time(dateTime);
                    dateStr = Date_U.timeMD(dateTime);
                } else {
                    if (size.equals("Week") || size.equals("Month")) {
                        datetime = Date_U.time(dateTime);
                        dateStr = Date_U.timeMon(dateTime);
                    } else {
                        datetime = Date_U.times(dateTime);
                        dateStr = Date_U.timeHour(dateTime);
                    }
                }
                klineData.Time = dateTime;
                klineData.Ma5 = jsonObject.optDouble("Ma5");
                klineData.Ma10 = jsonObject.optDouble("Ma10");
                klineData.Ma30 = jsonObject.optDouble("Ma30");

                klineData.Macd = Float.parseFloat(jsonObject.optString("MACD"));
                klineData.Macd_dea = Float.parseFloat(jsonObject.optString("MACD_DEA"));
                klineData.Macd_dif = Float.parseFloat(jsonObject.optString("MACD_DIF"));
                klineData.Kdj_d = Float.parseFloat(jsonObject.optString("KDJ_D"));
                klineData.Kdj_j = Float.parseFloat(jsonObject.optString("KDJ_J"));
                klineData.Kdj_k = Float.parseFloat(jsonObject.optString("KDJ_K"));
                klineData.Bias1 = Float.parseFloat(jsonObject.optString("BIAS1"));
                klineData.Bias2 = Float.parseFloat(jsonObject.optString("BIAS2"));
                klineData.Bias3 = Float.parseFloat(jsonObject.optString("BIAS3"));
                klineData.Rsi1 = Float.parseFloat(jsonObject.optString("RSI1"));
                klineData.Rsi2 = Float.parseFloat(jsonObject.optString("RSI2"));
                klineData.Rsi3 = Float.parseFloat(jsonObject.optString("RSI3"));

                klineData.date = dateStr;
                klineData.dates = datetime;
                klineData.open = (float) jsonObject.optDouble("O");
                klineData.close = (float) jsonObject.optDouble("C");

                klineData.high = (float) jsonObject.optDouble("H");
                klineData.low = (float) jsonObject.optDouble("L");
                if (i == size1 - 1) {
                    klineData.per = 0;
                } else {
                    klineData.per = (float) ((float) jsonObject.optDouble("C") - jsonArray.optJSONObject(i + 1).optDouble("C")) / (float) jsonArray.optJSONObject(i + 1).optDouble("C");
                }

                volmax += 10;

                xValuesLabel.put(i, klineData.date);
                // The replacement goes into kDatas only. kData is not touched, so it keeps
                // whatever object it already held for that bar.
                if (kDatas.size() >= 1 && i == size1 - 1) {
                    kDatas.set(kDatas.size() - 1, klineData);
                } else {
                    datas.add(klineData);
                }
            }
        }
        this.kDatas.addAll(datas);
        this.kData.addAll(datas);
    }

    /**
     * A lighter parseKLine for the same object format. It fills prices, moving averages and
     * labels, but neither Time nor the indicators, so it never calls parseFloat. It does not reset
     * volmax.
     */
    public void parseKLines(JSONArray json, String size) {
        kDatas.clear();
        ArrayList<KLineBean> datas = new ArrayList<KLineBean>();
        JSONArray jsonArray = json;
        if (null != jsonArray) {
            int size1 = jsonArray.length();


            for (int i = size1 - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                KLineBean klineData = new KLineBean();
                datas.add(klineData);

                String dateTime = jsonObject.optString("OpenTime");
                String datetime;
                String dateStr;
                if (size.equals("8")) {
                    datetime = Date_U.time(dateTime);
                    dateStr = Date_U.timeMD(dateTime);
                } else {
                    if (size.equals("9") || size.equals("10")) {
                        datetime = Date_U.time(dateTime);
                        dateStr = Date_U.timeMon(dateTime);
                    } else {
                        datetime = Date_U.times(dateTime);
                        dateStr = Date_U.timeHour(dateTime);
                    }
                }

                klineData.Ma5 = jsonObject.optDouble("Ma5");
                klineData.Ma10 = jsonObject.optDouble("Ma10");
                klineData.Ma30 = jsonObject.optDouble("Ma30");
                klineData.date = dateStr;
                klineData.dates = datetime;
                klineData.open = (float) jsonObject.optDouble("OpenPrice");
                klineData.close = (float) jsonObject.optDouble("ClosePrice");

                klineData.high = (float) jsonObject.optDouble("High");
                klineData.low = (float) jsonObject.optDouble("Low");
                if (i == size1 - 1) {
                    klineData.per = 0;
                } else {
                    klineData.per = (float) ((float) jsonObject.optDouble("ClosePrice") - jsonArray.optJSONObject(i + 1).optDouble("ClosePrice")) / (float) jsonArray.optJSONObject(i + 1).optDouble("ClosePrice");
                }
                volmax += 10;

                xValuesLabel.put(i, klineData.date);
            }
        }
        this.kDatas.addAll(datas);
    }

    /**
     * The band is symmetric around baseValue: a base of 10.0 with permaxmin 0.5 gives getMin 9.5
     * and getMax 10.5.
     */
    public float getMin() {
        return baseValue - permaxmin;
    }

    public float getMax() {
        return baseValue + permaxmin;
    }

    /**
     * The same band as a fraction of baseValue: 0.5 / 10.0 = 0.05, and getPercentMin returns
     * -0.05. Before any minute parse both fields are 0, and 0 / 0 gives NaN.
     */
    public float getPercentMax() {
        return permaxmin / baseValue;
    }

    public float getPercentMin() {
        return -getPercentMax();
    }

    /**
     * For example, parseKLine on 30 bars leaves 300. A minute parser that adds any row leaves 0.
     */
    public float getVolmax() {
        return volmax;
    }

    /**
     * Returns the internal list itself, so a later parse changes what an earlier caller holds. The
     * same holds for getKLineDatas and getXValuesLabel.
     */
    public ArrayList<MinutesBean> getDatas() {
        return datas;
    }

    public ArrayList<KLineBean> getKLineDatas() {
        return kDatas;
    }

    public SparseArray<String> getXValuesLabel() {
        return xValuesLabel;
    }
}
