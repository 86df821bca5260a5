/*
 * Holds one site's id, name, update text and thumbnail URL, set only in the constructor and
 * exposed through getters.
 */
package com.belvilio.Model;

public class SiteModel {
    private Integer siteId;
    private String siteName;
    private String siteUpdated;
    private String thumbNailUrl;

    /**
     * Arguments are stored as given with no checks, so any getter can return null.
     */
    public SiteModel(Integer siteId, String siteName, String siteUpdated, String thumbNailUrl) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.siteUpdated = siteUpdated;
        this.thumbNailUrl = thumbNailUrl;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteUpdated() {
        return siteUpdated;
    }

    public String getThumbNailUrl() {
        return thumbNailUrl;
    }
}
