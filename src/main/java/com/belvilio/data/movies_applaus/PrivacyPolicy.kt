/*
 * Maps a privacy policy payload (a language and its text) plus an error field typed as Any, so it
 * accepts any JSON shape.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrivacyPolicy(@JsonProperty("language")
                         val language: String? = null,
                         @JsonProperty("text")
                         val text: String? = null,
                         @JsonProperty("error")
                         val error: Any? = null)
