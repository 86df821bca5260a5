/*
 * Binds the sections object; its data list keeps the home's sections in the order the response
 * gives them.
 */
package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Sections {
    @JsonProperty("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
