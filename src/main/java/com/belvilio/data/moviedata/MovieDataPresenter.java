package com.belvilio.data.moviedata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of GET v1/user/{siteId}: the signed-in user's rentals and orders on that site.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieDataPresenter {
    @JsonProperty("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
