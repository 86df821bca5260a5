/*
 * Holds cookie-policy text for one language; error is typed Any, so it takes whatever JSON value
 * appears there, whether object, list or scalar.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CookiePolicy (

	@JsonProperty("language") val language : String? = null,
	@JsonProperty("text") val text : String? = null,
	@JsonProperty("error") val error : Any? = null
) {
}
