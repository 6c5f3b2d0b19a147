package com.dorvelor.mobileapp.bean;

/**
 * One picker entry: a region (or another choice) with its parent region's id.
 */
public class RegionInfo {
    private int id;
    private int parentId;
    private String name;

    public RegionInfo(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPickerViewText() {
        return name;
    }
}
