package com.dorvelor.mobileapp.bean;

import java.util.List;

/**
 * Reply of News/GetNewsFlash: status 1 with entity.list of articles.
 */
public class CompositerBean {
    private int status;
    private EntityBean entity;

    public int getStatus() {
        return status;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String description;
            private String pathurl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getPathurl() {
                return pathurl;
            }
        }
    }
}
