/*
 * Wraps a getProfile reply: code and msg report the outcome, and details holds the profile itself.
 */
package com.weltavia.modal.pojo.Profile;

/**
 * Response root of getProfile.
 */
public class GetProfile {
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
