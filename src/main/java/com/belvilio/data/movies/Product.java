/*
 * Binds one entry of a home section; a bundle's titles arrive in products as Products again, so
 * the tree nests as deep as the response does. Jackson fills the annotated fields and passes every
 * other key to setAdditionalProperty. The setters let a caller overwrite shown values such as
 * title, banner, poster and vid after binding.
 */
package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A title, series, bundle or item of a home section. It is put in a Bundle as a Serializable and
 * stored with Gson, so everything it holds is Serializable. Keys without a field, such as a
 * series' "seasons", are kept in additionalProperties as Jackson reads them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {
    /**
     * Text compared by callers; nothing in Product branches on it.
     */
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("banner")
    private String banner;
    @JsonProperty("poster")
    private String poster;
    @JsonProperty("jumbotron")
    private String jumbotron;
    /**
     * Integer, so an absent videoType stays null rather than 0.
     */
    @JsonProperty("videoType")
    private Integer videoType;
    /**
     * Integer, so a missing vid stays null; the diff callbacks pair it with title to decide
     * whether two entries are the same item, so vid 7 with two different titles counts as two
     * items.
     */
    @JsonProperty("vid")
    private Integer vid;
    /**
     * Per-language versions; null when the response has no locales key or a null one.
     */
    @JsonProperty("locales")
    private Locales locales;
    @JsonProperty("details")
    private Details details;
    @JsonProperty("cast")
    private List<Cast> cast;
    @JsonProperty("crew")
    private List<Crew> crew;
    @JsonProperty("genres")
    private List<String> genres;
    @JsonProperty("year")
    private String year;
    @JsonProperty("country_of_origin")
    private String countryOfOrigin;
    @JsonProperty("universal_rating")
    private String universalRating;
    @JsonProperty("original_spoken_locale")
    private String originalSpokenLocale;
    /**
     * Nested Products of a bundle; null, not empty, when the key is absent.
     */
    @JsonProperty("products")
    private List<Product> products;
    /**
     * Set by the app ("Hours left : ..."), not read from the server.
     */
    private String expireat;

    /**
     * Declared as HashMap, not Map, so the field's own type is Serializable; it starts empty and
     * is filled by the any-setter.
     */
    private HashMap<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setJumbotron(String jumbotron) {
        this.jumbotron = jumbotron;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public Integer getVid() {
        return vid;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public Locales getLocales() {
        return locales;
    }

    public void setLocales(Locales locales) {
        this.locales = locales;
    }

    public Details getDetails() {
        return details;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public void setCast(List<Cast> cast) {
        this.cast = cast;
    }

    public List<Crew> getCrew() {
        return crew;
    }

    public void setCrew(List<Crew> crew) {
        this.crew = crew;
    }

    public List<String> getGenres() {
        return genres;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public String getUniversalRating() {
        return universalRating;
    }

    public void setUniversalRating(String universalRating) {
        this.universalRating = universalRating;
    }

    public String getOriginalSpokenLocale() {
        return originalSpokenLocale;
    }

    public void setOriginalSpokenLocale(String originalSpokenLocale) {
        this.originalSpokenLocale = originalSpokenLocale;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getExpireat() {
        return expireat;
    }

    public void setExpireat(String expireat) {
        this.expireat = expireat;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this product.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A later key of the same name replaces the earlier value; values are whatever Jackson
        // builds for untyped JSON, maps, lists, strings and numbers, so seasons arrives as nested
        // maps and lists.
        this.additionalProperties.put(name, value);
    }
}
