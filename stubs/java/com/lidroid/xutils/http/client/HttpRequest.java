package com.lidroid.xutils.http.client;

/** Stand-in for xUtils 2's HttpRequest: the methods that the app sends. */
public class HttpRequest {

    public enum HttpMethod {
        /**
         * Offers POST only; xUtils 2 also lists GET, PUT, DELETE and others.
         */
        POST
    }
}
