package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One language version of a title, one entry of a product's "locales" object. Locales binds it
 * from a map of strings, so numbers arrive as text and are coerced.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocaleData implements Serializable {
    @JsonProperty("banner")
    private String banner;
    @JsonProperty("poster")
    private String poster;
    @JsonProperty("jumbotron")
    private Object jumbotron;
    @JsonProperty("video_id")
    private Integer videoId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("synopsis")
    private String synopsis;
    /**
     * The language id, a key of assets/language.json.
     */
    @JsonProperty("language")
    private Integer language;

    public String getBanner() {
        return banner;
    }

    public String getPoster() {
        return poster;
    }

    public Object getJumbotron() {
        return jumbotron;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public Integer getLanguage() {
        return language;
    }
}
