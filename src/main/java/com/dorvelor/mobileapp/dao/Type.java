package com.dorvelor.mobileapp.dao;

/**
 * Entity of table TYPE: how the user logged in, type "phone" or "id", and the name used.
 */
public class Type {
    private Long id;
    private String type;
    private String loginName;

    public Type() {
    }

    public Type(Long id, String type, String loginName) {
        this.id = id;
        this.type = type;
        this.loginName = loginName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
