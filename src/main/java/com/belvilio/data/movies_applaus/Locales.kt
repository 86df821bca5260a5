/*
 * Collects locale entries from a JSON object whose keys are not declared as properties, turning
 * each entry's value map into a LocaleData and adding it to parameters.
 */
package com.belvilio.data.movies_applaus

import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonRootName
import com.fasterxml.jackson.databind.ObjectMapper

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName("locales")
class Locales {
    val parameters: MutableList<LocaleData> = ArrayList()

    // Every unknown top-level entry is converted into a LocaleData and collected
    @JsonAnySetter
    fun setDynamicProperty(name: String?, map: Map<String?, String?>?) {
        // A new ObjectMapper is built on each call. The entry's key in name is not stored, so only
        // its values reach the list.
        val mapper = ObjectMapper()
        parameters.add(mapper.convertValue(map, LocaleData::class.java))
    }
}
