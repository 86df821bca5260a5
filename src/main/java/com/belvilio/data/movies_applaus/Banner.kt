/*
 * Carries four size variants of a banner image; with no ignoreUnknown, any extra key fails parsing
 * under Jackson's default settings.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonProperty

data class Banner(
    @JsonProperty("small") var small: String? = null,
    @JsonProperty("original") var original: String? = null,
    @JsonProperty("large") var large: String? = null,
    @JsonProperty("medium") var medium: String? = null,
)
