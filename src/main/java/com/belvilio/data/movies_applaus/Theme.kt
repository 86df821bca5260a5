/*
 * Jackson data holder for a theme: two pairs of color-like strings plus nullable flags for showing
 * the footer, menu, search and individual header items. Each named property is bound to its JSON
 * key on getter, setter and field alike. Keys without a matching property are collected in
 * additionalProperties by the any-setter and written back out by the any-getter, so they survive a
 * read and re-write. toString lists every value, including the extras.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Because of the any-setter below, unknown keys go to setAdditionalProperty; this flag only keeps
 * unmatched input from failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Theme {
    /**
     * The same key on getter, setter and field keeps Jackson from deriving a second name from the
     * Kotlin accessor.
     */
    @get:JsonProperty("primary")
    @set:JsonProperty("primary")
    @field:JsonProperty("primary")
    var primary: String? = null

    @get:JsonProperty("secondary")
    @set:JsonProperty("secondary")
    @field:JsonProperty("secondary")
    var secondary: String? = null

    /**
     * Boolean? holds three states: true, false, or null when the key is absent or explicitly null.
     */
    @get:JsonProperty("footerVisible")
    @set:JsonProperty("footerVisible")
    @field:JsonProperty("footerVisible")
    var footerVisible: Boolean? = null

    @get:JsonProperty("menuVisible")
    @set:JsonProperty("menuVisible")
    @field:JsonProperty("menuVisible")
    var menuVisible: Boolean? = null

    @get:JsonProperty("searchVisible")
    @set:JsonProperty("searchVisible")
    @field:JsonProperty("searchVisible")
    var searchVisible: Boolean? = null

    @get:JsonProperty("headerPrimary")
    @set:JsonProperty("headerPrimary")
    @field:JsonProperty("headerPrimary")
    var headerPrimary: String? = null

    @get:JsonProperty("headerSecondary")
    @set:JsonProperty("headerSecondary")
    @field:JsonProperty("headerSecondary")
    var headerSecondary: String? = null

    @get:JsonProperty("headerSigninVisible")
    @set:JsonProperty("headerSigninVisible")
    @field:JsonProperty("headerSigninVisible")
    var headerSigninVisible: Boolean? = null

    @get:JsonProperty("headerSignupVisible")
    @set:JsonProperty("headerSignupVisible")
    @field:JsonProperty("headerSignupVisible")
    var headerSignupVisible: Boolean? = null

    @get:JsonProperty("headerCartVisible")
    @set:JsonProperty("headerCartVisible")
    @field:JsonProperty("headerCartVisible")
    var headerCartVisible: Boolean? = null

    @get:JsonProperty("headerAboutVisible")
    @set:JsonProperty("headerAboutVisible")
    @field:JsonProperty("headerAboutVisible")
    var headerAboutVisible: Boolean? = null

    @get:JsonProperty("headerSearchVisible")
    @set:JsonProperty("headerSearchVisible")
    @field:JsonProperty("headerSearchVisible")
    var headerSearchVisible: Boolean? = null

    @get:JsonProperty("headerHomeVisible")
    @set:JsonProperty("headerHomeVisible")
    @field:JsonProperty("headerHomeVisible")
    var headerHomeVisible: Boolean? = null

    /**
     * Entries are written as top-level keys beside the named ones; JsonIgnore on the field stops a
     * nested additionalProperties object from also appearing.
     */
    @get:JsonAnyGetter
    @field:JsonIgnore
    val additionalProperties: MutableMap<String, Any?> = HashMap()

    /**
     * Jackson calls this for each unmatched key; a repeated key overwrites the earlier value in
     * the HashMap.
     */
    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        additionalProperties[name] = value
    }

    /**
     * Strings are wrapped in single quotes and booleans printed bare, so a null primary prints as
     * primary='null', the same as the literal text null.
     */
    override fun toString(): String {
        return "Theme{" +
                "primary='" + primary + '\''.toString() +
                ", secondary='" + secondary + '\''.toString() +
                ", footerVisible=" + footerVisible +
                ", menuVisible=" + menuVisible +
                ", searchVisible=" + searchVisible +
                ", headerPrimary='" + headerPrimary + '\''.toString() +
                ", headerSecondary='" + headerSecondary + '\''.toString() +
                ", headerSigninVisible=" + headerSigninVisible +
                ", headerSignupVisible=" + headerSignupVisible +
                ", headerCartVisible=" + headerCartVisible +
                ", headerAboutVisible=" + headerAboutVisible +
                ", headerSearchVisible=" + headerSearchVisible +
                ", headerHomeVisible=" + headerHomeVisible +
                ", additionalProperties=" + additionalProperties +
                '}'.toString()
    }
}
