package com.belvilio.data.sites;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of GET v1/sites: the provider sites open to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SitesPresenter {
    @JsonProperty("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
