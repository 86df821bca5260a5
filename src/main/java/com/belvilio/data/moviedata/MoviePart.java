package com.belvilio.data.moviedata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One title of an order. picture is a path under the image host.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MoviePart {
    @JsonProperty("title")
    private String title;
    @JsonProperty("picture")
    private String picture;

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }
}
