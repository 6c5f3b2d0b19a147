/*
 * Holds one bar of K-line data in public mutable fields: its open, close, high and low prices, its
 * date text, change and volume, and precomputed indicator values that MyCombinedChart reads by
 * index when a bar is highlighted.
 */
package com.dorvelor.mobileapp.kview;

public class KLineBean {

    public float open;
    public float close;
    public float high;
    public float low;
    public String dates;

    /**
     * MyCombinedChart multiplies this by 100 before display, so 0.0123 is shown as "1.23".
     */
    public float per;

    public float vol;

    public double Ma5;//5日均线
    public double Ma10;//10日均线
    public double Ma30;//30日均线

    public float Macd_dif;
    public float Macd_dea;
    public float Macd;

    public float Rsi1;
    public float Rsi2;
    public float Rsi3;

    public float Bias1;
    public float Bias2;
    public float Bias3;

    public float Kdj_k;
    public float Kdj_d;
    public float Kdj_j;

    /**
     * From here to KONG75, MyCombinedChart shows values that are not below Integer.MAX_VALUE,
     * including NaN, as 0.
     */
    public double kuai;
    public double man;
    public double juji_duo;
    public double duo;
    public double duo1;
    public double juji_kong;
    public double kong;
    public double kong1;
    public double DUO25;
    public double KONG75;


    public double mvkun1;
    public double mvkun2;

    public double mvqian1;
    public double mvqian2;

    public String Time;
    public String date;



}
