package com.belvilio.dspree.facebook;

/**
 * The Facebook user that the Graph /me request returned.
 */
public class User {

    private final String id;
    private final String email;

    public User(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
