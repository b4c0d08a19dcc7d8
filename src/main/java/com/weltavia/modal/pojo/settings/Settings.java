/*
 * Gson root of the settings response. code, msg and details are filled from JSON keys of the same
 * names and are null when a key is missing.
 */
package com.weltavia.modal.pojo.settings;

/**
 * Response root of getSettings.
 */
public class Settings {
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
