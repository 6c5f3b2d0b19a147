package com.dorvelor.mobileapp.dao;

/**
 * Entity of table CONFIG; the session keeps a DAO for it, nothing stores rows yet.
 */
public class Config {
    private Long id;

    public Config() {
    }

    public Config(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
