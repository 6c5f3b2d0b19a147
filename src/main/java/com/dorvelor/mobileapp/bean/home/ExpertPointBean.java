package com.dorvelor.mobileapp.bean.home;

import java.util.List;

/**
 * Reply of News/GetInformationList (experts): status 1 with entity.list.
 */
public class ExpertPointBean {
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
            private String typeid;
            private String title;
            private String description;
            private String pathurl;
            private String pubdate;
            private String writer;
            private String headimg;

            public String getId() {
                return id;
            }

            public String getTypeid() {
                return typeid;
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

            public String getPubdate() {
                return pubdate;
            }

            public String getWriter() {
                return writer;
            }

            public String getHeadimg() {
                return headimg;
            }
        }
    }
}
