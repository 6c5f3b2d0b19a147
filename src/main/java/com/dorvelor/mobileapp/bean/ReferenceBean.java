package com.dorvelor.mobileapp.bean;

import java.util.List;

/**
 * Reply of News/GetSecretNews: research categories with the member grade they need.
 */
public class ReferenceBean {
    private List<EntityBean> entity;

    public List<EntityBean> getEntity() {
        return entity;
    }

    public static class EntityBean {
        private String name;
        private String grade;
        private String tid;
        private String desc;
        private String title;
        private String pubdate;
        private String litpic;

        public String getName() {
            return name;
        }

        public String getGrade() {
            return grade;
        }

        public String getTid() {
            return tid;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getLitpic() {
            return litpic;
        }
    }
}
