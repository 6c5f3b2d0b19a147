package com.dorvelor.mobileapp.bean.home;

import java.util.List;

/**
 * Reply of News/GetAdvertisement: activities (flag 3 ended) and where a tap leads (jumptype 1 article, 2 screen, 3 URL).
 */
public class BannerBean {
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public static class EntityBean {
        private int flag;
        private String jumptype;
        private String jumpname;
        private String clsid;
        private String adname;
        private String description;
        private String starttime;
        private String endtime;
        private String normbody;

        public int getFlag() {
            return flag;
        }

        public String getJumptype() {
            return jumptype;
        }

        public String getJumpname() {
            return jumpname;
        }

        public String getClsid() {
            return clsid;
        }

        public String getAdname() {
            return adname;
        }

        public String getDescription() {
            return description;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getNormbody() {
            return normbody;
        }
    }
}
