/*
 * Wraps the update time in its own object because the response nests it there; the string is kept
 * unparsed.
 */
package com.belvilio.data.sites;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * date is "yyyy-MM-dd HH:mm:ss.SSSSSS".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatedAt {
    @JsonProperty("date")
    private String date;

    public String getDate() {
        return date;
    }
}
