/*
 * Pairs the cookie and privacy policy objects read from JSON; a missing key leaves its field null,
 * and unknown keys are ignored.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Policies(
        @JsonProperty("cookiePolicy")
        val cookiePolicy: CookiePolicy? = null,
        @JsonProperty("privacyPolicy")
        val privacyPolicy: PrivacyPolicy? = null
)
