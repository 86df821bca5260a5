/*
 * Binds a list of Datum records under the data key and collects every other top-level key into a
 * side map. The any-setter fills that map on read and the any-getter writes its entries back flat,
 * so extra properties survive a round trip.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_NULL leaves data out of the output when it is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class Sections {
    /**
     * Annotating field, getter and setter binds all three access paths to the same key.
     */
    @field:JsonProperty("data")
    @get:JsonProperty("data")
    @set:JsonProperty("data")
    var data: List<Datum>? = null

    /**
     * Kept out of output as a nested object; its entries appear only through the any-getter.
     */
    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any?> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        // Returns the backing map itself, so callers see later additions.
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // A repeated key overwrites the earlier value.
        additionalProperties[name] = value
    }

    override fun toString(): String {
        return "Sections{data=" + data + ", additionalProperties=" + additionalProperties + "}"
    }
}
