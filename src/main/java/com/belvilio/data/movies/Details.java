/*
 * Gathers the properties of a JSON object into a list, turning each property's object value into a
 * DetailsData and discarding the property name.
 */
package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "details")
public class Details implements Serializable {
    private List<DetailsData> parameters = new ArrayList<>();

    @JsonAnySetter
    public void setDynamicProperty(String propertyName, Map<String, String> propertyValue) {
        ObjectMapper mapper = new ObjectMapper();
        parameters.add(mapper.convertValue(propertyValue, DetailsData.class));
    }

    public List<DetailsData> getParameters() {
        return parameters;
    }
}
