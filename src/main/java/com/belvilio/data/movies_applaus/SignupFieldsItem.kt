/*
 * Describes one signup form field: its label, hover title, integer type code, mandatory flag and
 * owning whitelabel id, plus its own id and timestamps kept as strings.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored and missing ones leave properties null. The nullable isMandatory keeps
 * an absent flag distinct from false, and its explicit JsonProperty pins the key to isMandatory.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SignupFieldsItem(@JsonProperty("updated_at")
                            val updatedAt: String? = null,
                            @JsonProperty("field_label")
                            val fieldLabel: String? = null,
                            @JsonProperty("field_mouseover_title")
                            val fieldMouseoverTitle: String? = null,
                            @JsonProperty("created_at")
                            val createdAt: String? = null,
                            @JsonProperty("id")
                            val id: Int? = null,
                            @JsonProperty("whitelabels_id")
                            val whitelabelsId: Int? = null,
                            @JsonProperty("field_type")
                            val fieldType: Int? = null,
                            @JsonProperty("isMandatory")
                            val isMandatory: Boolean? = null)
