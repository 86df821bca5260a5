// Stand-in for the Facebook Android SDK: the Facebook account signed in on this device. Nobody is
// signed in unless a test's own call signs a user in; the login button then succeeds for that user
// and Graph /me answers with that user's fields.
package com.facebook;

public final class StandInAccount {

    private static String id;
    private static String email;

    private StandInAccount() {
    }

    public static void signIn(String facebookId, String facebookEmail) {
        id = facebookId;
        email = facebookEmail;
    }

    public static void signOut() {
        id = null;
        email = null;
    }

    /**
     * The token of a sign-in to the account on this device, or null when there is none.
     */
    public static AccessToken logIn() {
        return id == null ? null : new AccessToken(id);
    }

    static String getId() {
        return id;
    }

    static String getEmail() {
        return email;
    }
}
