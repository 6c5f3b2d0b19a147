package com.dorvelor.mobileapp.bean;

import java.util.List;

/**
 * Reply of News/GetChiefViewpoint: status 1 with viewpoints; body is the video URL.
 */
public class ViewPointBean {
    private int status;
    private List<EntityBean> entity;

    public int getStatus() {
        return status;
    }

    public List<EntityBean> getEntity() {
        return entity;
    }

    public static class EntityBean {
        private String id;
        private String grade;
        private String body;
        private String title;
        private String description;
        private String shorttitle;
        private String senddate;
        private String litpic;

        public String getId() {
            return id;
        }

        public String getGrade() {
            return grade;
        }

        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getShorttitle() {
            return shorttitle;
        }

        public String getSenddate() {
            return senddate;
        }

        public String getLitpic() {
            return litpic;
        }
    }
}
