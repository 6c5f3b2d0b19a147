package com.dorvelor.mobileapp.bean;

/**
 * A chart tab: its name and the period code it loads.
 */
public class Kbean {
    private String name;
    private String number;

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
