/*
 * Binds the data object of the site response: sections lead to the home's section list, theme and
 * logo to the look, and the rest are plain strings. Unknown keys are skipped and absent ones stay
 * null, so each getter may return null.
 */
package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One site's storefront: its sections, theme, contact details and texts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {
    @JsonProperty("sections")
    private Sections sections;
    /**
     * The site's language as text; Data does no lookup or conversion on it.
     */
    @JsonProperty("language")
    private String language;
    @JsonProperty("theme")
    private Theme theme;
    @JsonProperty("logo")
    private String logo;
    @JsonProperty("about")
    private String about;
    @JsonProperty("terms")
    private String terms;
    @JsonProperty("subdomain")
    private String subdomain;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("email")
    private String email;
    @JsonProperty("title")
    private String title;
    /**
     * "" when the site has no Facebook page; the home footer then hides the icon.
     */
    @JsonProperty("facebook")
    private String facebook;
    /**
     * A plain string like facebook; nothing in Data turns null into empty or back, so a caller
     * must test for both.
     */
    @JsonProperty("twitter")
    private String twitter;

    public Sections getSections() {
        return sections;
    }

    public String getLanguage() {
        return language;
    }

    public Theme getTheme() {
        return theme;
    }

    public String getLogo() {
        return logo;
    }

    public String getAbout() {
        return about;
    }

    public String getTerms() {
        return terms;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }
}
