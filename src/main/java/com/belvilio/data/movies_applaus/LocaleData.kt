package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One language version of an applaus title, flattened: banner and poster are single image paths.
 * Every value defaults to null, which gives Jackson its no-arg constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocaleData(
    @field:JsonProperty("banner") val banner: String? = null,
    @field:JsonProperty("poster") val poster: String? = null,
    @field:JsonProperty("jumbotron") val jumbotron: Any? = null,
    @field:JsonProperty("video_id") val videoId: Int? = null,
    @field:JsonProperty("title") val title: String? = null,
    @field:JsonProperty("synopsis") val synopsis: String? = null,
    @field:JsonProperty("language") val language: Int? = null,
)
