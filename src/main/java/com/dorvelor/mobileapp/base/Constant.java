/*
 * Groups string and integer constants in static nested holder classes, so callers read them as
 * Constant.Key.USER_ID and similar without creating any instance. No method or state is shared
 * between them. Each value is a compile-time constant, so the compiler copies it into every class
 * that uses it, and a changed value only takes effect in classes recompiled afterwards.
 */
package com.dorvelor.mobileapp.base;

public class Constant {

    public static class Key {
        public static final String RESULT = "result";
        public static final String USER_ID = "user_id";
        public static final String SESSION_ID = "session_id";
        public static final String DEVICE_ID = "device_id";
        public static final String ID = "id";
        public static final String TEAM_ID = "team_id";
        public static final String NAME = "name";
        /**
         * Constant name and value differ: code using TEAM_MAX_MEMBERS actually reads or writes the
         * key team_personnel_max.
         */
        public static final String TEAM_MAX_MEMBERS = "team_personnel_max";
        public static final String TEAM_NOTE = "team_note";
        public static final String USER_STATE = "user_state";
        public static final String USER_ROLE = "user_role";
        public static final String USER_GENDER = "user_gender";
        public static final String USER_AVATAR = "user_avatar";
        public static final String USER_NICKNAME = "user_nickname";
        public static final String TEAM_NAME = "team_name";
        public static final String STADIUM_COMMENT = "stadium_comment";
        public static final String STADIUM_ID = "stadium_id";
        public static final String RESERVATION_TIME = "reservation_time";
        public static final String TRAINING_ID = "training_id";
        public static final String BEAN = "bean";
        public static final String PAGE = "page";
    }

    /**
     * 字符串常量
     */
    public static class STR {
        public static final String UNKOWN = "未知";
        public static final String SPACE = " ";
        public static final String BLANK = "";
    }

    public static class LOC {
        public static final String DEFAULT_CITY_NAME = "天津";
        public static final String DEFAULT_CITY_CODE = "300000";
    }

    public static class BattleType {
        /**
         * Three distinct values, 1 to 3; code that stores or compares these ints relies on them
         * staying unique.
         */
        public final static int INDIVIDUAL = 1;
        public final static int TEAM = 2;
        public final static int BOSS = 3;
    }

}
