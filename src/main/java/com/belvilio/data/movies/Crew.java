package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Binds one crew member, a display name with a list of role names; Serializable because the
 * Serializable Product holds a list of these.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Crew implements Serializable {
    @JsonProperty("roles")
    private List<String> roles;
    @JsonProperty("display_name")
    private String displayName;

    public List<String> getRoles() {
        return roles;
    }

    public String getDisplayName() {
        return displayName;
    }
}
