/*
 * Binds one subtitle track as three strings, the url, the language code and a name; unknown keys
 * are skipped and absent ones stay null.
 */
package com.belvilio.data.videoplay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One subtitle track; code is a key of AppUtils.getLanguageMap().
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubtitlesItem {
    @JsonProperty("url")
    private String url;
    @JsonProperty("code")
    private String code;
    @JsonProperty("name")
    private String name;

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
