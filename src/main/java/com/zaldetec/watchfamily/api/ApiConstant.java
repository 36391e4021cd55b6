/*
 * Holds one public constant string for the base server address.
 */
package com.zaldetec.watchfamily.api;

public class ApiConstant {
    // base url
    public static final String BASE_SERVER_URL = "https://api.service.example/";
}
