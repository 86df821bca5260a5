package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One language version of a bundle or item, one entry of a product's "details" object. Details
 * binds it from a map of strings, so numbers arrive as text and are coerced.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailsData implements Serializable {
    @JsonProperty("banner")
    private String banner;
    @JsonProperty("poster")
    private String poster;
    @JsonProperty("jumbotron")
    private String jumbotron;
    @JsonProperty("item_id")
    private Integer itemid;
    @JsonProperty("video_id")
    private Integer videoId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("language")
    private Integer language;
    @JsonProperty("link")
    private String link;
    @JsonProperty("description")
    private String description;

    public String getBanner() {
        return banner;
    }

    public String getPoster() {
        return poster;
    }

    public String getJumbotron() {
        return jumbotron;
    }

    public Integer getItemid() {
        return itemid;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getLanguage() {
        return language;
    }

    public String getLink() {
        return link;
    }

    @JsonProperty("description")
    public String getdescription() {
        return description;
    }
}
