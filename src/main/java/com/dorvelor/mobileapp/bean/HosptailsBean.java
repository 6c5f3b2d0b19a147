package com.dorvelor.mobileapp.bean;

/**
 * One text entry of a selection dialog.
 */
public class HosptailsBean {
    private String text;

    public String getText() {
        return text;
    }
}
