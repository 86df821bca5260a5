// Stand-in for the Facebook Android SDK: the token of a completed sign-in, naming the user.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String userId;

    AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
