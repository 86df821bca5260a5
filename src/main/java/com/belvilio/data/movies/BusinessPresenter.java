/*
 * Binds the site response; Jackson hands every key without a field to setAdditionalProperty, the
 * any-setter, which stores it in a map.
 */
package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of GET v1/sites/{siteId}. Keys other than "data" are collected, not dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessPresenter {
    @JsonProperty("data")
    private Data data;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Data getData() {
        return data;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
