package com.belvilio.dspree.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class UserRequest {

    private static final String ME_ENDPOINT = "/me";

    /**
     * Creates a new request to get user info by using the access token of the current session.
     */
    public static void makeUserRequest(GraphRequest.Callback callback) {
        Bundle parameters = new Bundle();
        // The Graph API returns only the fields listed, so any field the callback reads must
        // appear here.
        parameters.putString("fields", "picture,name,id,email,permissions");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT,
                parameters,
                HttpMethod.GET,
                callback);
        // This returns at once and the callback receives the response.
        request.executeAsync();
    }

}
