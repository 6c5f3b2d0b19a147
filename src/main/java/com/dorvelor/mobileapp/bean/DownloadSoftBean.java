package com.dorvelor.mobileapp.bean;

/**
 * Reply of News/DownloadDealSoft: entity is the trade app's download URL.
 */
public class DownloadSoftBean {
    private String entity;

    public String getEntity() {
        return entity;
    }
}
