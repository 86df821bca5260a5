// Stand-in for the Facebook Android SDK.
package com.facebook;

public class FacebookException extends RuntimeException {
}
