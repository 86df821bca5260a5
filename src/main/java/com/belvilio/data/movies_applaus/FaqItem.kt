/*
 * Holds one FAQ entry that Jackson maps from JSON: each property takes the value of its key,
 * unknown keys are ignored, and any key the response lacks stays null through the defaults.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FaqItem(
    @JsonProperty("whitelabel_id")
    val whitelabelId: Int? = null,
    @JsonProperty("question")
    val question: String? = null,
    @JsonProperty("answer")
    val answer: String? = null,
    @JsonProperty("updated_at")
    val updatedAt: String? = null,
    @JsonProperty("index")
    val index: Int? = null,
    @JsonProperty("created_at")
    val createdAt: String? = null,
    @JsonProperty("id")
    val id: Int? = null
)
