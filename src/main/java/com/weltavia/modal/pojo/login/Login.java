package com.weltavia.modal.pojo.login;

/**
 * Response root of login; details is read even when code is "2".
 */
public class Login {
    private String code;
    private String msg;
    private Details details;

    /**
     * Returned as a string, so compare it with equals, as in "2".equals(code).
     */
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
