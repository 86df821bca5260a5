/*
 * Wraps a response's data object and keeps every other top-level key. During parsing the
 * any-setter stores those keys in a map, and when the object is serialized the any-getter writes
 * them back as sibling keys.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BusinessPresenter {
    @JsonProperty("data")
    var data: Data? = null

    @JsonIgnore
    private val additionalProperties: HashMap<String, Any?> = HashMap<String, Any?>()

    /**
     * Returns the backing map itself, so callers see later additions.
     */
    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        return this.additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // A repeated key overwrites the earlier value.
        this.additionalProperties.put(name, value)
    }

    override fun toString(): String {
        return "BusinessPresenter{" +
                "data=" + data +
                ", additionalProperties=" + additionalProperties +
                '}'
    }
}
