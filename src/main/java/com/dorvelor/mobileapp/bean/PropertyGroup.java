/*
 * Pairs a list of title strings with a list of organization rows of the type declared in
 * PropertyBean. The lists are stored as given, with no copying and no null checks, so either may
 * be null and later edits to the caller's lists show through the getters.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:申请成功状态的标题和子列表信息
 */

public class PropertyGroup extends BaseModel implements Serializable {

    //申请成功状态的标题
    private List<String> title;
    //申请成功的列表信息
    private List<PropertyBean.UserAssetsDTOBean> list;


    /**
     * This is the only constructor, so new PropertyGroup() does not compile; a group always starts
     * from two supplied lists, which may still be null.
     */
    public PropertyGroup(List<String> title, List<PropertyBean.UserAssetsDTOBean> list) {
        this.title = title;
        this.list = list;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public List<PropertyBean.UserAssetsDTOBean> getList() {
        return list;
    }

    public void setList(List<PropertyBean.UserAssetsDTOBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PropertyGroup{" +
                "title=" + title +
                ", list=" + list +
                '}';
    }
}
