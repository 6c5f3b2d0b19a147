package com.dorvelor.mobileapp.bean;

import java.util.List;

/**
 * Reply of News/GetArticleList_New: the news columns.
 */
public class InformationBean {
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public static class EntityBean {
        private String typename;
        private String id;
        private String flag;

        public String getTypename() {
            return typename;
        }

        public String getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }
    }
}
