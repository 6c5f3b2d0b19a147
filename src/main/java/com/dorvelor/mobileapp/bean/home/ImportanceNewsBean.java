package com.dorvelor.mobileapp.bean.home;

import java.util.List;

/**
 * Reply of News/GetInformationList (news): status 1 with entity.list; tags marks important news.
 */
public class ImportanceNewsBean {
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
            private String pubdate;
            private String senddate;
            private String description;
            private String tags;

            public String getId() {
                return id;
            }

            public String getPubdate() {
                return pubdate;
            }

            public String getSenddate() {
                return senddate;
            }

            public String getDescription() {
                return description;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
