/*
 * Binds one site of the sites list: id, name, logo path and the update time as a nested object;
 * unknown keys are skipped.
 */
package com.belvilio.data.sites;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum {
    /**
     * Integer, so a missing id stays null; unboxing it to int then throws.
     */
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("updated_at")
    private UpdatedAt updatedAt;
    /**
     * A path under the media host.
     */
    @JsonProperty("logo")
    private String logo;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UpdatedAt getUpdatedAt() {
        return updatedAt;
    }

    public String getLogo() {
        return logo;
    }
}
