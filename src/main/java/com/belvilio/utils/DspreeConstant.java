package com.belvilio.utils;

/**
 * Where the store's server is. The system property "dspree.server" (for example
 * http://127.0.0.1:8080/) points both of its hosts at one address; without it the app uses its own.
 */
public class DspreeConstant {

    public static final String BASE_URL = System.getProperty("dspree.server", "https://api.example/");

    public static final String MOBILE_API_URL = System.getProperty("dspree.server", "https://mobapi.streamapp.example/");

    public static final String LOGIN_URL = MOBILE_API_URL + "v1/login?";

    public static final String BASE_APPLAUS_URL = BASE_URL + "v1/";

    /**
     * Sent as X-Authorization with every request.
     */
    public static final String AUTH_ID = "dspree-android";
}
