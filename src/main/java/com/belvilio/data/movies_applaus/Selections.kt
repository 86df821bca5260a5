/*
 * Maps two movie lists, topMovies and newMovies, whose elements stay untyped as Any and hold
 * whatever structure the mapper builds.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Selections(@JsonProperty("topMovies")
                      val topMovies: List<Any>? = null,
                      @JsonProperty("newMovies")
                      val newMovies: List<Any>? = null)
