/*
 * Collects each JSON field of a details object, whatever its key, converting each field's value
 * into a DetailsData and exposing the accumulated list.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonRootName
import com.fasterxml.jackson.databind.ObjectMapper

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("details")
@JsonInclude(JsonInclude.Include.NON_NULL)
class Details() {
    /** Nested property list of dynamic properties */
    private val parameters = mutableListOf<DetailsData>()

    /**
     * The key is never stored, so the entries keep only the order in which Jackson hands them
     * over.
     */
    @JsonAnySetter
    fun setDynamicProperty(key: String?, map: Map<String, String>?) {
        val mapper = ObjectMapper()
        parameters.add(mapper.convertValue(map, DetailsData::class.java))
    }

    fun getParameters(): List<DetailsData> {
        return parameters
    }
}
