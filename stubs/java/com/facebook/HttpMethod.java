// Stand-in for the Facebook Android SDK.
package com.facebook;

public enum HttpMethod {
    GET
}
