package com.weltavia.modal.pojo.settings;

/**
 * Response root of saveSettings; only msg is read.
 */
public class SaveSettings {
    private String code;
    private String msg;

    /**
     * The only field exposed; null if the response has no msg key.
     */
    public String getMsg() {
        return msg;
    }
}
