package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are dropped. Defaults on every parameter give Jackson a no-arg constructor,
 * and absent keys stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApplausLocales(
    @JsonProperty("copyright_cline")
    var copyrightCline: String? = null,
    @JsonProperty("locale_name")
    var localeName: String? = null,
    @JsonProperty("locale_title")
    var localeTitle: String? = null,
    @JsonProperty("banner")
    var banner: Banner? = null,
    @JsonProperty("synopsis")
    var synopsis: String? = null,
    @JsonProperty("universal_rating")
    var universalRating: String? = null,
    @JsonProperty("theatrical_release_date")
    var theatricalReleaseDate: String? = null,
    @JsonProperty("poster")
    var poster: Poster? = null,
    @JsonProperty("language")
    var language: Int? = null,
) {
}
