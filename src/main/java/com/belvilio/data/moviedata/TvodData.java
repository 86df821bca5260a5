/*
 * Binds one rented title, skipping unknown keys and leaving absent ones null. It reuses Product's
 * Locales, Cast and Crew types, so per-language and credit data have one shape in both classes.
 */
package com.belvilio.data.moviedata;

import com.belvilio.data.movies.Cast;
import com.belvilio.data.movies.Crew;
import com.belvilio.data.movies.Locales;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One rented title. expires_at is "yyyy-MM-dd HH:mm:ss".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TvodData {
    @JsonProperty("locales")
    private Locales locales;
    @JsonProperty("banner")
    private String banner;
    @JsonProperty("cast")
    private List<Cast> cast;
    @JsonProperty("country_of_origin")
    private String countryOfOrigin;
    @JsonProperty("crew")
    private List<Crew> crew;
    /**
     * Plain strings; null when the key is absent, not an empty list.
     */
    @JsonProperty("genres")
    private List<String> genres;
    @JsonProperty("jumbotron")
    private String jumbotron;
    @JsonProperty("original_spoken_locale")
    private String originalSpokenLocale;
    @JsonProperty("poster")
    private String poster;
    @JsonProperty("title")
    private String title;
    @JsonProperty("universal_rating")
    private String universalRating;
    /**
     * Integer, not int, so a missing video_id stays null instead of turning into 0; unboxing it
     * without a check throws.
     */
    @JsonProperty("video_id")
    private Integer video_id;
    /**
     * Text rather than a number, so the year is kept exactly as the server sends it.
     */
    @JsonProperty("year")
    private String year;
    /**
     * Kept as text, so any time arithmetic first needs parsing with the pattern in the class
     * comment.
     */
    @JsonProperty("expires_at")
    private String expires_at;

    public Locales getLocales() {
        return locales;
    }

    public String getBanner() {
        return banner;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public List<Crew> getCrew() {
        return crew;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getJumbotron() {
        return jumbotron;
    }

    public String getOriginalSpokenLocale() {
        return originalSpokenLocale;
    }

    public String getPoster() {
        return poster;
    }

    public String getTitle() {
        return title;
    }

    public String getUniversalRating() {
        return universalRating;
    }

    public Integer getVideo_id() {
        return video_id;
    }

    public String getYear() {
        return year;
    }

    public String getExpires_at() {
        return expires_at;
    }
}
