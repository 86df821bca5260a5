/*
 * Holds four size variants of a poster image as nullable strings, each bound to the JSON key of
 * the same name.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonProperty

data class Poster(@JsonProperty("small")
                  var small: String? = null,
                  @JsonProperty("original")
                  var original: String? = null,
                  @JsonProperty("large")
                  var large: String? = null,
                  @JsonProperty("medium")
                  var medium: String? = null)
