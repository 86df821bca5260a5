/*
 * Holds one entry of a JSON payload read by Jackson, mapping snake_case keys onto camelCase
 * properties and nesting a list of Product objects.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing deserialization, and every property defaults to null
 * so absent keys stay null; playFrom, url and playTo are typed Any? so any JSON value there is
 * kept as whatever generic type Jackson builds for it, such as a map for an object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Datum(
    @JsonProperty("youtube")
    val youtube: String? = null,
    @JsonProperty("hide_slider_dots")
    val hideSliderDots: Int? = null,
    @JsonProperty("max_films_frontpage")
    val maxFilmsFrontpage: Int? = null,
    @JsonProperty("play_from")
    val playFrom: Any? = null,
    @JsonProperty("hidden")
    val hidden: Int? = null,
    @JsonProperty("index")
    val index: Int? = null,
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("hide_contents")
    val hideContents: Int? = null,
    @JsonProperty("url")
    val url: Any? = null,
    @JsonProperty("products")
    val products: List<Product>? = null,
    @JsonProperty("permalink_code")
    val permalinkCode: String? = null,
    @JsonProperty("play_to")
    val playTo: Any? = null,
    @JsonProperty("trailer_in_window")
    val trailerInWindow: Int? = null,
    @JsonProperty("image_type_for_details")
    val imageTypeForDetails: Int? = null,
    @JsonProperty("header")
    val header: String? = null,
    @JsonProperty("jumbotron_slide_timeout")
    val jumbotronSlideTimeout: Int? = null,
    @JsonProperty("id")
    val id: Int? = null,
    @JsonProperty("jumbotron_hide_content_title")
    val jumbotronHideContentTitle: Boolean? = null

)
