/*
 * Gson root of the sign-up response. code, msg and details come from JSON keys of the same names
 * and are null when a key is absent.
 */
package com.weltavia.modal.pojo.signup;

/**
 * Response root of signup and registerUsingFb.
 */
public class Signup {
    private String code;
    private String msg;
    private Details details;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }
}
