package com.dorvelor.mobileapp.bean;

import java.util.List;

/**
 * An analyst of res/raw/analyst: name, title and introduction lines.
 */
public class AnalysBean {
    private String name;
    private String title;
    private List<String> introduce;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getIntroduce() {
        return introduce;
    }

    public void setIntroduce(List<String> introduce) {
        this.introduce = introduce;
    }
}
