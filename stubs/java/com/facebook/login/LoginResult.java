// Stand-in for the Facebook Android SDK: a completed sign-in, whose token is the current one.
package com.facebook.login;

public class LoginResult {
}
