package com.dorvelor.mobileapp.kview;

import android.graphics.Color;

public class MinutesBean {


    public String time;

    public float cjnum;//成交数量

    public float total;//总成交数量

    /**
     * Starts as NaN rather than 0, so an average that was never set can be told apart from a real
     * zero.
     */
    public float avprice=Float.NaN;//分时均线的值

    public float cjprice;//价格

    public float per;//涨跌幅

    public float cha;//涨跌

    public int color = Color.BLACK;//颜色

}
