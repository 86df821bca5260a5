/*
 * Binds one element of the user data list: the rented titles and the orders, each left null by
 * Jackson when its key is missing.
 */
package com.belvilio.data.moviedata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum {
    @JsonProperty("tvod")
    private List<TvodData> tvod;
    @JsonProperty("orders")
    private List<MovieOrder> orders;

    public List<TvodData> getTvod() {
        return tvod;
    }

    public List<MovieOrder> getOrders() {
        return orders;
    }
}
