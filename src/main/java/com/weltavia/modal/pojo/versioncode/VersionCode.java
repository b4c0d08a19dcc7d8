/*
 * Gson root of the version check. Only details has a getter, and code and msg stay unread.
 */
package com.weltavia.modal.pojo.versioncode;

/**
 * Response root of CheckVersion.
 */
public class VersionCode {
    private String code;
    private String msg;
    private Details details;

    public Details getDetails() {
        return details;
    }
}
