package com.weltavia.utils;

/**
 * Fixed values shared by the presenters and services. BASE_URL points at the stub server on
 * 127.0.0.1 (port 18089) that stands in for the restaurant's REST server.
 */
public class Constants {

    public static final String BASE_URL = "http://127.0.0.1:18089/";
    /**
     * Sent as a string in the version request made by SplashActivityPresenter.
     */
    public static final String MERCHANT_ID = "1";
    public static final String API_KEY = "weltavia-app-key";
    public static final String GCM_SENDER_ID = "weltavia-sender";
    /**
     * Compared with == against the server's version code parsed as a double, so "1.0" matches.
     */
    public static final double APP_VERSION = 1.0;
    /**
     * Shown by the presenters' onFailure toasts, and by Dialogs when an error body cannot be read.
     */
    public static final String SOMETHING_WRONG = "Something went wrong. Please try again.";
    public static final String CHECK_CONNECTION_FALSE = "Please check your internet connection.";
}
