package com.belvilio.data.preauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the pre-auth token call: a token when the user may cast the title, else a message.
 * Gson also reads it from error bodies, by these field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreAuthoPresenter {
    @JsonProperty("token")
    private String token;
    @JsonProperty("message")
    private String message;

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }
}
