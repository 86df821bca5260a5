package com.belvilio.data.movies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One section of a site's home: its type decides how it is shown ("jumbotron", "youtube",
 * "banner_media", "product_banner", "product", "nettkino" or another).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Datum {
    @JsonProperty("type")
    private String type;
    @JsonProperty("youtube")
    private String youtube;
    @JsonProperty("header")
    private String header;
    @JsonProperty("products")
    private List<Product> products;

    public String getType() {
        return type;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getHeader() {
        return header;
    }

    public List<Product> getProducts() {
        return products;
    }
}
