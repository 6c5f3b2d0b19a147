package com.dorvelor.mobileapp.bean;

/**
 * A position on the K-line chart.
 */
public class LocationBean {
}
