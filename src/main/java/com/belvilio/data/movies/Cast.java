package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Binds one cast member's display name; Serializable because the Serializable Product holds a list
 * of these.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cast implements Serializable {
    @JsonProperty("display_name")
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }
}
