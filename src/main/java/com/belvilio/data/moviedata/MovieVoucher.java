/*
 * Carries the limits of one voucher as read from JSON by Jackson: a movie limit, an access start
 * and an expiry, each kept as unparsed text. Unknown keys are ignored and missing ones stay null,
 * so any numeric or date check must happen in the caller.
 */
package com.belvilio.data.moviedata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieVoucher {
    /**
     * movie_limit is a string, so a JSON number like 3 is held as "3".
     */
    @JsonProperty("movie_limit")
    private String movie_limit;
    @JsonProperty("access_allowed_from")
    private String access_allowed_from;
    @JsonProperty("expires_at")
    private String expires_at;

    @JsonProperty("movie_limit")
    public String getMovie_limit() {
        return movie_limit;
    }

    @JsonProperty("movie_limit")
    public void setMovie_limit(String movie_limit) {
        this.movie_limit = movie_limit;
    }

    @JsonProperty("access_allowed_from")
    public String getAccess_allowed_from() {
        return access_allowed_from;
    }

    @JsonProperty("access_allowed_from")
    public void setAccess_allowed_from(String access_allowed_from) {
        this.access_allowed_from = access_allowed_from;
    }

    @JsonProperty("expires_at")
    public String getExpires_at() {
        return expires_at;
    }

    @JsonProperty("expires_at")
    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }
}
