/*
 * Maps one localized movie record from JSON. Banner and poster nest into their own types, while
 * the rating, synopsis and release date stay raw strings with no parsing.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property defaults to null, so a missing key leaves that value null rather than failing
 * construction.
 */
data class Response(@JsonProperty("copyright_cline")
                    val copyrightCline: String? = null,
                    @JsonProperty("locale_name")
                    val localeName: String? = null,
                    @JsonProperty("locale_title")
                    val localeTitle: String? = null,
                    @JsonProperty("banner")
                    val banner: Banner? = null,
                    @JsonProperty("synopsis")
                    val synopsis: String? = null,
                    @JsonProperty("universal_rating")
                    val universalRating: String? = null,
                    @JsonProperty("theatrical_release_date")
                    val theatricalReleaseDate: String? = null,
                    @JsonProperty("poster")
                    val poster: Poster? = null)
