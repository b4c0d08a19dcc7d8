package com.weltavia.modal.pojo.Profile;

/**
 * Response root of saveProfile; only msg is read.
 */
public class SaveProfile {
    private String code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
