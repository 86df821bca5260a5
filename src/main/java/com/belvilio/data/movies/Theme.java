/*
 * Describes display settings read from JSON: four strings (primary, secondary and their header
 * variants) and a set of Boolean switches for the footer, menu, search and header items. Declared
 * keys bind through @JsonProperty on the field and its accessors. Any other key is caught by the
 * any-setter into additionalProperties and written back at top level by the any-getter, so a
 * read-then-write round trip keeps unknown keys. toString prints the declared fields followed by
 * that map.
 */
package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * With the any-setter present, ignoreUnknown no longer drops extra keys; Jackson hands them to
 * setAdditionalProperty instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Theme {
    @JsonProperty("primary")
    private String primary;
    @JsonProperty("secondary")
    private String secondary;
    /**
     * The switches are Boolean objects rather than primitives, so an absent key stays null and can
     * be told apart from an explicit false. Callers that unbox them must check for null first.
     */
    @JsonProperty("footerVisible")
    private Boolean footerVisible;
    @JsonProperty("menuVisible")
    private Boolean menuVisible;
    @JsonProperty("searchVisible")
    private Boolean searchVisible;
    /**
     * headerPrimary and headerSecondary are independent of primary and secondary; nothing here
     * falls back from one pair to the other when one is null.
     */
    @JsonProperty("headerPrimary")
    private String headerPrimary;
    @JsonProperty("headerSecondary")
    private String headerSecondary;
    @JsonProperty("headerSigninVisible")
    private Boolean headerSigninVisible;
    @JsonProperty("headerSignupVisible")
    private Boolean headerSignupVisible;
    @JsonProperty("headerCartVisible")
    private Boolean headerCartVisible;
    @JsonProperty("headerAboutVisible")
    private Boolean headerAboutVisible;
    @JsonProperty("headerSearchVisible")
    private Boolean headerSearchVisible;
    @JsonProperty("headerHomeVisible")
    private Boolean headerHomeVisible;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("primary")
    public String getPrimary() {
        return primary;
    }

    @JsonProperty("primary")
    public void setPrimary(String primary) {
        this.primary = primary;
    }

    @JsonProperty("secondary")
    public String getSecondary() {
        return secondary;
    }

    @JsonProperty("secondary")
    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    @JsonProperty("footerVisible")
    public Boolean getFooterVisible() {
        return footerVisible;
    }

    @JsonProperty("footerVisible")
    public void setFooterVisible(Boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    @JsonProperty("menuVisible")
    public Boolean getMenuVisible() {
        return menuVisible;
    }

    @JsonProperty("menuVisible")
    public void setMenuVisible(Boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    @JsonProperty("searchVisible")
    public Boolean getSearchVisible() {
        return searchVisible;
    }

    @JsonProperty("searchVisible")
    public void setSearchVisible(Boolean searchVisible) {
        this.searchVisible = searchVisible;
    }

    @JsonProperty("headerPrimary")
    public String getHeaderPrimary() {
        return headerPrimary;
    }

    @JsonProperty("headerPrimary")
    public void setHeaderPrimary(String headerPrimary) {
        this.headerPrimary = headerPrimary;
    }

    @JsonProperty("headerSecondary")
    public String getHeaderSecondary() {
        return headerSecondary;
    }

    @JsonProperty("headerSecondary")
    public void setHeaderSecondary(String headerSecondary) {
        this.headerSecondary = headerSecondary;
    }

    @JsonProperty("headerSigninVisible")
    public Boolean getHeaderSigninVisible() {
        return headerSigninVisible;
    }

    @JsonProperty("headerSigninVisible")
    public void setHeaderSigninVisible(Boolean headerSigninVisible) {
        this.headerSigninVisible = headerSigninVisible;
    }

    @JsonProperty("headerSignupVisible")
    public Boolean getHeaderSignupVisible() {
        return headerSignupVisible;
    }

    @JsonProperty("headerSignupVisible")
    public void setHeaderSignupVisible(Boolean headerSignupVisible) {
        this.headerSignupVisible = headerSignupVisible;
    }

    @JsonProperty("headerCartVisible")
    public Boolean getHeaderCartVisible() {
        return headerCartVisible;
    }

    @JsonProperty("headerCartVisible")
    public void setHeaderCartVisible(Boolean headerCartVisible) {
        this.headerCartVisible = headerCartVisible;
    }

    @JsonProperty("headerAboutVisible")
    public Boolean getHeaderAboutVisible() {
        return headerAboutVisible;
    }

    @JsonProperty("headerAboutVisible")
    public void setHeaderAboutVisible(Boolean headerAboutVisible) {
        this.headerAboutVisible = headerAboutVisible;
    }

    @JsonProperty("headerSearchVisible")
    public Boolean getHeaderSearchVisible() {
        return headerSearchVisible;
    }

    @JsonProperty("headerSearchVisible")
    public void setHeaderSearchVisible(Boolean headerSearchVisible) {
        this.headerSearchVisible = headerSearchVisible;
    }

    @JsonProperty("headerHomeVisible")
    public Boolean getHeaderHomeVisible() {
        return headerHomeVisible;
    }

    @JsonProperty("headerHomeVisible")
    public void setHeaderHomeVisible(Boolean headerHomeVisible) {
        this.headerHomeVisible = headerHomeVisible;
    }

    /**
     * Returns the live map, not a copy, so callers can add or remove entries, which will then be
     * serialized as top-level keys next to the declared fields.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Jackson calls this for each undeclared key. A repeated key overwrites the earlier value
     * because the map holds one entry per name. Values keep whatever type Jackson built, such as a
     * Map for a nested object or a List for an array.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Null fields print as null. The extra keys are listed last through HashMap.toString, whose
     * entry order is not fixed.
     */
    @Override
    public String toString() {
        return "Theme{" +
                "primary='" + primary + '\'' +
                ", secondary='" + secondary + '\'' +
                ", footerVisible=" + footerVisible +
                ", menuVisible=" + menuVisible +
                ", searchVisible=" + searchVisible +
                ", headerPrimary='" + headerPrimary + '\'' +
                ", headerSecondary='" + headerSecondary + '\'' +
                ", headerSigninVisible=" + headerSigninVisible +
                ", headerSignupVisible=" + headerSignupVisible +
                ", headerCartVisible=" + headerCartVisible +
                ", headerAboutVisible=" + headerAboutVisible +
                ", headerSearchVisible=" + headerSearchVisible +
                ", headerHomeVisible=" + headerHomeVisible +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
